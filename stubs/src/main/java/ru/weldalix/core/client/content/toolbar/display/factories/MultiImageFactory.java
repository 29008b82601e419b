// Stand-in for the host platform: picks toolbar images.
package ru.weldalix.core.client.content.toolbar.display.factories;

public interface MultiImageFactory<T>
{
}
