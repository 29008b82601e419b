/*
 * Holds one call detail record as a mutable bean: setters fill the fields, and the getters serve
 * them through ICallDetailRecord. In the search service shown alongside, the Asterisk CDR service
 * supplies these records. A record then gets a download URL through setRecordUrl only when its
 * recording file is non-empty, so recordUrl stays null otherwise. No setter checks its input; any
 * field may be null except duration, which is 0 until set.
 */
package ru.weldalix.cti.server.cdr;

import java.util.Date;

import ru.weldalix.cti.server.script.ICallDetailRecord;

/**
 * Stores call detail data.
 * 
 */
public class CallDetailRecord implements ICallDetailRecord
{
    /** Date and time of call. */
    private Date callDate;
    /** Number that received call. */
    private String connectedNumber;
    /** Destination number of call. */
    private String dst;
    /** Call duration. */
    private int duration;
    /** Identifier to store. */
    private String id;
    /** File of call record. */
    private String recordingFile;
    /** URL for download call record. */
    private String recordUrl;
    /** Number that generate call. */
    private String src;

    @Override
    public Date getCallDate()
    {
        return callDate;
    }

    @Override
    public String getConnectedNumber()
    {
        return connectedNumber;
    }
    
    @Override
    public String getDst()
    {
        return dst;
    }
    
    @Override
    public int getDuration()
    {
        return duration;
    }
    
    @Override
    public String getId()
    {
        return id;
    }

    @Override
    public String getRecordingFile()
    {
        return recordingFile;
    }

    @Override
    public String getRecordUrl()
    {
        return recordUrl;
    }

    @Override
    public String getSrc()
    {
        return src;
    }

    public void setCallDate(Date callDate)
    {
        this.callDate = callDate;
    }

    public void setConnectedNumber(String connectedNumber)
    {
        this.connectedNumber = connectedNumber;
    }

    public void setDst(String dst)
    {
        this.dst = dst;
    }

    public void setDuration(int duration)
    {
        this.duration = duration;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setRecordingFile(String recordingFile)
    {
        this.recordingFile = recordingFile;
    }

    /**
     * The search service passes its base URL plus "download?uuid=" and the URL-encoded text
     * "cdrfile$" followed by the recording file name.
     */
    public void setRecordUrl(String recordUrl)
    {
        this.recordUrl = recordUrl;
    }

    public void setSrc(String src)
    {
        this.src = src;
    }

    /**
     * Leaves out each null field but always prints duration, since it is a primitive. The ", "
     * after the last printed field stays unless recordUrl is set. For example, with only id "7"
     * and duration 12 set, the result is "CallDetailRecord [id=7, duration=12, ]".
     */
    @Override
    public String toString()
    {
        return "CallDetailRecord ["
               + (id != null ? "id=" + id + ", " : "")
               + (src != null ? "src=" + src + ", " : "")
               + (connectedNumber != null ? "connectedNumber=" + connectedNumber + ", " : "")
               + (dst != null ? "dst=" + dst + ", " : "")
               + "duration=" + duration + ", "
               + (recordingFile != null ? "recordingFile=" + recordingFile + ", " : "")
               + (callDate != null ? "callDate=" + callDate + ", " : "")
               + (recordUrl != null ? "recordUrl=" + recordUrl : "")
               + "]";
    }

}
