package ru.weldalix.cti.server.cdr;

import static ru.weldalix.cti.shared.Constants.CallDetailRecordService.CONNECTED_NUMBER;
import static ru.weldalix.cti.shared.Constants.CallDetailRecordService.DATE_FROM;
import static ru.weldalix.cti.shared.Constants.CallDetailRecordService.DATE_TO;
import static ru.weldalix.cti.shared.Constants.CallDetailRecordService.DESTINATION;
import static ru.weldalix.cti.shared.Constants.CallDetailRecordService.ID;
import static ru.weldalix.cti.shared.Constants.CallDetailRecordService.SOURCE;

import com.google.common.collect.Maps;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

import ru.weldalix.commons.shared.utils.StringUtilities;
import ru.weldalix.core.server.attrdescription.resolvers.DateTimeResolver;
import ru.weldalix.core.server.attrdescription.resolvers.Resolver;
import ru.weldalix.core.server.attrdescription.resolvers.ResolverContext;
import ru.weldalix.core.server.attrdescription.resolvers.StringResolver;
import ru.weldalix.core.server.script.api.IWebApi;
import ru.weldalix.cti.server.asterisk.cdr.AsteriskCDRService;

/**
 * Implementation for {@link CallDetailRecordService}.
 * 
 */
@Component
public class CallDetailRecordServiceImpl implements CallDetailRecordService
{
    /** Service for work with asterisk. */
    @Inject
    private AsteriskCDRService asterisk;
    /** API for work with application. */
    @Inject
    private IWebApi webApi;
    /** Resolvers for parameters to search CDR. */
    private Map<String, Resolver<?>> resolvers = Maps.newHashMap();
    
    @Override
    public List<CallDetailRecord> search(Map<String, Object> params)
    {
        // Only the six known codes whose resolved value is non-null reach the Asterisk search. The
        // caller's map is not modified.
        params = prepareParams(params);
        List<CallDetailRecord> records = asterisk.search(params);
        // Record URLs are filled in place on the returned list after the search.
        setRecordUrls(records);
        return records;
    }

    /**
     * Creates resolver for supported parameters.
     * @param dateTimeResolver resolver for date and time values.
     * @param stringResolver resolver for string values.
     */
    @Inject
    protected void initResolvers(DateTimeResolver dateTimeResolver, StringResolver stringResolver)
    {
        // These keys must match the parameter names documented on CallDetailRecordService#search.
        // Any other key is silently dropped.
        resolvers.put(CONNECTED_NUMBER, stringResolver);
        resolvers.put(DATE_FROM, dateTimeResolver);
        resolvers.put(DATE_TO, dateTimeResolver);
        resolvers.put(DESTINATION, stringResolver);
        resolvers.put(ID, stringResolver);
        resolvers.put(SOURCE, stringResolver);
    }

    /**
     * Resolves search parameters.
     * @param params to resolve.
     * @return resolved parameters.
     */
    private Map<String, Object> prepareParams(Map<String, Object> params)
    {
        Map<String, Object> result = Maps.newHashMap();
        for (Map.Entry<String, Object> entry : params.entrySet())
        {
            String code = entry.getKey();
            Object value = resolve(code, entry.getValue());
            if (value != null)
            {
                result.put(code, value);
            }
        }
        
        return result;
    }

    /**
     * Resolves parameter.
     * @param code of parameter.
     * @param value of parameter.
     * @return resolved parameter value. Shouldn't add to map, if null.
     */
    private Object resolve(String code, Object value)
    {
        Resolver<?> resolver = resolvers.get(code);
        // An unknown code is ignored rather than rejected.
        if (resolver == null)
            return null;
        
        // A null result means the parameter is left out of the search.
        return resolver.resolv(new ResolverContext(value));
    }

    /**
     * Fills real recording URL for download.
     * @param records to fill URL.
     */
    private void setRecordUrls(List<CallDetailRecord> records)
    {
        for (CallDetailRecord record : records)
        {
            String file = record.getRecordingFile();
            // Records with an empty recording file keep a null recordUrl.
            if (!StringUtilities.isEmpty(file))
            {
                // Example: file "a.wav" gives uuid "cdrfile$a.wav" and URL baseUrl +
                // "download?uuid=cdrfile%24a.wav". The uuid is URL-encoded.
                String uuid = "cdrfile$" + file;
                String downloadUrl = webApi.getBaseUrl() + "download?uuid=" + URLEncoder.encode(uuid, StandardCharsets.UTF_8);
                record.setRecordUrl(downloadUrl);
            }
        }        
    }

}
