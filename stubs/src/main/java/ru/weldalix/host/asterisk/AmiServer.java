// Stand-in for Asterisk: a manager-interface (AMI) server on 127.0.0.1 that fakes a call per Originate.
package ru.weldalix.host.asterisk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Speaks the AMI of Asterisk 1.8 as far as asterisk-java 1.0.0 needs: banner, Challenge, MD5 (or plain) Login,
 * the version commands, Ping, Logoff and Originate. An Originate is answered "Success" and followed, on every
 * logged-in session, by the events of a call from SIP/&lt;src&gt; to &lt;exten&gt; that is answered and hung up.
 * Received actions are kept (the last {@value #KEPT_ACTIONS}) for tests and printed to stdout.
 * <p>
 * Run with -Dasterisk.port=5038 -Dasterisk.user=cti -Dasterisk.secret=secret.
 */
public class AmiServer
{
    public static final String BANNER = "Asterisk Call Manager/1.1";
    public static final String VERSION = "Asterisk 1.8.32.3 built by stand-in @ localhost on a x86_64 running Linux";
    static final int KEPT_ACTIONS = 1000;

    private final int port;
    private final String user;
    private final String secret;
    private final List<Map<String, String>> actions = new ArrayList<>();
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final AtomicInteger sequence = new AtomicInteger();
    private final long started = System.currentTimeMillis() / 1000;
    private final Random random = new Random();
    private volatile ServerSocket server;

    public AmiServer(int port, String user, String secret)
    {
        this.port = port;
        this.user = user;
        this.secret = secret;
    }

    public static void main(String[] args) throws Exception
    {
        AmiServer ami = new AmiServer(Integer.getInteger("asterisk.port", 5038), System.getProperty("asterisk.user", "cti"),
                System.getProperty("asterisk.secret", "secret"));
        ami.start();
        Thread.currentThread().join();
    }

    public synchronized void start() throws IOException
    {
        if(server != null) return;
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("AMI stand-in listening on 127.0.0.1:" + getPort() + " (user " + user + ")");
        daemon("ami-accept", this::accept);
    }

    public synchronized void stop()
    {
        ServerSocket s = server;
        server = null;
        close(s);
        for(Session session : sessions)
        {
            close(session.socket);
        }
        sessions.clear();
    }

    /** The bound port (the real one when constructed with 0), or -1 when not started. */
    public int getPort()
    {
        ServerSocket s = server;
        return s == null ? -1 : s.getLocalPort();
    }

    /**
     * Copies of the received actions, oldest first. asterisk-java sends the keys in lower case; the maps ignore key
     * case, so get("Channel") works.
     */
    public List<Map<String, String>> getActions()
    {
        synchronized(actions)
        {
            List<Map<String, String>> copy = new ArrayList<>();
            for(Map<String, String> a : actions)
            {
                copy.add(caseless(a));
            }
            return copy;
        }
    }

    /** The received actions with the given Action name (case-insensitive). */
    public List<Map<String, String>> getActions(String name)
    {
        List<Map<String, String>> result = new ArrayList<>();
        for(Map<String, String> a : getActions())
        {
            if(name.equalsIgnoreCase(a.get("Action"))) result.add(a);
        }
        return result;
    }

    public void clearActions()
    {
        synchronized(actions)
        {
            actions.clear();
        }
    }

    private void accept()
    {
        ServerSocket s = server;
        while(s != null && !s.isClosed())
        {
            try
            {
                Session session = new Session(s.accept());
                sessions.add(session);
                daemon("ami-session", session::run);
            }
            catch (IOException e)
            {
                // closed by stop()
            }
        }
    }

    private void record(Map<String, String> action)
    {
        System.out.println("AMI <- " + action);
        synchronized(actions)
        {
            if(actions.size() >= KEPT_ACTIONS) actions.remove(0);
            actions.add(action);
        }
    }

    /** Events of an answered call SIP/src -> exten, sent to every logged-in session. */
    private void call(Map<String, String> a)
    {
        String channel = a.getOrDefault("Channel", "SIP/0");
        String src = channel.substring(channel.indexOf('/') + 1);
        String exten = a.getOrDefault("Exten", "");
        String context = a.getOrDefault("Context", "default");
        String name = a.getOrDefault("CallerID", src);
        int n1 = sequence.incrementAndGet();
        int n2 = sequence.incrementAndGet();
        String c1 = String.format("%s-%08x", channel, n1);
        String c2 = String.format("SIP/%s-%08x", exten, n2);
        String u1 = started + "." + n1;
        String u2 = started + "." + n2;
        broadcast("Newchannel", "Channel", c1, "ChannelState", "0", "ChannelStateDesc", "Down", "CallerIDNum", src,
                "CallerIDName", name, "AccountCode", "", "Exten", exten, "Context", context, "Uniqueid", u1);
        broadcast("Newchannel", "Channel", c2, "ChannelState", "0", "ChannelStateDesc", "Down", "CallerIDNum", exten,
                "CallerIDName", exten, "AccountCode", "", "Exten", "", "Context", context, "Uniqueid", u2);
        broadcast("Dial", "SubEvent", "Begin", "Channel", c1, "Destination", c2, "CallerIDNum", src, "CallerIDName", name,
                "ConnectedLineNum", exten, "ConnectedLineName", exten, "UniqueID", u1, "DestUniqueID", u2, "Dialstring", exten);
        broadcast("Newstate", "Channel", c2, "ChannelState", "5", "ChannelStateDesc", "Ringing", "CallerIDNum", exten,
                "CallerIDName", exten, "ConnectedLineNum", src, "ConnectedLineName", name, "Uniqueid", u2);
        broadcast("Newstate", "Channel", c2, "ChannelState", "6", "ChannelStateDesc", "Up", "CallerIDNum", exten,
                "CallerIDName", exten, "ConnectedLineNum", src, "ConnectedLineName", name, "Uniqueid", u2);
        broadcast("OriginateResponse", "ActionID", a.get("ActionID"), "Response", "Success", "Channel", c1, "Context", context,
                "Exten", exten, "Reason", "4", "Uniqueid", u1, "CallerIDNum", src, "CallerIDName", name);
        broadcast("Hangup", "Channel", c2, "Uniqueid", u2, "CallerIDNum", exten, "CallerIDName", exten, "ConnectedLineNum", src,
                "ConnectedLineName", name, "Cause", "16", "Cause-txt", "Normal Clearing");
        broadcast("Hangup", "Channel", c1, "Uniqueid", u1, "CallerIDNum", src, "CallerIDName", name, "ConnectedLineNum", exten,
                "ConnectedLineName", exten, "Cause", "16", "Cause-txt", "Normal Clearing");
    }

    private void broadcast(String event, String... fields)
    {
        String[] kv = new String[fields.length + 4];
        kv[0] = "Event";
        kv[1] = event;
        kv[2] = "Privilege";
        kv[3] = "call,all";
        System.arraycopy(fields, 0, kv, 4, fields.length);
        for(Session session : sessions)
        {
            // Every logged-in session gets these events whatever its Events setting or its user's
            // read permissions, unlike Asterisk, which filters events by both.
            if(session.loggedIn) session.send(kv);
        }
    }

    private static Map<String, String> caseless(Map<String, String> from)
    {
        Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if(from != null) map.putAll(from);
        return map;
    }

    private static String md5(String s)
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static void daemon(String name, Runnable r)
    {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private static void close(AutoCloseable c)
    {
        try
        {
            if(c != null) c.close();
        }
        catch (Exception e)
        {
            // ignored
        }
    }

    /** One manager connection. */
    private class Session
    {
        final Socket socket;
        final Writer out;
        volatile boolean loggedIn;
        String challenge;

        Session(Socket socket) throws IOException
        {
            this.socket = socket;
            this.out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        void run()
        {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)))
            {
                write(BANNER + "\r\n");
                Map<String, String> action = caseless(null);
                String line;
                while((line = in.readLine()) != null)
                {
                    int colon = line.indexOf(':');
                    if(colon > 0)
                    {
                        action.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                    }
                    else if(line.isEmpty() && !action.isEmpty())
                    {
                        record(action);
                        if(!handle(action)) break;
                        action = caseless(null);
                    }
                }
            }
            catch (IOException e)
            {
                // connection dropped
            }
            finally
            {
                loggedIn = false;
                sessions.remove(this);
                close(socket);
            }
        }

        /** Answers an action; false closes the session. */
        boolean handle(Map<String, String> a)
        {
            String id = a.get("ActionID");
            String action = a.getOrDefault("Action", "").toLowerCase();
            if(action.equals("challenge"))
            {
                challenge = String.valueOf(100000000 + random.nextInt(900000000));
                send("Response", "Success", "ActionID", id, "Challenge", challenge);
                return true;
            }
            if(action.equals("login"))
            {
                String key = a.get("Key");
                loggedIn = user.equals(a.get("Username")) && (key != null && challenge != null
                        ? key.equalsIgnoreCase(md5(challenge + secret)) : secret.equals(a.get("Secret")));
                send("Response", loggedIn ? "Success" : "Error", "ActionID", id, "Message",
                        loggedIn ? "Authentication accepted" : "Authentication failed");
                return loggedIn;
            }
            if(action.equals("logoff"))
            {
                send("Response", "Goodbye", "ActionID", id, "Message", "Thanks for all the fish.");
                return false;
            }
            if(!loggedIn)
            {
                send("Response", "Error", "ActionID", id, "Message", "Authentication Required");
                return true;
            }
            switch(action)
            {
                case "ping":
                    send("Response", "Success", "ActionID", id, "Ping", "Pong", "Timestamp", System.currentTimeMillis() / 1000.0 + "");
                    break;
                case "command":
                    String command = a.getOrDefault("Command", "");
                    // Only "show version" and "core show version" give output in this stub; any
                    // other command is answered as unknown, unlike Asterisk, which runs it as a
                    // CLI command.
                    String output = command.matches("(core )?show version") ? VERSION
                            : "No such command '" + command + "' (type 'core show help " + command + "' for help)";
                    write("Response: Follows\r\nPrivilege: Command\r\n" + (id == null ? "" : "ActionID: " + id + "\r\n")
                            + output + "\n--END COMMAND--\r\n\r\n");
                    break;
                case "originate":
                    // Every Originate is treated as asynchronous and queued, and nothing is
                    // dialed. The call events are made up on a separate thread, and the call is
                    // always answered and then hung up with cause 16. Asterisk, by contrast, dials
                    // the channel, may wait for the answer when Async is not set, and reports what
                    // really happened.
                    send("Response", "Success", "ActionID", id, "Message", "Originate successfully queued");
                    daemon("ami-call", () -> call(a));
                    break;
                default:
                    send("Response", "Error", "ActionID", id, "Message", "Invalid/unknown command: " + a.get("Action"));
            }
            return true;
        }

        /** Writes "Key: Value" lines (null values skipped) and the terminating blank line. */
        void send(String... kv)
        {
            StringBuilder sb = new StringBuilder();
            for(int i = 0; i + 1 < kv.length; i += 2)
            {
                if(kv[i + 1] != null) sb.append(kv[i]).append(": ").append(kv[i + 1]).append("\r\n");
            }
            write(sb.append("\r\n").toString());
        }

        synchronized void write(String s)
        {
            try
            {
                out.write(s);
                out.flush();
            }
            catch (IOException e)
            {
                close(socket);
            }
        }
    }
}
