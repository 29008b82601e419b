// Stand-in for the host platform: published synchronously before a business object is deleted.
package ru.weldalix.bcp.server.events;

import org.springframework.context.ApplicationEvent;

import ru.weldalix.core.shared.IHasMetaInfo;

/**
 * T is bounded so that a raw instance resolves to IHasMetaInfo and reaches
 * ApplicationListener&lt;BeforeObjectDeletedEvent&lt;IHasMetaInfo&gt;&gt;. A listener's exception stops the deletion.
 */
public class BeforeObjectDeletedEvent<T extends IHasMetaInfo> extends ApplicationEvent
{
    public BeforeObjectDeletedEvent(T source)
    {
        super(source);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getSource()
    {
        return (T)super.getSource();
    }
}
