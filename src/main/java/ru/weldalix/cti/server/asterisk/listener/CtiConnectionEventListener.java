/*
 * Single entry point for Asterisk manager events: each event is logged at trace level and then
 * handed, in list order, to every listener of the CtiListeners bean.
 */
package ru.weldalix.cti.server.asterisk.listener;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Named;

import org.asteriskjava.manager.ManagerEventListener;
import org.asteriskjava.manager.event.ManagerEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class CtiConnectionEventListener implements ManagerEventListener
{
    private static final Logger LOG = LoggerFactory.getLogger(CtiConnectionEventListener.class);

    @Inject
    @Named(CtiListenersConfiguration.CTI_LISTENERS)
    private ArrayList<ManagerEventListener> listeners;

    @Override
    public void onManagerEvent(ManagerEvent event)
    {
        if(LOG.isTraceEnabled()) LOG.trace(event.toString());
        // Listeners run one after another on the calling thread, so an exception thrown by one
        // stops delivery to the listeners after it.
        for(ManagerEventListener listener : listeners)
        {
            listener.onManagerEvent(event);
        }
    }
}
