// Stand-in for the host platform: the properties a mapper should fill.
package ru.weldalix.core.shared.criteria;

import com.google.gwt.user.client.rpc.IsSerializable;

public class DtoProperties implements IsSerializable
{
}
