/*
 * Drives the CTI settings screens in one shared headless browser and checks both the rendered page
 * and the stored settings. Each test first stores a configuration through Host.save, then reloads
 * the tab with ctiTab, so no test depends on page state left by another. Edits made through
 * dialogs are saved asynchronously, so assertions on settings() and on panels after a save go
 * through Browser.waitFor. Field ids are the gwt-debug ids of the widgets, with suffixes such as
 * -value and -invalid for a field's input and its error marker.
 */
package ru.weldalix.cti;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.weldalix.cti.Host.asterisk;
import static ru.weldalix.cti.Host.bean;
import static ru.weldalix.cti.Host.save;
import static ru.weldalix.cti.SettingsTest.message;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ru.weldalix.cti.server.CtiSettingsService;
import ru.weldalix.cti.shared.elements.CtiConfig;

/** The admin settings screens in chromium, signed in as the admin. */
class AdminPageTest
{
    /**
     * The trailing space makes this a descendant-selector prefix, limiting the selector that
     * follows to the open property dialog.
     */
    static final String DIALOG = "#gwt-debug-propertyDialog ";
    static Browser browser;

    @BeforeAll
    static void open() throws Exception
    {
        browser = new Browser();
    }

    @AfterAll
    static void close() throws Exception
    {
        browser.close();
    }

    static CtiConfig settings()
    {
        // Reads what the server stored, independent of what the page shows.
        return bean(CtiSettingsService.class).getCtiServerConfig();
    }

    /** Opens the CTI tab from the settings list. */
    static void ctiTab() throws Exception
    {
        // Puts the admin's user and password into the URL after the scheme's "//", so the page
        // opens already signed in.
        browser.open(Host.url("").replace("//", "//admin:admin@") + "#settings");
        browser.click("#gwt-debug-settings-cti");
        // text() waits for the element, so this returns only after the CTI tab has rendered its
        // rule panel.
        browser.text("#gwt-debug-callProcessingRule");
    }

    static void editServer(String type, String address, String port) throws Exception
    {
        browser.click("#gwt-debug-ctiEditServer");
        browser.click(DIALOG + "#gwt-debug-serverType-value option[value=" + type + "]");
        // With a null address only the server type is changed; the connection fields keep their
        // values.
        if (address != null)
        {
            browser.type(DIALOG + "#gwt-debug-serverAddress-value", address);
            browser.type(DIALOG + "#gwt-debug-port-value", port);
            browser.type(DIALOG + "#gwt-debug-login-value", "cti");
            browser.type(DIALOG + "#gwt-debug-password-value", "secret");
        }
        browser.click("#gwt-debug-ok");
    }

    @Test
    void ctiTabShowsThreePanels() throws Exception
    {
        save(asterisk(true, "return 'rule'", "team-support", "team-operators"));
        browser.open(Host.url("").replace("//", "//admin:admin@"));
        assertTrue(browser.text("#gwt-debug-settings-cti-wrapper").contains("Телефония"));
        ctiTab();
        assertTrue(browser.url().endsWith("#cti"));
        String tab = browser.text("#gwt-debug-ctiConfig");
        List<String> rows = List.of("Параметры подключения", "Тип сервера", "Asterisk", "Адрес сервера", "127.0.0.1",
                "Порт", String.valueOf(Host.AMI.getPort()), "Логин", "cti", "Включено", "да",
                "Команды, работающие с телефонией", "Операторы, Поддержка", "Правило обработки звонков", "return 'rule'");
        // Starting at -1 makes the first search begin at index 0.
        int at = -1;
        for (String row : rows)
        {
            // Each row must be found after the previous row's position, so the panels' labels and
            // values appear in this order.
            assertTrue(tab.indexOf(row, at) > at, row + " in order in " + tab);
            at = tab.indexOf(row, at);
        }
        // Switching the stored type to REST hides the address row and shows the external-system
        // label instead.
        CtiConfig rest = asterisk(false, "");
        rest.setServerType(CtiConfig.ServerType.REST);
        save(rest);
        ctiTab();
        assertFalse(browser.shown("#gwt-debug-serverConfig #gwt-debug-serverAddress"));
        assertTrue(browser.text("#gwt-debug-serverConfig").contains("Внешняя система (REST)"));
    }

