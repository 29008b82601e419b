/*
 * Registers under the code "cti". On start it opens the comet service and routes open-URL events
 * to the injected handler, but only when the client settings report CTI as enabled.
 */
package ru.weldalix.cti.client.operator;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.weldalix.core.client.AbstractModule;
import ru.weldalix.core.client.comet.CometServiceAsync;
import ru.weldalix.core.shared.comet.events.OpenUrlEvent;
import ru.weldalix.core.shared.comet.events.OpenUrlHandler;
import ru.weldalix.core.shared.utils.ReadyState;

public class CtiOperatorModuleImpl extends AbstractModule implements CtiOperatorModule
{
    @Inject
    private Provider<CometServiceAsync> cometProvider;

    @Inject
    private OpenUrlHandler openUrlHandler;

    @Override
    public String getCode()
    {
        return "cti";
    }

    @Override
    protected void start(ReadyState readyState)
    {
        // When CTI is disabled, nothing is started and the comet provider is never asked for an
        // instance.
        if (settings.isCtiEnabled())
        {
            CometServiceAsync comet = cometProvider.get();
            comet.start();
            comet.addHandler(OpenUrlEvent.getType(), openUrlHandler);
        }

    }
}
