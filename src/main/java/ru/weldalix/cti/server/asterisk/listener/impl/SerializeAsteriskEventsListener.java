/*
 * Records manager events as JSON between start and stop. On stop it saves them as one JSON-array
 * file attached to the core root and returns a download link to it. The started flag and the queue
 * are shared between the event thread and the caller of run, start or stop, so both are volatile;
 * run toggles between start and stop.
 */
package ru.weldalix.cti.server.asterisk.listener.impl;

import com.google.common.base.Charsets;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.inject.Inject;

import org.asteriskjava.manager.ManagerEventListener;
import org.asteriskjava.manager.event.ManagerEvent;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.springframework.stereotype.Component;

import ru.weldalix.commons.shared.utils.StringUtilities;
import ru.weldalix.core.server.CommonUtils;
import ru.weldalix.core.server.bo.root.Root;
import ru.weldalix.core.server.bo.root.RootDao;
import ru.weldalix.core.server.filestorage.File;
import ru.weldalix.core.server.jta.TransactionRunner;
import ru.weldalix.core.server.script.api.WebApi;
import ru.weldalix.cti.server.asterisk.gson.ManagerEventsGsonService;

@Component
public class SerializeAsteriskEventsListener implements ManagerEventListener
{
    private static final DateTimeFormatter DATETIME_FORMATTER = DateTimeFormat.forPattern("dd.MM.yyyy_HH:mm");
    private static final String FILENAME_PREFIX = "asterisk";
    /**
     * At most this many events are buffered per recording.
     */
    private static final int EVENTS_CAPACITY = 10000;

    @Inject
    private ManagerEventsGsonService gson;
    @Inject
    private CommonUtils utils;
    @Inject
    private RootDao rootDao;
    @Inject
    private WebApi webApi;

    private volatile ArrayBlockingQueue<String> events;
    private volatile boolean started = false;
    private Lock lock = new ReentrantLock();

    @Override
    public void onManagerEvent(ManagerEvent event)
    {
        // Events arriving before start or after stop, or once the buffer is full, are dropped.
        ArrayBlockingQueue<String> events = this.events;
        // The field was copied to a local first, so a stop that clears it between this check and
        // the offer cannot cause a null dereference.
        if(started && events != null)
        {
            events.offer(gson.toJson(event));
        }
    }

    public String run()
    {
        // The first call starts recording and returns an empty string; the next call stops it and
        // returns the download link.
        return !started ? start() : stop();
    }

    public String start()
    {
        // Calling start again while recording replaces the queue and discards the events buffered
        // so far.
        events = new ArrayBlockingQueue<String>(EVENTS_CAPACITY);
        started = true;
        return "";
    }

    public String stop()
    {
        // Recording is switched off first; then the buffered events are copied and the queue is
        // dropped.
        started = false;
        final List<String> events = Lists.newArrayList(this.events);
        this.events = null;
        File file = TransactionRunner.call(new Callable<File>()
        {
            @Override
            public File call() throws Exception
            {
                return SerializeAsteriskEventsListener.this.writeEvents(events);
            }
        });

        // The link is the web base URL followed by a download path carrying the attached file's
        // UUID.
        return webApi.getBaseUrl() + "download?uuid=" + file.getUUID();
    }

    /** Возвращает имя файла в который пишется журнал событий */
    private String getFileName()
    {
        lock.lock();
        try
        {
            return new StringBuilder(FILENAME_PREFIX).append(DATETIME_FORMATTER.print(new DateTime(new Date()))).append(".json")
                    .toString();
        }
        finally
        {
            lock.unlock();
        }
    }

    /** Запись событий в вложение в Root */
    private File writeEvents(List<String> events)
    {
        // Events are joined with a comma and newline inside brackets, giving a JSON array with one
        // event per line.
        String str = "[" + StringUtilities.join(events, ",\n") + "]";
        byte[] content = str.getBytes(Charsets.UTF_8);

        Root root = rootDao.getCoreRoot();
        String fileName = getFileName();
        return utils.attachFile(root, fileName, "text/plain", "", content);
    }
}