    @Test
    void editConnection() throws Exception
    {
        save(asterisk(true, "return true", "team-operators"));
        ctiTab();
        editServer("REST", null, null);
        // Switching to REST also leaves the settings disabled, as the next assertion checks.
        Browser.waitFor("the REST settings", () -> settings().getServerType() == CtiConfig.ServerType.REST);
        assertFalse(settings().isEnabled());
        Browser.waitFor("the panel", () -> !browser.shown("#gwt-debug-serverConfig #gwt-debug-serverAddress"));

        // An empty address keeps the dialog open and marks that field invalid.
        editServer("ASTERISK", "", "5038");
        assertTrue(browser.shown(DIALOG + "#gwt-debug-serverAddress-invalid"));
        browser.type(DIALOG + "#gwt-debug-serverAddress-value", "127.0.0.1");
        // 70000 is above the highest TCP port, 65535, so the port field is marked invalid.
        browser.type(DIALOG + "#gwt-debug-port-value", "70000");
        browser.click("#gwt-debug-ok");
        assertTrue(browser.shown(DIALOG + "#gwt-debug-port-invalid"));
        browser.type(DIALOG + "#gwt-debug-port-value", String.valueOf(Host.AMI.getPort()));
        browser.type(DIALOG + "#gwt-debug-login-value", "");
        browser.click("#gwt-debug-ok");
        assertTrue(browser.shown(DIALOG + "#gwt-debug-login-invalid"));
        browser.type(DIALOG + "#gwt-debug-login-value", "cti");
        browser.click("#gwt-debug-ok");
        Browser.waitFor("the dialog to close", () -> !browser.shown("#gwt-debug-propertyDialog"));
        assertEquals(CtiConfig.ServerType.ASTERISK, settings().getServerType());
        // The password typed in editServer's call survives the rejected attempts, since only
        // address, port and login were retyped.
        assertEquals("secret", settings().getPassword());
        Browser.waitFor("the panel", () -> browser.text("#gwt-debug-serverConfig").contains("127.0.0.1"));
    }

    @Test
    void switchOnAndOff() throws Exception
    {
        save(asterisk(false, "return true"));
        ctiTab();
        // Disabled settings show only the enable button.
        assertFalse(browser.shown("#gwt-debug-ctiDisableServer"));
        browser.click("#gwt-debug-ctiEnableServer");
        // With no CTI teams, enabling fails with the empty-teams message before the script is
        // considered.
        assertEquals(message("cannotEnableCtiWithEmptyTeams"), browser.text("#gwt-debug-errorMessage"));
        browser.click("#gwt-debug-errorClose");
        save(asterisk(false, "", "team-operators"));
        ctiTab();
        browser.click("#gwt-debug-ctiEnableServer");
        // With a team but an empty rule, enabling fails with the empty-script message.
        assertEquals(message("scriptIsEmptyError"), browser.text("#gwt-debug-errorMessage"));
        browser.click("#gwt-debug-errorClose");

        save(asterisk(false, "return true", "team-operators"));
        ctiTab();
        browser.click("#gwt-debug-ctiEnableServer");
        // Once enabled, the enable button is replaced by the disable button.
        Browser.waitFor("the off button", () -> browser.shown("#gwt-debug-ctiDisableServer"));
        assertFalse(browser.shown("#gwt-debug-ctiEnableServer"));
        assertTrue(settings().isEnabled());
        browser.click("#gwt-debug-ctiDisableServer");
        Browser.waitFor("the on button", () -> browser.shown("#gwt-debug-ctiEnableServer"));
        assertFalse(settings().isEnabled());
    }

    @Test
    void editTeams() throws Exception
    {
        save(asterisk(false, "return true", "team-operators"));
        ctiTab();
        browser.click("#gwt-debug-editCtiTeams");
        String options = browser.text(DIALOG + "#gwt-debug-ctiTeams-value");
        for (String title : List.of("Операторы", "Бухгалтерия", "Поддержка"))
            assertTrue(options.contains(title), options);
        // The team already stored is preselected in the multi-select.
        assertTrue(browser.shown(DIALOG + "option[value=team-operators]:checked"));
        browser.click(DIALOG + "option[value=team-support]");
        browser.click("#gwt-debug-ok");
        Browser.waitFor("the teams panel", () -> browser.text("#gwt-debug-ctiTeams").contains("Операторы, Поддержка"));
        // Teams are stored in the order shown, operators before support.
        assertEquals(List.of("team-operators", "team-support"), List.copyOf(settings().getCtiTeams()));
    }

    @Test
    void editCallProcessingRule() throws Exception
    {
        save(asterisk(false, "return 1", "team-operators"));
        ctiTab();
        browser.click("#gwt-debug-editCallProcessingRule");
        assertEquals("return 1", browser.value(DIALOG + "#gwt-debug-script-value"));
        // Clearing the rule is refused inside the dialog, so nothing is saved.
        browser.type(DIALOG + "#gwt-debug-script-value", "");
        browser.click("#gwt-debug-ok");
        assertTrue(browser.shown(DIALOG + "#gwt-debug-script-invalid"));
        browser.type(DIALOG + "#gwt-debug-script-value", "return 2");
        browser.click("#gwt-debug-ok");
        Browser.waitFor("the rule panel", () -> browser.text("#gwt-debug-callProcessingRule").contains("return 2"));
        assertEquals("return 2", settings().getCallProcessingScript());
    }
}
