// Stand-in for the host platform: an object with a title.
package ru.weldalix.core.shared;

import com.google.common.base.Function;

public interface ITitled
{
    Function<ITitled, String> TITLE_EXTRACTOR = new Function<ITitled, String>()
    {
        @Override
        public String apply(ITitled input)
        {
            return input == null ? null : input.getTitle();
        }
    };

    String getTitle();
}
