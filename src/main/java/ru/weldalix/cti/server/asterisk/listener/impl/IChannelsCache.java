package ru.weldalix.cti.server.asterisk.listener.impl;

import java.util.List;

/**
 * ChannelsCache never returns null here. Missing data comes back as an empty ChannelInfo or an
 * empty list.
 */
public interface IChannelsCache
{
    /** Получить всю информацию, где владелец есть авто, крейтор или участник. */
    public List<ChannelInfo> getByOwner(String owner);

    /** Получить канал по идентификатору. */
    public ChannelInfo getChannel(String channel);

    /** Получить первую информацию, где владелец есть автор, крейтор или участник. */
    public ChannelInfo getFirstByOwner(String owner);
}
