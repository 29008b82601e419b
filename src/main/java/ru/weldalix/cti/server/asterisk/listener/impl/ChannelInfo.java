package ru.weldalix.cti.server.asterisk.listener.impl;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

import ru.weldalix.commons.shared.utils.StringUtilities;

/** Хранимая инофрмация по каналу. */
public class ChannelInfo implements Serializable
{
    private static final long serialVersionUID = -8915890595485918586L;

    /** Информация (ip адрес и имя) о канале. */
    private String channel = "";

    /** Информация (ip адрес и имя) о назначении канала. */
    private String destination = "";

    /** Идентификаторы (в том числе и изменившиеся) авторов канала. */
    private List<String> callers = Lists.newArrayList();

    /** Группы, получавшие вызов. */
    private List<String> extens = Lists.newArrayList();

    /** Номер входящего/исходящего звонка, по которому была обработка. */
    private String processedCall;

    /**
     * The first caller added is the owner. Later ones record caller id changes.
     */
    public ChannelInfo addCaller(String caller)
    {
        this.callers.add(caller);
        return this;
    }

    /**
     * Empty extens are dropped, so the list holds only non-empty values.
     */
    public ChannelInfo addExten(String exten)
    {
        if(!StringUtilities.isEmpty(exten))
        {
            this.extens.add(exten);
        }
        return this;
    }

    public String getCaller()
    {
        // The latest caller id, or null when none was added.
        return Iterables.getLast(callers, null);
    }

    public List<String> getCallers()
    {
        return callers;
    }

    public String getChannel()
    {
        return channel;
    }

    public String getDestination()
    {
        return destination;
    }

    public String getExten()
    {
        return Iterables.getLast(extens, null);
    }

    public List<String> getExtens()
    {
        return extens;
    }

    /** Идентификатор создателя (владельца) канала. */
    public String getOwner()
    {
        // The first caller ever added, or empty when none. Later caller id updates do not change
        // it.
        return Iterables.getFirst(callers, "");
    }

    /** Обработана ли уже информация о звонке. */
    public boolean isCallProcessed()
    {
        // A null or empty value means the call has not been processed yet.
        return !StringUtilities.isEmpty(processedCall);
    }

    /** Установить префлксированный канал. */
    public ChannelInfo setChannel(String channel)
    {
        this.channel = channel;
        return this;
    }

    /** Установить информацию о префлксированном канале назначения. */
    public ChannelInfo setDestination(String destination)
    {
        // The value is stored trimmed, so an empty destination means none is known.
        this.destination = StringUtilities.trimToEmpty(destination);
        return this;
    }

    public ChannelInfo setProcessedCall(String processedCall)
    {
        this.processedCall = processedCall;
        return this;
    }

    @Override
    public String toString()
    {
        return "ChannelInfo [channel=" + channel + ", destination=" + destination + ", callers=" + callers + ", extens="
                + extens + ", processedCall=" + processedCall + "]";
    }
}
