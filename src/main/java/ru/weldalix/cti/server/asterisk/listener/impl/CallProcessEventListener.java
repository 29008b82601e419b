/*
 * Turns dial-begin and channel-state events into call notifications for CtiProcessor. Each event
 * resolves a caller and connected channel pair from IChannelsCache, which must already hold the
 * state that ChannelsCache wrote for the same event. The owners, channels, group number and status
 * of the pair go to callProcess, and a TRUE result marks both channels processed so that later
 * events skip them.
 */
package ru.weldalix.cti.server.asterisk.listener.impl;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import javax.inject.Inject;

import org.asteriskjava.live.ChannelState;
import org.asteriskjava.manager.AbstractManagerEventListener;
import org.asteriskjava.manager.event.DialEvent;
import org.asteriskjava.manager.event.NewStateEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import ru.weldalix.commons.shared.utils.CollectionUtils;
import ru.weldalix.commons.shared.utils.StringUtilities;
import ru.weldalix.core.shared.utils.ObjectUtils;
import ru.weldalix.cti.server.processor.CtiProcessor;

/**
 * Обрабатывает события для дополнительной операции. <br>
 * Необходимо, что бы между звонящим и принимающим объекта {@link ChannelInfo} была привязка.
 */
@Component
public class CallProcessEventListener extends AbstractManagerEventListener
{
    /**
     * Ringing is reported on dial begin and on channel state RINGING. Connected is reported only
     * on state UP.
     */
    private enum CallStatus
    {
        Ringing, Connected
    }

    /**
     * Forward means the event's channel is the caller and its destination is the connected side;
     * Back means the event's channel is the called side, whose destination points back at the
     * caller.
     */
    private enum Direction
    {
        Forward, Back
    }

    private static final Logger LOG = LoggerFactory.getLogger(CallProcessEventListener.class);

    /** Базовый кэш */
    @Inject
    private IChannelsCache channels;

    /** Обработчик звонков. */
    @Inject
    private CtiProcessor ctiProcessor;

    /**
     * AbstractManagerEventListener dispatches each event to the handleEvent overload matching its
     * class.
     */
    protected void handleEvent(DialEvent event)
    {
        if("Begin".equals(event.getSubEvent()))
        {
            processCall(event.getChannel(), CallStatus.Ringing, Direction.Forward);
        }
    }

    protected void handleEvent(NewStateEvent event)
    {
        // States other than RINGING and UP are ignored.
        if(ChannelState.RINGING.getStatus() == event.getChannelState().intValue())
        {
            processCall(event.getChannel(), CallStatus.Ringing, Direction.Back);
        }
        else if(ChannelState.UP.getStatus() == event.getChannelState().intValue())
        {
            processCall(event.getChannel(), CallStatus.Connected, Direction.Back);
        }
    }

    /**
     * Returns the caller channel's first exten unless it equals the connected owner; e.g. extens
     * [500] with connected owner 101 give 500, and extens [101] give an empty string.
     */
    private String getGroupNumber(ChannelInfo callerChannel, ChannelInfo connectedChannel)
    {
        String connectedNum = connectedChannel.getOwner();
        String firstExten = Iterables.get(callerChannel.getExtens(), 0, "");
        if(!ObjectUtils.equals(connectedNum, firstExten))
        {
            return firstExten;
        }
        return "";
    }

    private void processCall(String channel, CallStatus status, Direction direction)
    {
        // Unknown channels come back as empty ChannelInfo objects, so a missing channel or an
        // empty destination leads to empty owners and channel names here.
        ChannelInfo eventChannel = channels.getChannel(channel);
        ChannelInfo destinationChannel = channels.getChannel(eventChannel.getDestination());
        ChannelInfo callerChannel = direction == Direction.Forward ? eventChannel : destinationChannel;
        ChannelInfo connectedChannel = direction == Direction.Forward ? destinationChannel : eventChannel;

        String caller = callerChannel.getOwner();
        String connectedNum = connectedChannel.getOwner();

        // Nothing is reported while any of the four identifiers is empty.
        if(Iterables.any(Lists.newArrayList(caller, connectedNum, callerChannel.getChannel(), connectedChannel.getChannel()),
                StringUtilities.IS_EMPTY_PREDICATE)) { return; }
        // Only the connected side's flag is checked; once it is set, neither Ringing nor Connected
        // is reported again for that channel.
        if(connectedChannel.isCallProcessed()) { return; }
        // A Ringing report is skipped when more than one cached channel lists the connected number
        // among its callers; Connected is still reported.
        if(CallStatus.Ringing == status && channels.getByOwner(connectedNum).size() > 1) { return; }

        String groupNumber = getGroupNumber(callerChannel, connectedChannel);
        if(LOG.isDebugEnabled())
        {
            LOG.debug(String.format("connected %s by %s AND %s by %s [group=%s, callStatus=%s]", caller,
                    callerChannel.getChannel(), connectedNum, connectedChannel.getChannel(), groupNumber, status.name()));
        }

        Object result = ctiProcessor.callProcess(CollectionUtils.map(CtiProcessor.CALLER_NUMBER, caller,
                CtiProcessor.CALLER_CHANNEL, callerChannel.getChannel(), CtiProcessor.CONNECTED_NUMBER, connectedNum,
                CtiProcessor.CONNECTED_CHANNEL, connectedChannel.getChannel(), CtiProcessor.GROUP_NUMBER, groupNumber,
                CtiProcessor.CALL_STATUS, status.name()));
        // Any result other than Boolean.TRUE, including null, leaves both channels unmarked, so a
        // later event can report again.
        if(Boolean.TRUE.equals(result))
        {
            callerChannel.setProcessedCall(connectedNum);
            connectedChannel.setProcessedCall(caller);
        }
    }

}
