// Stand-in for the host platform: copies an object of class F onto one of class T; registered with MappingService.
package ru.weldalix.core.server.mapper.impl;

import ru.weldalix.core.shared.criteria.DtoProperties;

public abstract class AbstractMapper<F, T>
{
    private final Class<F> fromClass;
    private final Class<T> toClass;

    public AbstractMapper(Class<F> fromClass, Class<T> toClass)
    {
        this.fromClass = fromClass;
        this.toClass = toClass;
    }

    public Class<F> getFromClass()
    {
        return fromClass;
    }

    public Class<T> getToClass()
    {
        return toClass;
    }

    public abstract void transform(F from, T to, DtoProperties properties);
}
