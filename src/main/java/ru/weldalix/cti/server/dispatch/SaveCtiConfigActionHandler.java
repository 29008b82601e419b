package ru.weldalix.cti.server.dispatch;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;

import javax.inject.Inject;

import net.customware.gwt.dispatch.server.AbstractActionHandler;
import net.customware.gwt.dispatch.server.Dispatch;
import net.customware.gwt.dispatch.server.ExecutionContext;
import net.customware.gwt.dispatch.shared.DispatchException;

import org.springframework.context.ApplicationEventPublisher;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

import ru.weldalix.commons.shared.utils.StringUtilities;
import ru.weldalix.core.server.bo.DaoFactory;
import ru.weldalix.core.server.bo.IDao;
import ru.weldalix.core.server.metastorage.impl.metainfo.MetaStorageService;
import ru.weldalix.core.server.script.ScriptInfoCacheService;
import ru.weldalix.core.server.script.spi.ScriptServiceImpl;
import ru.weldalix.core.server.util.MessageFacade;
import ru.weldalix.core.shared.Constants;
import ru.weldalix.core.shared.ScriptInfo;
import ru.weldalix.core.shared.dispatch.SimpleResult;
import ru.weldalix.core.shared.filters.Filters;
import ru.weldalix.core.shared.filters.IObjectFilter;
import ru.weldalix.core.shared.script.places.OtherCategories;
import ru.weldalix.core.shared.script.places.ScriptHolders;
import ru.weldalix.cti.server.CtiServiceException;
import ru.weldalix.cti.server.CtiSettingsService;
import ru.weldalix.cti.server.event.AfterSaveCtiConfigEvent;
import ru.weldalix.cti.server.event.ValidateCtiSettingsEvent;
import ru.weldalix.cti.shared.dispatch.GetCtiConfigAction;
import ru.weldalix.cti.shared.dispatch.SaveCtiConfigAction;
import ru.weldalix.cti.shared.elements.CtiConfig;

/**
 * Обработчик запросов на сохранение настроек CTI-сервиса.
 * Проверяет настройки сервиса, которые переданы с клиентской части, и сохраняет их в БД.
 * 
 */
@Component
public class SaveCtiConfigActionHandler extends AbstractActionHandler<SaveCtiConfigAction, SimpleResult<CtiConfig>>
{
    /** 
     * Сервис для работы с настройками CTI-сервиса.
     */
    @Inject
    private CtiSettingsService settingsService;
    
    /** 
     * Диспатчер для общения между сервером и клиентом.
     */
    @Inject
    private Dispatch dispatch;
    /** 
     * Сервис для сохранения настроек в БД.
     */
    @Inject
    private MetaStorageService metaStorageService;
    /** 
     * Публикатор ивентов для проверки и сохранения настроек CTI-сервиса.
     */
    @Inject
    private ApplicationEventPublisher eventPublisher;
    /** 
     * Фабрика ДАО-объектов.
     */
    @Inject
    private DaoFactory daoFactory;
    /** 
     * Текстовые сообщения локализации сервиса.
     */
    @Inject
    private MessageFacade messages;
    /** 
     * Сервис для работы со скриптами.
     */
    @Inject
    private ScriptServiceImpl scriptService;
    /** 
     * Сервис для работы с кэшом скриптов.
     */
    @Inject
    private ScriptInfoCacheService cacheService;
    
    @SuppressWarnings("unchecked")
    public SaveCtiConfigActionHandler()
    {
        super(SaveCtiConfigAction.class);
    }

    /**
     * The whole save runs in one transaction. CtiServiceException is thrown from methods with no
     * throws clause, so it is unchecked, and by Spring's default rules it rolls the transaction
     * back.
     */
    @Transactional(propagation = Propagation.REQUIRED)
    @PreAuthorize("hasRole('ROLE_ADMIN')")
    public SimpleResult<CtiConfig> execute(SaveCtiConfigAction action, ExecutionContext context)
            throws DispatchException
    {
        // The stored settings are read before anything is saved, so the script and event
        // comparisons below see the previous values.
        final CtiConfig oldSettings = settingsService.getCtiServerConfig();
        final CtiConfig newSettings = action.getServerConfig();

        // Teams, then the script, then the event listeners are checked before any cache or storage
        // change. A failure in any of them leaves the settings untouched.
        validateTeams(newSettings);
        validateScript(newSettings);
        eventPublisher.publishEvent(new ValidateCtiSettingsEvent(newSettings));
        // This must run before saving, because it writes the new script info into newSettings and
        // the stored config has to carry it.
        saveCtiScriptInfo(oldSettings, newSettings);

        // запоминаем пароль, чтобы восстановить его после сохранения настроек
        String password = newSettings.getPassword();
        
        settingsService.saveCtiServerConfig(newSettings);
        // The config is kept as one metastorage record under type "CtiConfig" and key "single", so
        // each save overwrites it.
        metaStorageService.save(newSettings,"CtiConfig", "single");
        
        // возвращаем пароль и смотрим изменения в сохранённых данных в других сервисах
        newSettings.setPassword(password);
        // Modules are reloaded only after saving and only when the script text changed.
        // Objects.equals also treats two nulls as equal.
        reloadCtiScriptModule(oldSettings, newSettings);
        // Listeners get both the old and the new settings so they can react to what changed.
        eventPublisher.publishEvent(new AfterSaveCtiConfigEvent(oldSettings, newSettings));

        // The result is rebuilt through GetCtiConfigAction, so the client gets the same DTO form
        // as a plain read.
        return dispatch.execute(new GetCtiConfigAction());
    }

