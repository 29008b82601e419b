// Stand-in for the host platform: starts the host's Spring context and serves it with Jetty on 127.0.0.1.
package ru.weldalix.host.web;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumSet;
import java.util.Properties;

import javax.servlet.DispatcherType;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.filter.DelegatingFilterProxy;
import org.springframework.web.servlet.DispatcherServlet;

public class HostServer
{
    private final Server server;
    private final AnnotationConfigWebApplicationContext context;

    private HostServer(Server server, AnnotationConfigWebApplicationContext context)
    {
        this.server = server;
        this.context = context;
    }

    /** Host settings: host.properties, each value overridable by -D. */
    public static String setting(String key)
    {
        Properties properties = new Properties();
        try (InputStream in = HostServer.class.getResourceAsStream("/host.properties"))
        {
            properties.load(in);
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
        return System.getProperty(key, properties.getProperty(key));
    }

    /** Starts the host on the given port (0 takes a free one); host.base.url follows the port unless set by -D. */
    public static HostServer start(int port) throws Exception
    {
        Server server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        server.addConnector(connector);
        connector.open();
        System.setProperty("host.base.url",
                System.getProperty("host.base.url", "http://127.0.0.1:" + connector.getLocalPort() + "/"));

        AnnotationConfigWebApplicationContext context = new AnnotationConfigWebApplicationContext();
        context.register(HostConfig.class);

        ServletContextHandler handler = new ServletContextHandler(ServletContextHandler.SESSIONS);
        handler.setContextPath("/");
        handler.setResourceBase(setting("host.web.dir"));
        handler.addEventListener(new ContextLoaderListener(context));
        handler.addFilter(new FilterHolder(new DelegatingFilterProxy("springSecurityFilterChain", context)), "/*",
                EnumSet.of(DispatcherType.REQUEST));
        handler.addServlet(new ServletHolder(new DispatcherServlet(context)), "/rest-cti/*");
        handler.addServlet(new ServletHolder(new HostServlets.DispatchServlet(context)), "/host/dispatch");
        handler.addServlet(new ServletHolder(new HostServlets.CometServlet(context)), "/comet");
        handler.addServlet(new ServletHolder(new HostServlets.DownloadServlet(context)), "/download");
        handler.addServlet(new ServletHolder(new HostServlets.ConsoleServlet(context)), "/console");
        handler.addServlet(new ServletHolder(new HostServlets.PageServlet(context)), "");
        handler.addServlet(new ServletHolder(new DefaultServlet()), "/");
        server.setHandler(handler);
        server.start();
        if (!context.isActive())
        {
            server.stop();
            throw new IllegalStateException("The host's Spring context failed to start");
        }
        return new HostServer(server, context);
    }

    public AnnotationConfigWebApplicationContext getContext()
    {
        return context;
    }

    public void stop() throws Exception
    {
        server.stop();
    }

    public static void main(String[] args) throws Exception
    {
        start(Integer.parseInt(setting("host.http.port"))).server.join();
    }
}
