// Stand-in for the host platform: a BasicCallback for start-up requests.
package ru.weldalix.core.client.mvp;

public abstract class OnStartBasicCallback<T> extends BasicCallback<T>
{
}
