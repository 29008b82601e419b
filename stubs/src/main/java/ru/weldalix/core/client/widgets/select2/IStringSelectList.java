// Stand-in for the host platform: a list of options with titles and string values.
package ru.weldalix.core.client.widgets.select2;

public interface IStringSelectList<T>
{
    void addItem(String title, String value);
}
