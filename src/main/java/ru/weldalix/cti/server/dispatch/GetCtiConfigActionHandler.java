/*
 * Answers the dispatch action that reads the CTI server settings, for administrators only. execute
 * loads the current CtiConfig from the settings service and maps it onto a new CtiConfigDto, then
 * wraps it in a SimpleResult. The save handler finishes by dispatching this same action, so a save
 * also returns the settings through this path.
 */
package ru.weldalix.cti.server.dispatch;

import javax.inject.Inject;

import net.customware.gwt.dispatch.server.AbstractActionHandler;
import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import ru.weldalix.core.server.mapper.MappingService;
import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.cti.server.CtiSettingsService;
import ru.weldalix.cti.shared.dispatch.GetCtiConfigAction;
import ru.weldalix.cti.shared.elements.CtiConfig;
import ru.weldalix.cti.shared.elements.CtiConfigDto;

@Component
public class GetCtiConfigActionHandler extends AbstractActionHandler<GetCtiConfigAction, SimpleResult<CtiConfig>>
{
    /** 
     * Сервис для работы с настройками CTI-сервиса.
     */
    @Inject
    private CtiSettingsService settingsService;

    /** 
     * Сервис dto-объектов.
     */
    @Inject
    private MappingService mappingService;

    @SuppressWarnings("unchecked")
    public GetCtiConfigActionHandler()
    {
        // Binds this handler to GetCtiConfigAction so the dispatcher routes that action here.
        super(GetCtiConfigAction.class);
    }

    /**
     * Callers without ROLE_ADMIN are refused. The call joins a running transaction or opens a
     * read-only one.
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true)
    @PreAuthorize("hasRole('ROLE_ADMIN')")
    public SimpleResult<CtiConfig> execute(GetCtiConfigAction action, ExecutionContext context)
            throws DispatchException
    {
        final CtiConfig res = settingsService.getCtiServerConfig();
        // The client receives the DTO copy built by the mapping service, not the object returned
        // by the settings service.
        return new SimpleResult<CtiConfig>(mappingService.transform(res, new CtiConfigDto()));
    }

    /**
     * Nothing to undo, because execute only reads.
     */
    public void rollback(GetCtiConfigAction action, SimpleResult<CtiConfig> result, ExecutionContext context)
            throws DispatchException
    {
    }
}
