/*
 * Loads the single stored CtiConfig from metastorage and hands it to the settings service. If the
 * lookup throws MetaStorageException, a new default CtiConfig is stored instead.
 */
package ru.weldalix.cti.server;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

import ru.weldalix.core.server.metastorage.MetaStorageException;
import ru.weldalix.core.server.metastorage.impl.metainfo.MetaStorageService;
import ru.weldalix.cti.shared.elements.CtiConfig;
import ru.weldalix.metainfo.server.spi.IServiceInitializer;

@Component
public class DbCtiSettingsInitializer implements IServiceInitializer<CtiSettingsServiceBean>
{
    @Inject
    private MetaStorageService metaStorage;

    @Override
    public void initialize(CtiSettingsServiceBean service)
    {
        CtiConfig ctiConfig;
        try
        {
            // The type "CtiConfig" matches the serializer's metastorage type, and the object is
            // read under the key "single".
            ctiConfig = (CtiConfig)metaStorage.get("CtiConfig", "single");
        }
        catch(MetaStorageException e)
        {
            ctiConfig = new CtiConfig();
        }
        service.saveCtiServerConfig(ctiConfig);
    }
}
