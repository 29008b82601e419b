// Stand-in for the host platform: maps objects with the AbstractMapper bean registered for their classes.
package ru.weldalix.core.server.mapper;

import java.util.List;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

import ru.weldalix.commons.shared.FxException;
import ru.weldalix.core.server.mapper.impl.AbstractMapper;
import ru.weldalix.core.shared.criteria.DtoProperties;

@Component
public class MappingService
{
    @Inject
    private List<AbstractMapper<?, ?>> mappers;

    /** Transforms with the first mapper whose classes accept from and to; returns to. */
    @SuppressWarnings("unchecked")
    public <F, T> T transform(F from, T to)
    {
        for (AbstractMapper<?, ?> mapper : mappers)
        {
            if (mapper.getFromClass().isInstance(from) && mapper.getToClass().isInstance(to))
            {
                ((AbstractMapper<F, T>)mapper).transform(from, to, new DtoProperties());
                return to;
            }
        }
        throw new FxException("No mapper from " + from.getClass().getName() + " to " + to.getClass().getName());
    }
}
