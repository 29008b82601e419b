// Stand-in for the host platform: a ListBox as IStringSelectList.
package ru.weldalix.core.client.widgets.select2;

import com.google.gwt.user.client.ui.ListBox;

public class StringSelectList extends ListBox implements IStringSelectList<String>
{
}
