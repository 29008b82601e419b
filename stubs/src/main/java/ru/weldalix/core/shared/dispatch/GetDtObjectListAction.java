// Stand-in for the host platform: action listing the objects a criteria selects.
package ru.weldalix.core.shared.dispatch;

import net.customware.gwt.dispatch.shared.Action;

import ru.weldalix.core.shared.criteria.DtoCriteria;

public class GetDtObjectListAction implements Action<GetDtObjectListResponse>
{
    private DtoCriteria criteria;

    public GetDtObjectListAction()
    {
    }

    public GetDtObjectListAction(DtoCriteria criteria)
    {
        this.criteria = criteria;
    }

    public DtoCriteria getCriteria()
    {
        return criteria;
    }
}
