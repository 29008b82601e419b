package ru.weldalix.cti.server.cdr;

import java.util.List;
import java.util.Map;

/**
 * Intended to find call detail records and provide download URLs of call records.
 */
public interface CallDetailRecordService
{
    /**
     * Searches call detail records in ASTERISK CDR.
     * @param params search parameters.
     *            <p>
     *            "connected" - search by connected number
     *            </p>
     *            <p>
     *            "dateFrom" - search CDRs from this date
     *            </p>
     *            <p>
     *            "dateTo" - search CDRs up to this date
     *            </p>
     *            <p>
     *            "dst" - search by destination number
     *            </p>
     *            <p>
     *            "id" - search by identifier
     *            </p>
     *            <p>
     *            "src" - search by source number
     *            </p>
     * @return call details records
     */
    List<CallDetailRecord> search(Map<String, Object> params);

}
