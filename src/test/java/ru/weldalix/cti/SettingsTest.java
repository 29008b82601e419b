/*
 * Checks the CTI settings through the one shared host: loading on start, admin-only reading, the
 * save rules, the ctiEnabled flag on the host page and the ban on deleting a team listed in the
 * settings. All tests share the stored settings, so each starts by saving the settings it needs.
 */
package ru.weldalix.cti;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.weldalix.cti.Host.asterisk;
import static ru.weldalix.cti.Host.bean;
import static ru.weldalix.cti.Host.save;

import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import net.customware.gwt.dispatch.server.Dispatch;

import org.junit.jupiter.api.Test;
import org.springframework.security.access.AccessDeniedException;

import ru.weldalix.core.server.metastorage.impl.metainfo.MetaStorageService;
import ru.weldalix.core.server.modules.ModulesService;
import ru.weldalix.core.server.script.spi.ScriptServiceImpl;
import ru.weldalix.core.server.util.MessageFacade;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.cti.server.CtiSettingsService;
import ru.weldalix.cti.shared.dispatch.GetCtiConfigAction;
import ru.weldalix.cti.shared.elements.CtiConfig;
import ru.weldalix.cti.shared.elements.CtiConfigDto;

class SettingsTest
{
    /**
     * Smallest script that passes the check for a non-blank script when CTI is enabled.
     */
    static final String SCRIPT = "return true";

    static String message(String key, Object... args)
    {
        // Expected texts come from the host's MessageFacade, so the assertions follow its message
        // bundle instead of repeating it.
        return bean(MessageFacade.class).getMessage(key, args);
    }

    static CtiConfigDto read(String login) throws Exception
    {
        return (CtiConfigDto)Host.as(login, () -> bean(Dispatch.class).execute(new GetCtiConfigAction()).get());
    }

    static void refused(String message, CtiConfig config)
    {
        // save runs inside Host.retried, so a refusal is rethrown only on the eighth try, after
        // seven 100 ms pauses, about 0.7 s per check.
        assertEquals(message, assertThrows(RuntimeException.class, () -> save(config)).getMessage());
    }

    @Test
    void startLoadsStoredSettingsOrDefault() throws Exception
    {
        // Kept so the finally block can restart the host on the shared data for the later tests.
        String data = System.getProperty("host.data.dir");
        try
        {
            // A new empty directory means the restart finds no stored settings and has to build
            // the defaults checked below.
            System.setProperty("host.data.dir", Files.createTempDirectory("empty").toString());
            Host.restart();
            CtiConfig fresh = bean(CtiSettingsService.class).getCtiServerConfig();
            assertFalse(fresh.isEnabled());
            assertTrue(fresh.getCtiTeams().isEmpty());
            assertTrue(bean(ModulesService.class).isInstalled("cti"));

            save(asterisk(true, SCRIPT, "team-support"));
            // A restart on the same directory proves that the save was stored and is read back,
            // password and connection included.
            Host.restart();
            CtiConfig loaded = bean(CtiSettingsService.class).getCtiServerConfig();
            assertTrue(loaded.isEnabled());
            assertEquals(List.of("team-support"), List.copyOf(loaded.getCtiTeams()));
            assertEquals("secret", loaded.getPassword());
            assertTrue(bean(org.asteriskjava.manager.ManagerConnection.class).getState().toString().equals("CONNECTED"));
        }
        finally
        {
            System.setProperty("host.data.dir", data);
            Host.restart();
        }
    }

    @Test
    void adminReadsTeamTitlesSortedAndOthersAreRefused() throws Exception
    {
        // Teams are given as support, operators, yet come back sorted by title: Операторы before
        // Поддержка. A disabled config is saved with an empty script.
        save(asterisk(false, "", "team-support", "team-operators"));
        List<String> titles = read("admin").getCtiTeamsDto().stream().map(DtObject::getTitle).collect(Collectors.toList());
        assertEquals(List.of("Операторы", "Поддержка"), titles);
        assertThrows(AccessDeniedException.class, () -> read("operator"));
    }

