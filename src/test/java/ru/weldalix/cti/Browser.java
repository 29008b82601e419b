/*
 * Runs chromedriver as a child process and speaks its JSON-over-HTTP WebDriver protocol with the
 * JDK HTTP client. The constructor starts the driver on a free port and retries creating a session
 * until the driver answers. Every command goes through call(), which turns an error answer into an
 * IllegalStateException. Lookups through element() poll with waitFor, so text, value, click and
 * type wait up to 20 s for their element, while shown() asks once and reads any failure as not
 * shown. close() ends the session and stops the driver.
 */
package ru.weldalix.cti;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Headless Debian chromium through chromedriver's W3C WebDriver protocol (Selenium's client needs a Guava the
 * module cannot share its classpath with).
 */
final class Browser implements AutoCloseable
{
    private static final Gson GSON = new Gson();
    private final HttpClient http = HttpClient.newHttpClient();
    private final Process driver;
    /**
     * The full URL of the session; every command path is appended to it.
     */
    private final String session;

    Browser() throws Exception
    {
        int port;
        try (ServerSocket socket = new ServerSocket(0))
        {
            // The socket is closed again here, so chromedriver can bind the port it reported.
            port = socket.getLocalPort();
        }
        // The driver's output and errors are merged and discarded.
        driver = new ProcessBuilder("/usr/bin/chromedriver", "--port=" + port).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        String base = "http://127.0.0.1:" + port;
        List<String> args = Arrays.asList("--headless=new", "--no-sandbox", "--disable-gpu", "--disable-dev-shm-usage",
                "--disable-background-networking", "--disable-component-update", "--disable-sync",
                "--user-data-dir=" + Files.createTempDirectory("chromium"));
        Map<String, Object> caps = Map.of("capabilities", Map.of("alwaysMatch", Map.of("browserName", "chrome",
                "goog:chromeOptions", Map.of("binary", "/usr/bin/chromium", "args", args))));
        JsonObject created = null;
        // Connection failures while chromedriver is still starting are retried 200 ms apart; once
        // i passes 50, the 52nd failed attempt is rethrown, after about 10 s.
        for (int i = 0; created == null; i++)
        {
            try
            {
                created = call("POST", base + "/session", caps);
            }
            catch (IOException e)
            {
                if (i > 50)
                    throw e;
                Thread.sleep(200);
            }
        }
        // The session id is under value.sessionId in the creation answer.
        session = base + "/session/" + created.getAsJsonObject("value").get("sessionId").getAsString();
    }

    private JsonObject call(String method, String url, Object body) throws IOException, InterruptedException
    {
        // Bodiless commands still send an empty body.
        HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                .method(method, HttpRequest.BodyPublishers.ofString(body == null ? "" : GSON.toJson(body)))
                .header("Content-Type", "application/json").build();
        JsonObject answer = GSON.fromJson(http.send(request, HttpResponse.BodyHandlers.ofString()).body(), JsonObject.class);
        // An error answer carries an "error" field inside value; throwing lets waitFor treat it as
        // not yet.
        if (answer.get("value").isJsonObject() && answer.getAsJsonObject("value").has("error"))
            throw new IllegalStateException(answer.toString());
        return answer;
    }

    void open(String url) throws Exception
    {
        call("POST", session + "/url", Map.of("url", url));
    }

    /** Waits up to 20 s for the condition; an exception counts as not yet. */
    static void waitFor(String what, Callable<Boolean> condition) throws InterruptedException
    {
        for (int i = 0; i < 100; i++)
        {
            try
            {
                if (Boolean.TRUE.equals(condition.call()))
                    return;
            }
            catch (Exception e)
            {
                // not yet
            }
            Thread.sleep(200);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private String element(String css) throws Exception
    {
        // A one-element array lets the lambda hand the id back out.
        String[] id = new String[1];
        waitFor(css, () -> (id[0] = find(css)) != null);
        return id[0];
    }

    private String find(String css) throws Exception
    {
        JsonObject value = call("POST", session + "/element", Map.of("using", "css selector", "value", css))
                .getAsJsonObject("value");
        // An element reference is an object with a single entry whose value is the element id.
        return value.entrySet().iterator().next().getValue().getAsString();
    }

    /** Whether a displayed element matches now. */
    boolean shown(String css)
    {
        try
        {
            // No waiting here: a missing element makes find throw, and that counts as false.
            return call("GET", session + "/element/" + find(css) + "/displayed", null).get("value").getAsBoolean();
        }
        catch (Exception e)
        {
            return false;
        }
    }

    String text(String css) throws Exception
    {
        return call("GET", session + "/element/" + element(css) + "/text", null).get("value").getAsString();
    }

    String value(String css) throws Exception
    {
        return call("GET", session + "/element/" + element(css) + "/property/value", null).get("value").getAsString();
    }

    void click(String css) throws Exception
    {
        call("POST", session + "/element/" + element(css) + "/click", Map.of());
    }

    void type(String css, String text) throws Exception
    {
        String id = element(css);
        // Clearing first makes the typed text replace the old value; typing "" leaves the field
        // empty.
        call("POST", session + "/element/" + id + "/clear", Map.of());
        call("POST", session + "/element/" + id + "/value", Map.of("text", text));
    }

    String url() throws Exception
    {
        return call("GET", session + "/url", null).get("value").getAsString();
    }

    @Override
    public void close() throws Exception
    {
        try
        {
            // The session is deleted first; the finally block stops the driver even if that fails.
            call("DELETE", session, null);
        }
        finally
        {
            driver.destroy();
        }
    }
}
