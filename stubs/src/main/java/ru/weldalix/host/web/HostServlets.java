// Stand-in for the host platform: the host's servlets (gwt-dispatch, comet poll, download, script console, host page).
package ru.weldalix.host.web;

import com.google.common.io.ByteStreams;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.customware.gwt.dispatch.server.Dispatch;
import net.customware.gwt.dispatch.server.standard.AbstractStandardDispatchServlet;

import org.springframework.context.ApplicationContext;

import ru.weldalix.core.server.comet.CometService;
import ru.weldalix.core.server.filestorage.File;
import ru.weldalix.core.server.filestorage.spi.storages.StorageStrategyRegistry;
import ru.weldalix.core.server.objectloader.PrefixObjectLoaderRegistry;
import ru.weldalix.core.server.script.ScriptService;
import ru.weldalix.core.shared.Script;
import ru.weldalix.host.SharedSettings;

public class HostServlets
{
    private static final Gson GSON = new Gson();

    private static void write(HttpServletResponse resp, String contentType, String body) throws IOException
    {
        resp.setContentType(contentType);
        resp.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
    }

    /** A servlet over the host's Spring context. */
    abstract static class ContextServlet extends HttpServlet
    {
        protected final ApplicationContext context;

        ContextServlet(ApplicationContext context)
        {
            this.context = context;
        }
    }

    /** gwt-dispatch's servlet over the host's Dispatch, which holds every ActionHandler bean. */
    public static class DispatchServlet extends AbstractStandardDispatchServlet
    {
        private final ApplicationContext context;

        public DispatchServlet(ApplicationContext context)
        {
            this.context = context;
        }

        @Override
        protected Dispatch getDispatch()
        {
            return context.getBean("dispatch", Dispatch.class);
        }
    }

    /** The comet poll: waits for the signed-in login's events and answers them as a JSON array. */
    public static class CometServlet extends ContextServlet
    {
        public CometServlet(ApplicationContext context)
        {
            super(context);
        }

        @Override
        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException
        {
            write(resp, "application/json;charset=UTF-8",
                    GSON.toJson(context.getBean(CometService.class).poll(req.getRemoteUser(), Long.parseLong(HostServer.setting("host.comet.wait")))));
        }
    }

    /** download?uuid=: the object loader by the id's prefix, then the File's storage strategy. */
    public static class DownloadServlet extends ContextServlet
    {
        public DownloadServlet(ApplicationContext context)
        {
            super(context);
        }

        @Override
        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException
        {
            File file;
            try
            {
                file = context.getBean(PrefixObjectLoaderRegistry.class).getFile(req.getParameter("uuid"));
            }
            catch (RuntimeException e)
            {
                resp.sendError(HttpServletResponse.SC_NOT_FOUND, e.getMessage());
                return;
            }
            try (InputStream in = context.getBean(StorageStrategyRegistry.class).getContent(file))
            {
                resp.setContentType(file.getMimeType());
                ByteStreams.copy(in, resp.getOutputStream());
            }
        }
    }

    /** The admin script console: runs the posted Groovy through ScriptService and answers its result. */
    public static class ConsoleServlet extends ContextServlet
    {
        public ConsoleServlet(ApplicationContext context)
        {
            super(context);
        }

        @Override
        protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException
        {
            String body = new String(ByteStreams.toByteArray(req.getInputStream()), StandardCharsets.UTF_8);
            try
            {
                Object result = context.getBean(ScriptService.class).execute(new Script(body, null),
                        new HashMap<String, Object>());
                write(resp, "text/plain;charset=UTF-8", String.valueOf(result));
            }
            catch (Exception e)
            {
                resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                write(resp, "text/plain;charset=UTF-8", String.valueOf(e.getMessage()));
            }
        }
    }

    /** The host page: the GWT host module and the signed-in user's shared settings. */
    public static class PageServlet extends ContextServlet
    {
        public PageServlet(ApplicationContext context)
        {
            super(context);
        }

        @Override
        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException
        {
            try (InputStream in = HostServlets.class.getResourceAsStream("/host-page.html"))
            {
                String page = new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8);
                write(resp, "text/html;charset=UTF-8", page.replace("/*SETTINGS*/", GSON.toJson(context.getBean(SharedSettings.class).collect())));
            }
        }
    }
}
