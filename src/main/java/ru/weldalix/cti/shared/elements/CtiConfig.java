/*
 * Holds CTI server settings: address, port, server type, credentials, the call processing script
 * and its info, and the team codes. JAXB maps the fields directly, writing scalars as attributes
 * and the script and teams as child elements. The class also supports Java serialization and GWT
 * RPC. copyProperties copies all ten fields into another instance and shares the ScriptInfo
 * reference, but adds the team codes into the target's own set. getServerType substitutes REST
 * when no type is set, and isPasswordEncrypted treats a missing flag as false.
 */
package ru.weldalix.cti.shared.elements;

import com.google.common.collect.Sets;
import com.google.gwt.user.client.rpc.IsSerializable;

import java.io.Serializable;
import java.util.LinkedHashSet;

import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import ru.weldalix.core.shared.ScriptInfo;
import ru.weldalix.core.shared.encryption.HasPassword;
import ru.weldalix.metainfo.shared.elements.HasEnabled;

/**
 * Элемент, хранящий настройки сервера СTI.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "cti-config")
@XmlRootElement(name = "cti-config")
public class CtiConfig implements HasEnabled, HasPassword, Serializable, IsSerializable
{

    private static final long serialVersionUID = -8723014372634204822L;

    /**
     * Each string equals the name of the matching field; for example, SCRIPT is
     * "callProcessingScript".
     */
    public static final String SERVER_TYPE = "serverType";
    public static final String SERVER_ADDRESS = "serverAddress";
    public static final String PORT = "port";
    public static final String PASSWORD = "password";
    public static final String PASSWORD_ENCRYPTED = "passwordEncrypted";
    public static final String USERNAME = "username";
    public static final String SCRIPT = "callProcessingScript";
    public static final String SCRIPT_INFO = "callProcessingScriptInfo";

    public static enum ServerType
    {
        ASTERISK, REST;
    }

    /**
     * <code>true</code> - телефонная интеграция включена.
     */
    @XmlAttribute
    private boolean enabled = false;

    /**
     * With no name given, the attribute takes the field name, for example serverAddress="...".
     */
    @XmlAttribute
    private String serverAddress;
    /**
     * Stays 0 when the attribute is missing from the XML.
     */
    @XmlAttribute
    private int port;
    /**
     * Null when unset or missing from the XML; getServerType then reports REST.
     */
    @XmlAttribute
    private ServerType serverType;

    /**
     * логин для доступа к серверу.
     */
    @XmlAttribute
    private String username;
    /**
     * пароль для доступа к серверу.
     */
    @XmlAttribute
    private String password;
    /**
     * признак того, что пароль зашифрован.
     */
    @XmlAttribute
    private Boolean passwordEncrypted;

    /**
     * Starts as "", but the setter accepts any value, and CtiScriptModulesProvider replaces null
     * with "".
     */
    @XmlElement
    private String callProcessingScript = "";
    @XmlElement
    private ScriptInfo callProcessingScriptInfo;

    /**
     * Written as cti-teams holding one team element per code; the LinkedHashSet keeps insertion
     * order and drops duplicates.
     */
    @XmlElementWrapper(name = "cti-teams")
    @XmlElement(name = "team")
    private LinkedHashSet<String> ctiTeams = Sets.newLinkedHashSet();

    public CtiConfig cloneIt()
    {
        // A new instance starts with an empty team set, so the clone's teams match the source's
        // exactly.
        return copyProperties(new CtiConfig());
    }

    /**
     * Every field except ctiTeams is overwritten. Teams are added into the target's existing set,
     * so the result is a merge; for example, target {a} plus source {b} gives {a, b}. The target
     * is returned so calls can be chained.
     */
    public CtiConfig copyProperties(CtiConfig copy)
    {
        copy.enabled = enabled;
        copy.serverAddress = serverAddress;
        copy.port = port;
        copy.serverType = serverType;
        copy.username = username;
        copy.password = password;
        copy.passwordEncrypted = passwordEncrypted;
        copy.callProcessingScript = callProcessingScript;
        copy.callProcessingScriptInfo = callProcessingScriptInfo;
        copy.ctiTeams.addAll(ctiTeams);
        return copy;
    }

    public String getCallProcessingScript()
    {
        return callProcessingScript;
    }

    public ScriptInfo getCallProcessingScriptInfo()
    {
        return callProcessingScriptInfo;
    }

    public LinkedHashSet<String> getCtiTeams()
    {
        // Returns the live set, so changes made through it change this config.
        return ctiTeams;
    }

    @Override
    public String getPassword()
    {
        return password;
    }

    public int getPort()
    {
        return port;
    }

    public String getServerAddress()
    {
        return serverAddress;
    }

    public ServerType getServerType()
    {
        if (serverType == null)
            return ServerType.REST;
        return serverType;
    }

    public String getUserName()
    {
        return username;
    }

    @Override
    public boolean isEnabled()
    {
        return enabled;
    }

    @Override
    public boolean isPasswordEncrypted()
    {
        // A null flag counts as not encrypted.
        return Boolean.TRUE.equals(passwordEncrypted);
    }

    public CtiConfig setCallProcessingScript(String callProcessingScript)
    {
        this.callProcessingScript = callProcessingScript;
        // Returns this so setter calls can be chained.
        return this;
    }

    public void setCallProcessingScriptInfo(@Nullable ScriptInfo callProcessingScriptInfo)
    {
        this.callProcessingScriptInfo = callProcessingScriptInfo;
    }

    public void setCtiTeams(LinkedHashSet<String> ctiTeams)
    {
        // Stores the caller's set itself, so later changes to it show up in this config.
        this.ctiTeams = ctiTeams;
    }

    public CtiConfig setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        return this;
    }

    @Override
    public void setPassword(String password)
    {
        this.password = password;
    }

    @Override
    public void setPasswordEncrypted(boolean passwordEncrypted)
    {
        // Once set, the flag is no longer null.
        this.passwordEncrypted = passwordEncrypted;
    }

    public void setPort(int port)
    {
        this.port = port;
    }

    public void setServerAddress(String serverAddress)
    {
        this.serverAddress = serverAddress;
    }

    public void setServerType(ServerType serverType)
    {
        this.serverType = serverType;
    }

    public void setUserName(String username)
    {
        this.username = username;
    }
}
