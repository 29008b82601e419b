package ru.weldalix.cti.server.asterisk.cdr;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Named;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import ru.weldalix.core.server.EncryptedValueProvider;

/**
 * Настройки поиска CDR
 */
@Component
public class AsteriskCDRSettings
{
    @Value("${ru.weldalix.cti.cdr.db.url}")
    private String dbUrl;

    @Value("${ru.weldalix.cti.cdr.db.user}")
    private String user;

    /**
     * The password comes from the provider on each getPassword call rather than from a plain
     * property.
     */
    @Inject
    @Named("ctiCdrDbPasswordProvider")
    private EncryptedValueProvider password;

    @Value("${ru.weldalix.cti.cdr.path}")
    private String path;

    /**
     * Возвращает адрес базы данных CDR
     */
    public String getDbUrl()
    {
        return dbUrl;
    }

    /**
     * Возвращает полный путь до файла
     * @param filename имя файла
     * @return путь до файла
     */
    public String getFullPath(String filename)
    {
        // An empty filename yields the folder path with a trailing separator. CDRFileObjectLoader
        // uses it as the base folder.
        return getPath() + File.separator + filename;
    }

    /**
     * Возвращает пароль пользователя базы данных CDR
     */
    public String getPassword()
    {
        return password.get();
    }

    /**
     * Возвращает путь до папки CDR
     */
    public String getPath()
    {
        return path;
    }

    /**
     * Возвращает имя пользователя базы данных CDR
     */
    public String getUser()
    {
        return user;
    }
}
