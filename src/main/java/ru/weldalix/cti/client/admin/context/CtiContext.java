/*
 * Mutable holder for the current CTI server config, passed by reference between the rule presenter
 * and its save callback so both see a replaced config.
 */
package ru.weldalix.cti.client.admin.context;

import ru.weldalix.cti.shared.elements.CtiConfig;

/**
 * Контекст конфигурации CTI сервера.
 *
 */

public class CtiContext
{
    private CtiConfig config;

    public CtiContext(CtiConfig config)
    {
        this.config = config;
    }

    public CtiConfig getConfig()
    {
        return config;
    }

    public CtiContext setConfig(CtiConfig config)
    {
        this.config = config;
        return this;
    }
}
