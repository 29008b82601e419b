// Stand-in for the host platform: JAXB XML serializer; HasPassword passwords are stored encrypted.
package ru.weldalix.core.server.metastorage;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import ru.weldalix.commons.server.utils.XmlUtils;
import ru.weldalix.core.server.encryption.EncryptionService;
import ru.weldalix.core.shared.encryption.HasPassword;

public class JaxbStorageSerializer<T> implements StorageSerializer<T>
{
    private String metaStorageType;
    private String jaxbPackage;
    private XmlUtils xmlUtils;
    private EncryptionService encryptionService;
    private JAXBContext context;

    public void setMetaStorageType(String metaStorageType)
    {
        this.metaStorageType = metaStorageType;
    }

    public void setJaxbPackage(String jaxbPackage)
    {
        this.jaxbPackage = jaxbPackage;
    }

    public void setXmlUtils(XmlUtils xmlUtils)
    {
        this.xmlUtils = xmlUtils;
    }

    public void setEncryptionService(EncryptionService encryptionService)
    {
        this.encryptionService = encryptionService;
    }

    @Override
    public String getMetaStorageType()
    {
        return metaStorageType;
    }

    /** Writes the password encrypted; the value's own password and flag are left as they were. */
    @Override
    public String serialize(T value)
    {
        HasPassword hasPassword = value instanceof HasPassword ? (HasPassword)value : null;
        String password = hasPassword == null ? null : hasPassword.getPassword();
        boolean encrypted = hasPassword != null && hasPassword.isPasswordEncrypted();
        try
        {
            if (password != null && !encrypted)
            {
                hasPassword.setPassword(encryptionService.encrypt(password));
                hasPassword.setPasswordEncrypted(true);
            }
            return xmlUtils.toXml(getContext(), value);
        }
        catch (JAXBException e)
        {
            throw new MetaStorageException(e.toString(), e);
        }
        finally
        {
            if (hasPassword != null)
            {
                hasPassword.setPassword(password);
                hasPassword.setPasswordEncrypted(encrypted);
            }
        }
    }

    /** Reads the value with its password decrypted. */
    @SuppressWarnings("unchecked")
    @Override
    public T deserialize(String data)
    {
        try
        {
            T value = (T)xmlUtils.fromXml(getContext(), data);
            if (value instanceof HasPassword && ((HasPassword)value).isPasswordEncrypted())
            {
                HasPassword hasPassword = (HasPassword)value;
                hasPassword.setPassword(encryptionService.decrypt(hasPassword.getPassword()));
                hasPassword.setPasswordEncrypted(false);
            }
            return value;
        }
        catch (JAXBException e)
        {
            throw new MetaStorageException(e.toString(), e);
        }
    }

    private synchronized JAXBContext getContext() throws JAXBException
    {
        if (context == null)
            context = JAXBContext.newInstance(jaxbPackage, getClass().getClassLoader());
        return context;
    }
}
