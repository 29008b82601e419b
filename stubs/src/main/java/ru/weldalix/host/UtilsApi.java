// Stand-in for the host platform: object deletion, reached from scripts as api.utils.delete(uuid).
package ru.weldalix.host;

import javax.inject.Inject;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

import ru.weldalix.bcp.server.events.BeforeObjectDeletedEvent;
import ru.weldalix.commons.shared.FxException;
import ru.weldalix.core.shared.IHasMetaInfo;

@Component
public class UtilsApi
{
    @Inject
    private HostData data;
    @Inject
    private ApplicationEventPublisher publisher;

    public String code()
    {
        return "utils";
    }

    /** Publishes BeforeObjectDeletedEvent first; a listener's exception stops the deletion. */
    public void delete(String uuid)
    {
        Object object = data.get(uuid);
        if (object == null)
            throw new FxException("Object not found: " + uuid, true);
        publisher.publishEvent(new BeforeObjectDeletedEvent<>((IHasMetaInfo)object));
        data.remove(uuid);
    }
}
