/*
 * Tests the call detail record search through the REST endpoint and the script console, and the
 * download of recordings. @BeforeAll empties the cdr table in the database named by the host
 * settings, inserts three calls and writes one recording under Host.RECORDINGS. Of the three
 * calls, u1's recording exists on disk, u2 names a file that does not, and u3 has none. Results
 * are compared by id, so the expected lists also check the order.
 */
package ru.weldalix.cti;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static ru.weldalix.cti.Host.http;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ru.weldalix.host.web.HostServer;

class CdrTest
{
    /**
     * The download must return exactly these bytes.
     */
    static final byte[] RECORDING = { 'R', 'I', 'F', 'F', 1, 2, 3 };

    @BeforeAll
    static void rows() throws Exception
    {
        try (Connection con = DriverManager.getConnection(HostServer.setting("ru.weldalix.cti.cdr.db.url"),
                HostServer.setting("ru.weldalix.cti.cdr.db.user"), HostServer.setting("ru.weldalix.cti.cdr.db.password")))
        {
            con.createStatement().executeUpdate("delete from cdr");
            // Values are bound by position: id, call date, source, destination, connected channel,
            // duration and recording file.
            PreparedStatement insert = con.prepareStatement("insert into cdr values (?, ?, ?, ?, ?, ?, ?)");
            for (Object[] row : new Object[][] { { "u1", "2026-03-05 10:00:00", "100", "200", "SIP/200-0000000a", 30, "rec1.wav" },
                    { "u2", "2026-03-06 11:00:00", "101", "200", "SIP/201-0000000b", 40, "missing.wav" },
                    { "u3", "2026-03-07 12:00:00", "100", "300", "", 0, null } })
            {
                for (int i = 0; i < row.length; i++)
                    insert.setObject(i + 1, i == 1 ? Timestamp.valueOf((String)row[i]) : row[i]);
                insert.executeUpdate();
            }
        }
        // The recording is stored under u1's call date, 2026/03/05, which is the relative path the
        // search reports for it.
        Path day = Host.RECORDINGS.resolve("2026/03/05");
        Files.createDirectories(day);
        Files.write(day.resolve("rec1.wav"), RECORDING);
    }

    static List<String> search(String json) throws Exception
    {
        // The search JSON travels URL-encoded as a path segment.
        String body = http("GET", "rest-cti/cdr/search/" + URLEncoder.encode(json, StandardCharsets.UTF_8), "admin", null).body();
        List<String> ids = new ArrayList<>();
        for (JsonObject record : new Gson().fromJson(body, JsonObject[].class))
            ids.add(record.get("id").getAsString());
        return ids;
    }

    static long millis(String time)
    {
        return Timestamp.valueOf(time).getTime();
    }

    @Test
    void searchFiltersNewestFirst() throws Exception
    {
        // The encoded segment is {"id":"u1"}.
        JsonObject first = new Gson().fromJson(http("GET", "rest-cti/cdr/search/%7B%22id%22%3A%22u1%22%7D", "admin", null)
                .body(), JsonObject[].class)[0];
        // The connected number comes from the channel SIP/200-0000000a rather than from dst.
        assertEquals("200", first.get("connectedNumber").getAsString());
        assertEquals(30, first.get("duration").getAsInt());
        assertEquals("2026/03/05/rec1.wav", first.get("recordingFile").getAsString());
        // The link's uuid is "cdrfile$" plus the relative path, encoded as %24 and %2F.
        assertEquals(Host.url("download?uuid=cdrfile%242026%2F03%2F05%2Frec1.wav"), first.get("recordUrl").getAsString());

        // An empty filter returns every row, newest call first: u3 of 03-07, u2, then u1.
        assertEquals(List.of("u3", "u2", "u1"), search("{}"));
        // A numeric src matches the text column, and the unknown key is ignored.
        assertEquals(List.of("u3", "u1"), search("{\"src\":100,\"unknown\":\"x\"}"));
        // connected 201 matches u2's channel SIP/201-0000000b, although its dst is 200.
        assertEquals(List.of("u2"), search("{\"connected\":\"201\",\"dst\":\"200\"}"));
        // The range 03-05 12:00 to 03-07 00:00 leaves out u1 at 10:00 and u3 at 12:00, keeping u2
        // of 03-06.
        assertEquals(List.of("u2"), search("{\"dateFrom\":" + millis("2026-03-05 12:00:00") + ",\"dateTo\":"
                + millis("2026-03-07 00:00:00") + "}"));
        assertEquals(List.of(), search("{\"src\":\"999\"}"));
        String encoded = Base64.getUrlEncoder().encodeToString("{\"dst\":\"300\"}".getBytes(StandardCharsets.UTF_8));
        // The filter {"dst":"300"} given after "40x" in URL-safe Base64 finds u3; the regex
        // reduces the body to the id.
        assertEquals("[u3]", http("GET", "rest-cti/cdr/search/40x" + encoded, "admin", null).body().replaceAll(".*\"id\":\"(\\w+)\".*", "[$1]"));
        // The console's search takes the same keys as the REST one.
        assertEquals("[u2]", Host.console("api.cdr.search([connected: '201']).collect { it.id }"));
        JsonObject second = new Gson().fromJson(http("GET", "rest-cti/cdr/search/%7B%22id%22%3A%22u2%22%7D", "admin", null)
                .body(), JsonObject[].class)[0];
        // u2's file is missing on disk, so both recording fields are left out.
        assertFalse(second.has("recordingFile") || second.has("recordUrl"));
    }

    @Test
    void recordingDownload() throws Exception
    {
        // Sent directly for a byte body, with the admin's credentials in a Basic Authorization
        // header.
        HttpResponse<byte[]> file = Host.HTTP.send(HttpRequest.newBuilder(URI.create(Host.url("download?uuid=cdrfile$2026/03/05/rec1.wav")))
                .header("Authorization", "Basic " + Base64.getEncoder().encodeToString("admin:admin".getBytes()))
                .build(), HttpResponse.BodyHandlers.ofByteArray());
        assertArrayEquals(RECORDING, file.body());
        assertEquals("audio/wav", file.headers().firstValue("Content-Type").orElse(""));
        // A path leading outside the recordings folder and a file missing on disk both answer 404.
        assertEquals(404, http("GET", "download?uuid=cdrfile$../../etc/passwd", "admin", null).statusCode());
        assertEquals(404, http("GET", "download?uuid=cdrfile$2026/03/06/missing.wav", "admin", null).statusCode());
    }
}
