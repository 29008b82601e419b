/*
 * Searches call detail records in a MySQL database over plain JDBC, building a filtered query from
 * the search map. The map keys are sorted once, and that one order drives both the WHERE clause
 * and the parameter binding, which keeps placeholders and values aligned. Each row becomes a
 * CallDetailRecord: the connected number is cut out of the channel name, and the recording file is
 * turned into a year/month/day path under the CDR folder, or null when no such file exists.
 * Results come newest first, and SQL errors are wrapped in FxException.
 */
package ru.weldalix.cti.server.asterisk.cdr;

import static ru.weldalix.cti.shared.Constants.CallDetailRecordService.CONNECTED_NUMBER;
import static ru.weldalix.cti.shared.Constants.CallDetailRecordService.DATE_FROM;
import static ru.weldalix.cti.shared.Constants.CallDetailRecordService.DATE_TO;
import static ru.weldalix.cti.shared.Constants.CallDetailRecordService.DESTINATION;
import static ru.weldalix.cti.shared.Constants.CallDetailRecordService.ID;
import static ru.weldalix.cti.shared.Constants.CallDetailRecordService.SOURCE;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.springframework.stereotype.Component;

import ru.weldalix.commons.server.utils.DateUtils;
import ru.weldalix.commons.shared.FxException;
import ru.weldalix.commons.shared.utils.StringUtilities;
import ru.weldalix.cti.server.cdr.CallDetailRecord;
import ru.weldalix.cti.shared.Constants;

/**
 * Поиск CDR записей для Asterisk
 */
@Component
public class AsteriskCDRServiceImpl implements AsteriskCDRService
{
    /**
     * The column order here fixes the indexes read in transformResults, from 1 for uniqueid to 7
     * for calldate.
     */
    private static final String QUERY = "select uniqueid, src, dstchannel, dst, duration, recordingfile, calldate from cdr ";

    private static final String WHERE = " where ";

    private static final String AND = " and ";

    private static final String ORDER_BY = " order by calldate desc";

    /**
     * Each condition holds exactly one placeholder, so the nth sorted key binds parameter n.
     */
    private static final Map<String, String> FILTERS = ImmutableMap.<String, String>builder()
            .put(CONNECTED_NUMBER, " dstchannel like ? ").put(DATE_FROM, " calldate > ? ")
            .put(DATE_TO, " calldate < ? ").put(DESTINATION, " dst = ? ").put(ID, " uniqueid = ? ")
            .put(SOURCE, " src = ? ").build();

    @Inject
    private AsteriskCDRSettings settings;

    @Override
    public List<CallDetailRecord> search(Map<String, Object> params)
    {
        // Try-with-resources closes the result set, statement and connection in reverse order,
        // also when an exception is thrown.
        try (Connection con = openConnection();
             PreparedStatement psmt = prepareStatement(con, params);
             ResultSet rs = psmt.executeQuery())
        {
            // This step checks for an empty result. Stepping back with previous() works only
            // because prepareStatement requests a scroll-insensitive cursor.
            if (!rs.next())
            {
                // An empty result gives a new empty list, never null.
                return Lists.<CallDetailRecord>newArrayList();
            }
            // возвращаемся перед первой строкой, чтобы transformResults прочитал ее
            rs.previous();
            return transformResults(rs);
        }
        catch (SQLException e)
        {
            throw new FxException(e.getMessage(), e);
        }
    }

    @PostConstruct
    protected void init()
            throws ClassNotFoundException
    {
        // Loads the MySQL driver class so that DriverManager can find it; if the class is missing,
        // bean initialization fails.
        Class.forName("com.mysql.jdbc.Driver");
    }

    /**
     * Добавляет к имени файла директории по дате записи (год/месяц/день)
     * @param record запись
     * @return путь к файлу или <code>null</code> если файла в БД не указано или он не существует
     */
    private String getFileWithDirectories(CallDetailRecord record)
    {
        if (StringUtilities.isEmpty(record.getRecordingFile()))
        {
            return null;
        }
        Date date = record.getCallDate();
        // The month from DateUtils gets 1 added before zero-padding. For example, year Y, month 2
        // and day 5 with file a.wav give Y/03/05/a.wav, joined with the platform separator.
        String filename = DateUtils.getYear(date) + File.separator
                          + String.format("%02d", DateUtils.getMonth(date) + 1) + File.separator
                          + String.format("%02d", DateUtils.getDay(date)) + File.separator
                          + record.getRecordingFile();
        File file = new File(settings.getFullPath(filename));
        // The relative path is returned, and CDRFileObjectLoader later resolves it again with
        // getFullPath. Missing files or directories give null.
        return file.exists() && file.isFile() ? filename : null;
    }

