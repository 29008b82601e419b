package ru.weldalix.cti.server.script;

import java.util.Date;

/**
 * A call detail record as seen by scripts and REST clients.
 */
public interface ICallDetailRecord
{
    Date getCallDate();

    String getConnectedNumber();

    String getDst();

    int getDuration();

    String getId();

    String getRecordingFile();

    String getRecordUrl();

    String getSrc();
}
