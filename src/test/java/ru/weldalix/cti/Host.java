package ru.weldalix.cti;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import net.customware.gwt.dispatch.server.Dispatch;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.context.SecurityContextHolder;

import ru.weldalix.core.server.comet.CometService;
import ru.weldalix.cti.server.asterisk.AsteriskConnectionService;
import ru.weldalix.cti.shared.dispatch.SaveCtiConfigAction;
import ru.weldalix.cti.shared.elements.CtiConfig;
import ru.weldalix.cti.shared.elements.CtiConfigDto;
import ru.weldalix.host.asterisk.AmiServer;
import ru.weldalix.host.web.HostServer;

/** The program as the README starts it, once per test run: the Asterisk stand-in and the host with the module. */
final class Host
{
    static final AmiServer AMI = new AmiServer(0, "cti", "secret");
    static final Path RECORDINGS;
    static HostServer server;
    static final HttpClient HTTP = HttpClient.newHttpClient();

    static
    {
        try
        {
            System.setProperty("host.data.dir", Files.createTempDirectory("host-data").toString());
            RECORDINGS = Files.createTempDirectory("cdr");
            System.setProperty("ru.weldalix.cti.cdr.path", RECORDINGS.toString());
            // long enough for the first call events of a cold JVM (script compile), short for polls that get nothing
            System.setProperty("host.comet.wait", "5000");
            AMI.start();
            server = HostServer.start(0);
        }
        catch (Exception e)
        {
            throw new ExceptionInInitializerError(e);
        }
    }

    static void restart() throws Exception
    {
        bean(AsteriskConnectionService.class).disconnect();
        server.stop();
        System.clearProperty("host.base.url");
        server = HostServer.start(0);
    }

    static <T> T bean(Class<T> type)
    {
        return server.getContext().getBean(type);
    }

    static String url(String path)
    {
        return System.getProperty("host.base.url") + path;
    }

    static HttpResponse<String> http(String method, String path, String login, String body) throws Exception
    {
        String auth = Base64.getEncoder().encodeToString((login + ":" + login).getBytes(StandardCharsets.UTF_8));
        HttpRequest request = HttpRequest.newBuilder(URI.create(url(path))).header("Authorization", "Basic " + auth)
                .method(method, HttpRequest.BodyPublishers.ofString(body == null ? "" : body)).build();
        return HTTP.send(request, HttpResponse.BodyHandlers.ofString());
    }

    /** Runs a script in the admin script console and answers its result. */
    static String console(String script) throws Exception
    {
        return http("POST", "console", "admin", script).body();
    }

    /** Runs the callable signed in as the login (admins get ROLE_ADMIN, like the host's sign-in). */
    static <T> T as(String login, Callable<T> callable) throws Exception
    {
        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(login, null,
                AuthorityUtils.createAuthorityList("admin".equals(login) ? "ROLE_ADMIN" : "ROLE_USER")));
        try
        {
            return callable.call();
        }
        finally
        {
            SecurityContextHolder.clearContext();
        }
    }

    /** Settings of type ASTERISK for the stand-in, with the given teams and script. */
    static CtiConfig asterisk(boolean enabled, String script, String... teams)
    {
        CtiConfig config = new CtiConfig();
        config.setServerType(CtiConfig.ServerType.ASTERISK);
        config.setServerAddress("127.0.0.1");
        config.setPort(AMI.getPort());
        config.setUserName("cti");
        config.setPassword("secret");
        config.setCtiTeams(new LinkedHashSet<>(List.of(teams)));
        config.setCallProcessingScript(script);
        return config.setEnabled(enabled);
    }

    /** Saves through the host's Dispatch as the admin, as the settings screen does. */
    static CtiConfigDto save(CtiConfig config) throws Exception
    {
        return retried(() -> (CtiConfigDto)as("admin",
                () -> bean(Dispatch.class).execute(new SaveCtiConfigAction(config)).get()));
    }

    /**
     * asterisk-java 1.0.0 now and then loses a login that follows its logoff at once (the old reader thread reads
     * the new socket), on one CPU nearly every second time, so a step that reconnects is tried up to eight times.
     */
    static <T> T retried(Callable<T> step) throws Exception
    {
        for (int i = 1;; i++)
        {
            try
            {
                return step.call();
            }
            catch (Exception | AssertionError e)
            {
                if (i == 8)
                    throw e;
                Thread.sleep(100);
            }
        }
    }

    /** Lets the events of earlier calls pass, then drops what they pushed to the operator. */
    static void quiet() throws Exception
    {
        Thread.sleep(1000);
        bean(CometService.class).poll("operator", 0);
    }

    static List<Map<String, String>> originates()
    {
        return AMI.getActions("Originate");
    }
}
