/*
 * Declares the ordered listener list that CtiConnectionEventListener passes each manager event to.
 */
package ru.weldalix.cti.server.asterisk.listener;

import com.google.common.collect.Lists;

import java.util.ArrayList;

import javax.inject.Inject;

import org.asteriskjava.manager.ManagerEventListener;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import ru.weldalix.cti.server.asterisk.listener.impl.CallProcessEventListener;
import ru.weldalix.cti.server.asterisk.listener.impl.ChannelsCache;
import ru.weldalix.cti.server.asterisk.listener.impl.SerializeAsteriskEventsListener;

@Configuration
public class CtiListenersConfiguration
{
    public static final String CTI_LISTENERS = "CtiListeners";

    @Inject
    @Bean(name=CTI_LISTENERS)
    public ArrayList<ManagerEventListener> getCtiListeners(ChannelsCache channelsCache, CallProcessEventListener callProcessEventListener,
            SerializeAsteriskEventsListener serialize)
    {
        // Order matters: ChannelsCache comes first, so the destination and extens it records from
        // a Dial or ringing event are already present when CallProcessEventListener handles that
        // same event; the serializer comes last.
        return Lists.<ManagerEventListener> newArrayList(channelsCache, callProcessEventListener, serialize);
    }
}
