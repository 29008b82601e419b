// Stand-in for the host platform: JSON responses of REST controllers.
package ru.weldalix.core.server.rest;

import com.google.gson.JsonObject;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

import ru.weldalix.commons.shared.FxException;

@Component
public class HttpUtils
{
    /** 200 {"status":"ok"}. */
    public ResponseEntity<String> handleOk()
    {
        return responseWithJsonHeader(json("ok", null), HttpStatus.OK);
    }

    /** {"status":"error","message":...}: 400 for a business error (FxException), else 500. */
    public ResponseEntity<String> handleError(Exception e)
    {
        return responseWithJsonHeader(json("error", e.getMessage()),
                e instanceof FxException ? HttpStatus.BAD_REQUEST : HttpStatus.INTERNAL_SERVER_ERROR);
    }

    public static ResponseEntity<String> responseWithJsonHeader(String body, HttpStatus status)
    {
        HttpHeaders headers = new HttpHeaders();
        headers.set(HttpHeaders.CONTENT_TYPE, "application/json;charset=UTF-8");
        return new ResponseEntity<>(body, headers, status);
    }

    private static String json(String status, String message)
    {
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        if (message != null)
            json.addProperty("message", message);
        return json.toString();
    }
}
