/*
 * Checks in two browser sessions that a call pushes the card URL chosen by the call processing
 * script only to a user of a CTI team, and that nothing is opened once CTI is disabled. The test
 * saves enabled settings with team-operators and opens the host page as "operator" and as
 * "noteam". It makes two calls through the REST endpoint, then disables CTI and pushes an open
 * from the console, and finally checks where each page ended up.
 */
package ru.weldalix.cti;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static ru.weldalix.cti.Host.asterisk;
import static ru.weldalix.cti.Host.console;
import static ru.weldalix.cti.Host.save;

import org.junit.jupiter.api.Test;

/** The operator's page in chromium: a call opens the URL that the call processing script pushes. */
class OperatorPageTest
{
    /**
     * Sends card?caller=<callerNumber> to "operator" when the connected number is 200 and to
     * "noteam" otherwise; e.g. make-call/100/200 opens card?caller=100 for the operator.
     */
    static final String SCRIPT = "api.cti.open(connectedNumber == '200' ? 'operator' : 'noteam', '"
            + Host.url("card?caller=") + "' + callerNumber, 'current'); return callStatus == 'Connected'";

    static void page(Browser browser, String login) throws Exception
    {
        String start = Host.url("").replace("//", "//" + login + ":" + login + "@");
        browser.open(start);
        Browser.waitFor("the host page", () -> browser.text("#gwt-debug-settingsList") != null);
    }

    @Test
    void callOpensTheUrlOnlyForCtiOperators() throws Exception
    {
        save(asterisk(true, SCRIPT, "team-operators"));
        Host.quiet();
        try (Browser operator = new Browser(); Browser outsider = new Browser())
        {
            page(operator, "operator");
            page(outsider, "noteam");
            // The push is only made once the console reports that the operator's page listens, so
            // the card is not sent before the page polls.
            Browser.waitFor("the operator's comet poll", () -> "true".equals(console("api.cti.isListenMessages('operator')")));
            Host.http("POST", "rest-cti/make-call/100/200", "admin", null);
            Browser.waitFor("the card", () -> operator.url().equals(Host.url("card?caller=100")));

            Host.http("POST", "rest-cti/make-call/101/300", "admin", null);
            save(asterisk(false, SCRIPT, "team-operators"));
            page(operator, "operator");
            console("api.cti.open('operator', '" + Host.url("card?caller=102") + "', 'current')");
            // There is no event to wait for when nothing is opened, so the absence is checked
            // after a fixed pause.
            Thread.sleep(3000);
            assertEquals(Host.url("").replace("//", "//operator:operator@"), operator.url());
            assertEquals(Host.url("").replace("//", "//noteam:noteam@"), outsider.url());
        }
    }
}
