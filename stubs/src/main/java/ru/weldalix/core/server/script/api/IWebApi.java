// Stand-in for the host platform: web facts for scripts and services.
package ru.weldalix.core.server.script.api;

public interface IWebApi
{
    /** The host's base URL, ending with "/". */
    String getBaseUrl();
}