    /**
     * Если настройка {@link CtiConfig#getCallProcessingScript()} была изменена,
     * то модуль с пользовательским скиптом должен быть обновлён.
     * 
     * @param oldSettings старые настройки сервиса
     * @param newSettings новые настройки сервиса
     */
    private void reloadCtiScriptModule(CtiConfig oldSettings, CtiConfig newSettings)
    {
        if (!Objects.equals(oldSettings.getCallProcessingScript(), newSettings.getCallProcessingScript()))
        {
            scriptService.reloadModules();
        }
    }
    
    /**
     * Добавляет новый или удаляет существующий скрипт в кэше скриптового сервиса.
     * 
     * @param oldSettings старые настройки
     * @param newSettings новые настройки
     */
    private void saveCtiScriptInfo(@SuppressWarnings("hiding") CtiConfig oldSettings, @SuppressWarnings("hiding") CtiConfig newSettings)
    {
        // The previous info is passed to the generator and is also the entry removed when the
        // script is cleared.
        ScriptInfo info = oldSettings.getCallProcessingScriptInfo();
        // A script made only of whitespace counts as no script. Its info is cleared and the old
        // cache entry is dropped.
        if (!StringUtilities.isEmptyTrim(newSettings.getCallProcessingScript()))
        {
            info = cacheService.generateNewScriptInfo(info, newSettings.getCallProcessingScript());
            newSettings.setCallProcessingScriptInfo(info);
            cacheService.addInfoToCache(OtherCategories.CTI, info, ScriptHolders.CTI, null, null, newSettings.getCallProcessingScript());
        }
        else
        {
            newSettings.setCallProcessingScriptInfo(null);
            cacheService.removeInfoFromCache(info);
        }
    }

    /**
     * Проверка правильности введённого скрипта. Если CTI включён и скрипт пустой,
     * то бросается ошибка.
     * 
     * @param newSettings новые настройки
     */
    private void validateScript(@SuppressWarnings("hiding") CtiConfig newSettings)
    {
        // An empty script is rejected only when CTI is enabled. A disabled config may be saved
        // with an empty script.
        if (newSettings.isEnabled() && StringUtilities.isEmptyTrim(newSettings.getCallProcessingScript()))
        {
            throw new CtiServiceException(messages.getMessage("scriptIsEmptyError"));
        }
    }

    /**
     * Проверяет, что все указанные команды существуют, а также что CTI
     * не включается без команд.
     * 
     * @param newSettings новые настройки
     */
    private void validateTeams(CtiConfig newSettings)
    {
        final Set<String> teamsUUIDs = newSettings.getCtiTeams();
        // A non-empty team set must consist entirely of existing teams. An empty set is allowed
        // only while CTI is disabled.
        if(!teamsUUIDs.isEmpty())
        {
            final IDao<?> dao = daoFactory.get(Constants.Team.FQN);
            final Set<String> existedTeams = Sets.newHashSet(dao.listUuids(
                Lists.<IObjectFilter>newArrayList(Filters.in("UUID", newSettings.getCtiTeams())),
                Collections.emptyList(), -1, -1));
            
            // Example: requested {a, b, c} and found {a, c} gives {b}, and the error message lists
            // "b".
            final Set<String> notExistedTeams = Sets.difference(teamsUUIDs, existedTeams);
            if(!notExistedTeams.isEmpty())
            {
                throw new CtiServiceException(messages.getMessage("cannotSaveCtiTeams", Joiner.on(", ").join(notExistedTeams)));
            }
        }
        else if(newSettings.isEnabled())
        {
            throw new CtiServiceException(messages.getMessage("cannotEnableCtiWithEmptyTeams"));
        }
    }

    public void rollback(SaveCtiConfigAction action, SimpleResult<CtiConfig> result, ExecutionContext context)
            throws DispatchException
    {
    }
}
