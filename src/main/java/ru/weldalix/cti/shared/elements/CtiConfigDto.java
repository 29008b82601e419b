/*
 * Extends CtiConfig with a set of DtObject team entries alongside the inherited string team codes.
 * The set starts empty and keeps insertion order. The inherited copyProperties and cloneIt do not
 * copy it and return a plain CtiConfig.
 */
package ru.weldalix.cti.shared.elements;

import com.google.common.collect.Sets;

import java.util.Set;

import ru.weldalix.core.shared.dto.DtObject;

public class CtiConfigDto extends CtiConfig
{
    private static final long serialVersionUID = -6715547655464210975L;
    private Set<DtObject> ctiTeamsDto = Sets.newLinkedHashSet();
    
    public Set<DtObject> getCtiTeamsDto()
    {
        return ctiTeamsDto;
    }
    public void setCtiTeamsDto(Set<DtObject> ctiTeamsDto)
    {
        this.ctiTeamsDto = ctiTeamsDto;
    }
}