    @Test
    void saveRules() throws Exception
    {
        save(asterisk(false, "", "team-operators"));
        refused(message("cannotSaveCtiTeams", "team-none"), asterisk(false, SCRIPT, "team-operators", "team-none"));
        refused(message("cannotEnableCtiWithEmptyTeams"), asterisk(true, SCRIPT));
        refused(message("scriptIsEmptyError"), asterisk(true, "  ", "team-operators"));
        refused(message("scriptIsEmptyError"), asterisk(true, null, "team-operators"));
        CtiConfig encrypted = asterisk(true, SCRIPT, "team-operators");
        encrypted.setPasswordEncrypted(true);
        assertTrue(encrypted.cloneIt().isPasswordEncrypted(), "the settings screens' copy lost the encrypted flag");
        CtiConfig noAddress = asterisk(true, SCRIPT, "team-operators");
        noAddress.setServerAddress(null);
        refused(message("CtiSettingsServiceBean.parametersAreEmpty"), noAddress);
        CtiConfig noPassword = asterisk(true, SCRIPT, "team-operators");
        noPassword.setPassword(null);
        refused(message("CtiSettingsServiceBean.parametersAreEmpty"), noPassword);
        CtiConfig rest = asterisk(true, SCRIPT, "team-operators");
        rest.setServerType(CtiConfig.ServerType.REST);
        // With no modules, the REST type is refused as unlicensed; reloadModules restores the
        // modules for the later steps and tests.
        bean(ModulesService.class).setModules(List.of());
        try
        {
            refused(message("CtiSettingsServiceBean.licenseDisabled"), rest);
        }
        finally
        {
            bean(ScriptServiceImpl.class).reloadModules();
        }
        assertFalse(bean(CtiSettingsService.class).getCtiServerConfig().isEnabled());

        // Cleared so that only the Logins of this save are counted.
        Host.AMI.clearActions();
        CtiConfigDto answer = save(asterisk(true, "return false", "team-operators"));
        // Read straight from the meta storage, so the check covers what was persisted and not only
        // what the service holds.
        CtiConfig stored = (CtiConfig)bean(MetaStorageService.class).get("CtiConfig", "single");
        assertTrue(stored.isEnabled());
        assertEquals("return false", stored.getCallProcessingScript());
        assertNotNull(bean(CtiSettingsService.class).getCtiServerConfig().getCallProcessingScriptInfo());
        assertEquals(read("admin").getCallProcessingScript(), answer.getCallProcessingScript());
        assertEquals("Операторы", answer.getCtiTeamsDto().iterator().next().getTitle());
        // The changed script reloads the modules, which reconnects, and the save itself reconnects.
        assertTrue(Host.AMI.getActions("Login").size() >= 2);
        // Saving the same script again does not reload the modules, so only the save's own
        // reconnect logs in, exactly once. The step runs under retried because a lost login
        // changes the count, and each try clears the recorded actions first.
        Host.retried(() ->
        {
            Host.AMI.clearActions();
            save(asterisk(true, "return false", "team-operators"));
            assertEquals(1, Host.AMI.getActions("Login").size());
            return null;
        });
    }

    @Test
    void ctiEnabledSharedSetting() throws Exception
    {
        save(asterisk(true, SCRIPT, "team-operators"));
        // Only "operator" gets ctiEnabled:true in its page, where the other three logins are shown
        // to be left out.
        for (String login : List.of("operator", "noteam", "removed", "unlicensed"))
        {
            String page = Host.http("GET", "", login, null).body();
            assertEquals("operator".equals(login), page.contains("\"ctiEnabled\":true"), login);
        }
        save(asterisk(false, SCRIPT, "team-operators"));
        assertTrue(Host.http("GET", "", "operator", null).body().contains("\"ctiEnabled\":false"));
    }

    @Test
    void teamInSettingsCannotBeDeleted() throws Exception
    {
        save(asterisk(false, SCRIPT, "team-operators", "team-accounting"));
        // While team-accounting is in the settings, deleting it gives an error that names its
        // title. Once the team is dropped from the settings, deleting succeeds, and saving the
        // team again is then refused as unknown.
        assertEquals(message("cannotDeleteCtiTeam", "Бухгалтерия"), Host.console("api.utils.delete('team-accounting')"));
        save(asterisk(false, SCRIPT, "team-operators"));
        Host.console("api.utils.delete('team-accounting')");
        refused(message("cannotSaveCtiTeams", "team-accounting"), asterisk(false, SCRIPT, "team-accounting"));
    }
}
