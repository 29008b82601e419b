// Stand-in for the host platform: a filter over business objects.
package ru.weldalix.core.shared.filters;

import com.google.gwt.user.client.rpc.IsSerializable;

public interface IObjectFilter extends IsSerializable
{
}
