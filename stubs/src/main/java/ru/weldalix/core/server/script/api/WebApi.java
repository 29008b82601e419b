// Stand-in for the host platform: web facts, base URL from host.base.url.
package ru.weldalix.core.server.script.api;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class WebApi implements IWebApi
{
    @Value("${host.base.url}")
    private String baseUrl;

    @Override
    public String getBaseUrl()
    {
        return baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }
}