    /**
     * Открывает соединение к БД
     */
    private Connection openConnection()
            throws SQLException
    {
        String url = settings.getDbUrl();
        String user = settings.getUser();
        String pass = settings.getPassword();
        return DriverManager.getConnection(url, user, pass);
    }

    /**
     * destchannel в БД имеет вид SIP/xxxxxxxx-xxxxxxxx где xxxxx это номер.
     */
    private String parseConnectedNumber(String connectedChannel)
    {
        if (StringUtilities.isEmpty(connectedChannel))
        {
            return null;
        }
        // Example: SIP/1234-0000abcd gives 1234. With no slash, beginIndex becomes 0; with no
        // dash, endIndex is -1; both cases return null.
        int beginIndex = connectedChannel.indexOf('/') + 1;
        int endIndex = connectedChannel.indexOf('-');
        return beginIndex != 0 && endIndex != -1 ? connectedChannel.substring(beginIndex, endIndex) : null;
    }

    /**
     * Создает {@link PreparedStatement} по заданным параметрам.
     */
    private PreparedStatement prepareStatement(Connection con, Map<String, Object> params)
            throws SQLException
    {
        // The TreeSet sorts the keys, so the SQL text and the binding follow the same order
        // whatever order the caller's map uses.
        Set<String> keys = Sets.newTreeSet(params.keySet());
        String sql = createSql(keys);
        // A scroll-insensitive cursor is needed for the rs.previous() call in search.
        PreparedStatement psmt = con.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        setParameters(psmt, keys, params);
        return psmt;
    }

    /**
     * Задает значения параметрам
     * @param psmt
     * @param keys - Все ключи из фильтра, по которым будет составлять запрос.
     * @param params - Параметры поиска.
     */
    private void setParameters(PreparedStatement psmt, Set<String> keys, Map<String, Object> params)
            throws SQLException
    {
        int parameterIndex = 1;
        for (String key : keys)
        {
            Object value = params.get(key);
            if (CONNECTED_NUMBER.equals(key))
            {
                // The connected number is matched as a channel prefix: 12 becomes SIP/12%, which
                // also matches SIP/1234-....
                value = "SIP/" + value + "%";
            }
            if (Constants.CallDetailRecordService.STRING_PARAMS.contains(key))
            {
                psmt.setString(parameterIndex, (String)value);
            }
            else if (Constants.CallDetailRecordService.DATE_PARAMS.contains(key))
            {
                // Dates become Timestamps, so the time of day is kept in the calldate comparison.
                psmt.setTimestamp(parameterIndex, new Timestamp(((Date)value).getTime()));
            }
            // The index advances once per key, matching the one placeholder each condition adds.
            parameterIndex++;
        }
    }

    /**
     * Парсит результат с БД, возвращяет коллекцию записей
     * @param rs - результат с БД
     * @return коллекция записей со всеми полями
     */
    private List<CallDetailRecord> transformResults(ResultSet rs)
            throws SQLException
    {
        List<CallDetailRecord> records = Lists.newArrayList();
        // The cursor starts before the first row, which search restores with previous().
        while (rs.next())
        {
            CallDetailRecord record = new CallDetailRecord();
            record.setId(rs.getString(1));
            record.setSrc(rs.getString(2));
            record.setConnectedNumber(parseConnectedNumber(rs.getString(3)));
            record.setDst(rs.getString(4));
            record.setDuration(rs.getInt(5));
            // The raw file name is stored first because getFileWithDirectories reads it together
            // with the call date. The next lines then replace it with the dated path or null.
            record.setRecordingFile(rs.getString(6));
            record.setCallDate(rs.getTimestamp(7));
            record.setRecordingFile(getFileWithDirectories(record));
            records.add(record);
        }
        return records;
    }

    /**
     * Создает запрос
     * @param keys - Набор ключей, которые присутствуют в фильтре.
     * @return запрос
     */
    private String createSql(Set<String> keys)
    {
        StringBuilder builder = new StringBuilder(QUERY);
        int appended = 0;
        for (String key : keys)
        {
            // The first condition gets WHERE and each later one AND. With no keys the query is the
            // bare select plus the ordering.
            builder.append(appended == 0 ? WHERE : AND);
            builder.append(FILTERS.get(key));
            appended++;
        }
        // The ordering goes last, after all conditions.
        builder.append(ORDER_BY);
        return builder.toString();
    }
}
