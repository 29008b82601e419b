// Stand-in for the host platform: the push channel: long-polls GET <host page base>/comet for a JSON array of
// {"login","url","mode"} and fires each entry as OpenUrlEvent.
package ru.weldalix.core.client.comet;

import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.core.client.JsArray;
import com.google.gwt.core.client.JsonUtils;
import com.google.gwt.event.shared.EventHandler;
import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.event.shared.SimpleEventBus;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.Response;
import com.google.gwt.user.client.Timer;

import ru.weldalix.core.shared.comet.events.OpenUrlEvent;

public class CometServiceAsync
{
    private static final int RETRY_MS = 5000;

    private static class Message extends JavaScriptObject
    {
        protected Message()
        {
        }

        final native String get(String key) /*-{ return this[key] == null ? null : String(this[key]); }-*/;
    }

    private final SimpleEventBus handlers = new SimpleEventBus();
    private boolean started;

    public <H extends EventHandler> HandlerRegistration addHandler(GwtEvent.Type<H> type, H handler)
    {
        return handlers.addHandler(type, handler);
    }

    public void start()
    {
        if (started)
            return;
        started = true;
        poll();
    }

    private void poll()
    {
        RequestBuilder rb = new RequestBuilder(RequestBuilder.GET, GWT.getHostPageBaseURL() + "comet");
        try
        {
            rb.sendRequest(null, new RequestCallback()
            {
                @Override
                public void onResponseReceived(Request request, Response response)
                {
                    if (response.getStatusCode() != 200)
                    {
                        retry();
                        return;
                    }
                    try
                    {
                        String text = response.getText();
                        JsArray<Message> messages = text == null || text.trim().isEmpty() ? null
                            : JsonUtils.<JsArray<Message>> safeEval(text);
                        for (int i = 0; messages != null && i < messages.length(); i++)
                        {
                            Message m = messages.get(i);
                            handlers.fireEvent(new OpenUrlEvent(m.get("login"), m.get("url"), m.get("mode")));
                        }
                    }
                    finally
                    {
                        poll();
                    }
                }

                @Override
                public void onError(Request request, Throwable exception)
                {
                    retry();
                }
            });
        }
        catch (Exception e)
        {
            retry();
        }
    }

    private void retry()
    {
        new Timer()
        {
            @Override
            public void run()
            {
                poll();
            }
        }.schedule(RETRY_MS);
    }
}
