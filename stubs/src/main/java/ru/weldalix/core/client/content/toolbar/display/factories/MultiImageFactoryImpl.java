// Stand-in for the host platform: picks toolbar images (none here).
package ru.weldalix.core.client.content.toolbar.display.factories;

public class MultiImageFactoryImpl<T> implements MultiImageFactory<T>
{
}
