/*
 * Declares the JAXB storage serializer for CtiConfig and the named list of initializers that
 * CtiSettingsServiceBean runs at startup. The serializer uses the "CtiConfig" metastorage type,
 * which is the same type DbCtiSettingsInitializer reads back. The initializer list contains only
 * that database initializer.
 */
package ru.weldalix.cti.server;

import com.google.common.collect.Lists;

import java.util.ArrayList;

import javax.inject.Inject;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import ru.weldalix.commons.server.utils.XmlUtils;
import ru.weldalix.core.server.encryption.EncryptionService;
import ru.weldalix.core.server.metastorage.JaxbStorageSerializer;
import ru.weldalix.core.server.metastorage.StorageSerializer;
import ru.weldalix.cti.shared.elements.CtiConfig;
import ru.weldalix.metainfo.server.spi.IServiceInitializer;

@Configuration
public class CtiSerializersConfig
{
    @Inject
    private XmlUtils xmlUtils;
    /**
     * The settings service injects its initializer list by this name, so the bean name and that
     * injection point must stay the same.
     */
    public static final String CTI_SETTINGS_INITIALIZERS_NAME = "CtiSettingsServiceBeanInitializers";

    @Inject
    private DbCtiSettingsInitializer dbCtiSettingsInitializer;
    @Inject
    private EncryptionService encryptionService;

    @Bean
    public StorageSerializer<CtiConfig> getCtiConfigSerializer()
    {
        JaxbStorageSerializer<CtiConfig> serializer = new JaxbStorageSerializer<CtiConfig>();
        serializer.setMetaStorageType("CtiConfig");
        // The JAXB binding is built from the package that contains CtiConfig.
        serializer.setJaxbPackage(CtiConfig.class.getPackage().getName());
        serializer.setXmlUtils(xmlUtils);
        // The encryption service is handed to the serializer along with the XML utilities.
        serializer.setEncryptionService(encryptionService);
        return serializer;
    }

    @Bean(name = CTI_SETTINGS_INITIALIZERS_NAME)
    public ArrayList<IServiceInitializer<CtiSettingsServiceBean>> getCtiSettingsServiceInitializer()
    {
        // A single-element list. Initializers added here run in list order inside the settings
        // service's loading transaction.
        return Lists.<IServiceInitializer<CtiSettingsServiceBean>>newArrayList(dbCtiSettingsInitializer);
    }
}
