/*
 * Builds and holds a ChannelInfo for each live Asterisk channel, keyed by channel name, from
 * manager events. A NewChannelEvent creates the entry; caller-id, dial, ringing and originate
 * events enrich it in place; a HangupEvent removes it. Events for channels not in the cache are
 * ignored. The IChannelsCache lookups read the same map for CallProcessEventListener and never
 * return null, handing back an empty ChannelInfo when nothing matches.
 */
package ru.weldalix.cti.server.asterisk.listener.impl;

import com.google.common.cache.Cache;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.asteriskjava.live.ChannelState;
import org.asteriskjava.manager.AbstractManagerEventListener;
import org.asteriskjava.manager.event.DialEvent;
import org.asteriskjava.manager.event.HangupEvent;
import org.asteriskjava.manager.event.NewCallerIdEvent;
import org.asteriskjava.manager.event.NewChannelEvent;
import org.asteriskjava.manager.event.NewStateEvent;
import org.asteriskjava.manager.event.OriginateResponseEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import ru.weldalix.commons.shared.utils.StringUtilities;
import ru.weldalix.core.server.cache.CacheBuilder;

/** Храниение текущих событий по каналам. Он же базовый кэш. */
@Component
public class ChannelsCache extends AbstractManagerEventListener implements IChannelsCache
{
    private static final String CTI_CHANNEL_CACHE_NAME = "CtiChannelCache";
    private static final Logger LOG = LoggerFactory.getLogger(ChannelsCache.class);

    /** Кэш событий. */
    private Cache<String, ChannelInfo> channels;

    @Override
    public List<ChannelInfo> getByOwner(String owner)
    {
        List<ChannelInfo> result = Lists.newArrayList();
        // Linear scan over every cached entry; a channel matches if the number is any of its
        // callers, not only its owner.
        for(ChannelInfo channel : channels.asMap().values())
        {
            if(channel.getCallers().contains(owner))
            {
                result.add(channel);
            }
        }
        return result;
    }

    @Override
    public ChannelInfo getChannel(String channel)
    {
        ChannelInfo res = channels.getIfPresent(channel);
        // The empty object is not stored, so changes made to it are not kept.
        return res != null ? res : new ChannelInfo();
    }

    @Override
    public ChannelInfo getFirstByOwner(String owner)
    {
        // Returns the first match met while iterating the cache's map view, or an empty
        // ChannelInfo whose channel is the empty string.
        for(ChannelInfo channel : channels.asMap().values())
        {
            if(channel.getCallers().contains(owner))
            {
                return channel;
            }
        }
        return new ChannelInfo();
    }

    @PostConstruct
    public void init()
    {
        // Must run before any event or lookup, because the cache field is null until then. Entries
        // are set to expire one hour after being written, and in-place updates to a ChannelInfo
        // are not writes.
        channels = CacheBuilder.newBuilder(CTI_CHANNEL_CACHE_NAME).expireAfterWrite(1, TimeUnit.HOURS).build();
    }

    protected void handleEvent(DialEvent event)
    {
        ChannelInfo channel = channels.getIfPresent(event.getChannel());
        if(channel != null)
        {
            channel.setDestination(event.getDestination());
            if(LOG.isDebugEnabled()) LOG.debug("Update destination: " + channel);
        }
    }

    protected void handleEvent(HangupEvent event)
    {
        ChannelInfo channel = channels.getIfPresent(event.getChannel());
        if(channel != null)
        {
            channels.invalidate(event.getChannel());
            if(LOG.isDebugEnabled()) LOG.debug("Remove channel: " + channel);
        }
    }

    protected void handleEvent(NewCallerIdEvent event)
    {
        ChannelInfo info = channels.getIfPresent(event.getChannel());
        if(info != null)
        {
            info.addCaller(event.getCallerIdNum());
            if(LOG.isDebugEnabled()) LOG.debug("Update channel: " + info);
        }
    }

    protected void handleEvent(NewChannelEvent event)
    {
        // A repeated NewChannelEvent for the same name replaces the entry, dropping its callers,
        // extens, destination and processed mark; an empty exten is not added.
        ChannelInfo info = new ChannelInfo().setChannel(event.getChannel()).addCaller(event.getCallerIdNum())
                .addExten(event.getExten());
        channels.put(info.getChannel(), info);

        if(LOG.isDebugEnabled()) LOG.debug("Store: " + info);
    }

    protected void handleEvent(NewStateEvent event)
    {
        // On state RINGING the connected line number is recorded as an exten. If no DialEvent set a
        // destination, the first channel whose callers include that number becomes the
        // destination.
        if(ChannelState.RINGING.getStatus() == event.getChannelState().intValue())
        {
            ChannelInfo channel = channels.getIfPresent(event.getChannel());
            if(channel != null)
            {
                channel.addExten(event.getConnectedlinenum());
                if(StringUtilities.isEmpty(channel.getDestination()))
                {
                    // E.g. ringing on a channel with connected line number 200 adds exten 200 and,
                    // when no destination is set, points the channel at the first channel listing
                    // 200 as a caller, or at an empty name if there is none.
                    ChannelInfo destination = getFirstByOwner(event.getConnectedlinenum());
                    channel.setDestination(destination.getChannel());
                }
            }
        }
    }

    protected void handleEvent(OriginateResponseEvent event)
    {
        ChannelInfo info = channels.getIfPresent(event.getChannel());
        if(info != null)
        {
            info.addExten(event.getExten());
            if(LOG.isDebugEnabled()) LOG.debug("Add exten: " + info);
        }
    }
}
