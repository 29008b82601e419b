// Stand-in for the host platform: information about a stored script (GWT-RPC and JAXB bindable).
package ru.weldalix.core.shared;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.io.Serializable;

public class ScriptInfo implements Serializable, IsSerializable
{
    private static final long serialVersionUID = 1L;

    private String code;

    public ScriptInfo()
    {
    }

    public ScriptInfo(String code)
    {
        this.code = code;
    }

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }
}
