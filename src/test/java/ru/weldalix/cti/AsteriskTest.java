/*
 * Exercises the Asterisk link against the test manager server Host.AMI: connecting and
 * reconnecting as settings change, placing outgoing calls, running the call rule on events,
 * pushing URLs to an operator's browser, and recording then replaying events. Outgoing calls are
 * checked through the Originate actions Host.AMI received, and pushes through the operator's comet
 * poll. Steps that depend on connection timing are wrapped in Host.retried. Each test saves its
 * own settings first.
 */
package ru.weldalix.cti;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.weldalix.cti.Host.asterisk;
import static ru.weldalix.cti.Host.bean;
import static ru.weldalix.cti.Host.console;
import static ru.weldalix.cti.Host.http;
import static ru.weldalix.cti.Host.save;
import static ru.weldalix.cti.SettingsTest.message;
import static ru.weldalix.cti.SettingsTest.refused;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.ServerSocket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.asteriskjava.manager.event.ManagerEvent;
import org.junit.jupiter.api.Test;

import ru.weldalix.core.server.script.spi.ScriptServiceImpl;
import ru.weldalix.cti.server.asterisk.AsteriskConnectionService;
import ru.weldalix.cti.server.asterisk.gson.ManagerEventsGsonService;
import ru.weldalix.cti.server.asterisk.listener.impl.SerializeAsteriskEventsListener;
import ru.weldalix.cti.server.processor.CtiProcessor;
import ru.weldalix.cti.shared.elements.CtiConfig;

class AsteriskTest
{
    /** Reports every call event to the operator's browser as "caller|callerChannel|connected|...|status". */
    static final String REPORT = "api.cti.open('operator', [callerNumber, callerChannel, connectedNumber, connectedChannel,"
            + " groupNumber, callStatus].join('|'), 'newTab'); ";

    static AsteriskConnectionService service()
    {
        return bean(AsteriskConnectionService.class);
    }

    /** What the operator's browser gets from the comet poll until `count` urls have come. */
    static List<String> pushed(int count) throws Exception
    {
        // Polls as the operator until `count` URLs arrive or a poll comes back empty, so fewer
        // than `count` URLs means the server had nothing more to push.
        List<String> urls = new ArrayList<>();
        while (urls.size() < count)
        {
            JsonObject[] events = new Gson().fromJson(http("GET", "comet", "operator", null).body(), JsonObject[].class);
            if (events.length == 0)
                break;
            for (JsonObject event : events)
                urls.add(event.get("url").getAsString());
        }
        return urls;
    }

    static String call(String path) throws Exception
    {
        // The path is src/dst with optional call parameters; the body is returned whatever the
        // status, so error messages can be checked in it.
        return http("POST", "rest-cti/make-call/" + path, "admin", null).body();
    }

    @Test
    void connectionFollowsSettings() throws Exception
    {
        save(asterisk(true, "return false", "team-operators"));
        assertTrue(service().isServerConnected());
        Host.retried(() ->
        {
            // Cleared first so the counts below hold only the actions caused by the reload.
            Host.AMI.clearActions();
            bean(ScriptServiceImpl.class).reloadModules();
            // Reloading script modules logs off once and logs in once, leaving the link connected.
            assertEquals(1, Host.AMI.getActions("Logoff").size());
            assertTrue(Host.AMI.getActions("Login").size() == 1 && service().isServerConnected(), "not reconnected");
            return null;
        });

        CtiConfig wrongSecret = asterisk(true, "return false", "team-operators");
        wrongSecret.setPassword("wrong");
        Host.retried(() ->
        {
            // Settings with a wrong password are refused with the authentication message, and the
            // old connection stays up.
            refused(message("CtiSettingsServiceBean.authenticationFailed"), wrongSecret);
            assertTrue(service().isServerConnected(), "old settings not connected");
            return null;
        });
        CtiConfig closedPort = asterisk(true, "return false", "team-operators");
        // Binding port 0 yields a free port that is closed again at the end of the block, so
        // nothing listens on it.
        try (ServerSocket socket = new ServerSocket(0))
        {
            closedPort.setPort(socket.getLocalPort());
        }
        Host.retried(() ->
        {
            refused(message("CtiSettingsServiceBean.connectionFailed"), closedPort);
            assertTrue(service().isServerConnected(), "old settings not connected");
            return null;
        });

        save(asterisk(true, "return false", "team-operators"));
        Host.retried(() ->
        {
            // local() drops the server link but keeps Asterisk active, and checkServerConnected
            // then reports a connection failure.
            service().local();
            assertFalse(service().isServerConnected());
            assertTrue(service().isAsteriskActive());
            assertEquals(message("CtiSettingsServiceBean.connectionFailed"),
                    assertThrows(RuntimeException.class, () -> service().checkServerConnected()).getMessage());
            // remote() restores the server link.
            service().remote();
            assertTrue(service().isServerConnected(), "remote() did not reconnect");
            return null;
        });
        service().checkServerConnected();

        // Disabled settings disconnect and report settingsDisabled instead of a connection
        // failure.
        save(asterisk(false, "return false", "team-operators"));
        assertFalse(service().isServerConnected());
        assertEquals(message("CtiSettingsServiceBean.settingsDisabled"),
                assertThrows(RuntimeException.class, () -> service().checkServerConnected()).getMessage());
    }

