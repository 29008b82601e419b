/*
 * Exposes call detail record search to scripts under the code "cdr": the parameter map goes
 * straight to CallDetailRecordService.search, and each returned CallDetailRecord is converted to
 * the ICallDetailRecord type through CollectionUtils.transformList before the list is returned.
 */
package ru.weldalix.cti.server.script;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

import ru.weldalix.commons.shared.utils.CollectionUtils;
import ru.weldalix.commons.shared.utils.FunctionUtils;
import ru.weldalix.cti.server.cdr.CallDetailRecord;
import ru.weldalix.cti.server.cdr.CallDetailRecordService;

/**
 * @noinspection UnusedDeclaration
 */
@Component
public class CallDetailRecordApi implements ICallDetailRecordApi
{

    @Inject
    private CallDetailRecordService service;

    public String code()
    {
        return "cdr";
    }

    @Override
    public List<ICallDetailRecord> search(Map<String, Object> params)
    {
        List<CallDetailRecord> records = service.search(params);
        return CollectionUtils.transformList(records, FunctionUtils.newType(ICallDetailRecord.class));
    }
}
