/*
 * Starts the telephony admin section: it maps CtiPlace to activities wrapping CtiPresenter,
 * registers the generated history mapper for those places, and adds a system settings entry whose
 * target is a new CtiPlace.
 */
package ru.weldalix.cti.client.admin;

import com.google.gwt.core.client.GWT;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.weldalix.admin.client.AdminMessages;
import ru.weldalix.admin.client.settings.SettingsItem;
import ru.weldalix.admin.client.settings.SettingsRegistry;
import ru.weldalix.core.client.AbstractModule;
import ru.weldalix.core.client.activity.ActivityFactory;
import ru.weldalix.core.client.activity.AsyncActivity;
import ru.weldalix.core.client.activity.DefaultActivityCheck;
import ru.weldalix.core.client.activity.PlaceHistoryMapperRegistry;
import ru.weldalix.core.shared.utils.ReadyState;

/**
 * Реализация модуля администрирования телефонии.
 */
public class CtiAdminModuleImpl extends AbstractModule implements CtiAdminModule
{
    @Inject
    private ActivityFactory activityFactory;
    /**
     * Handed to the activity factory as the source of activities for CtiPlace.
     */
    @Inject
    private Provider<AsyncActivity<CtiPresenter, DefaultActivityCheck>> ctiActivityProvider;
    @Inject
    private PlaceHistoryMapperRegistry placeHistoryMapperRegistry;
    // Хранилище подразделов
    @Inject
    private SettingsRegistry settingsRegistry;
    // Переводы
    @Inject
    private AdminMessages adminMessages;

    /**
     * Возвращает код модуля
     */
    public String getCode()
    {
        // Same string as CtiPlace.PLACE_PREFIX.
        return "cti";
    }

    @Override
    protected void start(ReadyState readyState)
    {
        // Places are registered before the settings entry that points at CtiPlace is added.
        initPlaces();
        initSystemSettings();
    }

    /**
     * Регистрирует место в активити и в истории
     */
    private void initPlaces()
    {
        // Регистрация части places
        activityFactory.register(CtiPlace.class, ctiActivityProvider);
        // GWT.create generates the mapper from its @WithTokenizers list, so CtiPlace.Tokenizer
        // reads and writes this section's history token.
        placeHistoryMapperRegistry.register(GWT.<CtiPlaceHistoryMapper> create(CtiPlaceHistoryMapper.class));
    }

    /**
     * Регистрирует подраздел
     */
    private void initSystemSettings()
    {
        settingsRegistry.addSystemSettings(new SettingsItem(adminMessages.cti(), adminMessages.ctiDescription(),
            new CtiPlace()));
        // Sorting after the add puts the new entry in order among the other system settings.
        settingsRegistry.sortSystemSettings();
    }
}