    @Test
    void outgoingCalls() throws Exception
    {
        save(asterisk(false, "return false", "team-operators"));
        // While disabled, the REST call answers with that message in its body.
        assertTrue(call("100/200").contains(message("CtiSettingsServiceBean.settingsDisabled")));
        save(asterisk(true, "return false", "team-operators"));
        // Cleared so the originates listed below are only these four calls.
        Host.AMI.clearActions();
        assertEquals("{\"status\":\"ok\"}", call("100/200"));
        // Call parameters are given as URL-encoded JSON here, and in the next call as the same
        // kind of JSON after the prefix "40x" in URL-safe Base64 form.
        String json = URLEncoder.encode("{\"context\":\"office\"}", StandardCharsets.UTF_8);
        // The caller decodes to "+7 (900) 123-45-67" and is placed as SIP/+79001234567: spaces,
        // parentheses and dashes are dropped and the plus is kept.
        call("%2B7%20(900)%20123-45-67/201/" + json);
        call("101/202/40x" + Base64.getUrlEncoder().encodeToString("{\"context\":\"sales\"}".getBytes(StandardCharsets.UTF_8)));
        console("api.cti.makeCall('102', '8-800-2000')");
        List<String> placed = new ArrayList<>();
        for (Map<String, String> originate : Host.originates())
            placed.add(originate.get("Channel") + " " + originate.get("Exten") + " " + originate.get("Context"));
        // Calls without a context parameter use "default"; '8-800-2000' is placed as 88002000.
        assertEquals(List.of("SIP/100 200 default", "SIP/+79001234567 201 office", "SIP/101 202 sales",
                "SIP/102 88002000 default"), placed);

        assertTrue(call("10a/200").contains(message("CtiApi.phone.incorrectSymbol", "10a", 'a')));
        assertEquals(message("CtiApi.phone.empty"), console("api.cti.makeCall('', '200')"));
        // Neither rejected number produced an Originate, so the count stays at four.
        assertEquals(4, Host.originates().size());
    }

    @Test
    void callEventsRunTheScriptAndPushToTheOperator() throws Exception
    {
        // The rule reports every event and answers false, so the channels stay unbound and the
        // next events are reported too.
        save(asterisk(true, REPORT + "return false", "team-operators"));
        Host.quiet();
        call("100/200");
        List<String> urls = pushed(3);
        assertEquals(3, urls.size());
        // The group number is empty, hence the two adjacent bars; channels carry a hex suffix
        // after the number.
        assertTrue(urls.get(0).matches("100\\|SIP/100-[0-9a-f]+\\|200\\|SIP/200-[0-9a-f]+\\|\\|Ringing"), urls.get(0));
        assertTrue(urls.get(2).matches("100\\|SIP/100-[0-9a-f]+\\|200\\|SIP/200-[0-9a-f]+\\|\\|Connected"), urls.get(2));

        // A true answer binds the two channels: the call is not reported again.
        save(asterisk(true, REPORT + "return true", "team-operators"));
        Host.quiet();
        call("100/200");
        // pushed stops at the first empty poll, so only the first event arrives.
        assertEquals(1, pushed(2).size());

        save(asterisk(false, "", "team-operators"));
        // With CTI disabled and an empty rule, callProcess answers true.
        assertEquals(Boolean.TRUE, bean(CtiProcessor.class).callProcess(Map.of("callStatus", "Ringing")));
    }

    @Test
    void operatorListensWhileInCtiTeamAndPolling() throws Exception
    {
        save(asterisk(true, "return false", "team-operators"));
        Host.quiet();
        // An operator outside the CTI teams, or one who has not polled, is not listening.
        assertEquals("false", console("api.cti.isListenMessages('support')"));
        console("api.cti.open('noteam', 'http://example.org/', 'newTab')");
        http("GET", "comet", "noteam", null);
        assertEquals("false", console("api.cti.isListenMessages('noteam')"));
        console("api.cti.open('operator', 'http://example.org/card', 'newTab')");
        // The operator is in a CTI team, so the opened URL is pushed and the operator then counts
        // as listening.
        assertEquals(List.of("http://example.org/card"), pushed(1));
        assertEquals("true", console("api.cti.isListenMessages('operator')"));

        Host.retried(() ->
        {
            // a login lost by an earlier try leaves no session to log off
            if (!service().isServerConnected())
                service().reconnect();
            Host.AMI.clearActions();
            // The script's reconnect returns null, logging off once and logging in once.
            assertEquals("null", console("api.cti.reconnect()"));
            assertEquals(1, Host.AMI.getActions("Logoff").size());
            assertTrue(Host.AMI.getActions("Login").size() == 1, "not logged in again");
            return null;
        });
    }

    @Test
    void recordedEventsReplayInEmulation() throws Exception
    {
        save(asterisk(true, REPORT + "return callStatus == 'Connected'", "team-operators"));
        Host.quiet();
        SerializeAsteriskEventsListener recorder = bean(SerializeAsteriskEventsListener.class);
        // The first run returns an empty string; after the call the second run returns a download
        // link to the recorded events.
        assertEquals("", recorder.run());
        call("100/200");
        List<String> live = pushed(3);
        Thread.sleep(1000);
        String url = recorder.run();
        assertTrue(url.startsWith(Host.url("download?uuid=")), url);
        // The link is turned into a path relative to Host.url("") for the http helper.
        String json = http("GET", url.substring(Host.url("").length()), "admin", null).body();
        // The download is JSON read back through ManagerEventsGsonService, starting with the
        // channel creation.
        List<ManagerEvent> events = bean(ManagerEventsGsonService.class).fromJson(json);
        assertEquals("NewChannelEvent", events.get(0).getClass().getSimpleName());

        service().local();
        try
        {
            // In local mode the replayed events drive the rule just as the live ones did, so the
            // same three URLs, channel names included, reach the operator.
            service().sendEvents(events);
            assertEquals(live, pushed(3));
        }
        finally
        {
            // The link is restored even if the replay fails, so later tests find a connected
            // server.
            Host.retried(() ->
            {
                service().remote();
                return null;
            });
        }
    }
}
