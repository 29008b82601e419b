// Stand-in for the host platform: lists business objects (UUID and title) that a criteria selects.
package ru.weldalix.core.server.dispatch;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.customware.gwt.dispatch.server.AbstractActionHandler;
import net.customware.gwt.dispatch.server.ExecutionContext;

import org.springframework.stereotype.Component;

import ru.weldalix.core.shared.ITitled;
import ru.weldalix.core.shared.IUUIDIdentifiable;
import ru.weldalix.core.shared.criteria.DtoCriteria;
import ru.weldalix.core.shared.dispatch.GetDtObjectListAction;
import ru.weldalix.core.shared.dispatch.GetDtObjectListResponse;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.host.HostData;

@Component
public class GetDtObjectListActionHandler extends AbstractActionHandler<GetDtObjectListAction, GetDtObjectListResponse>
{
    @Inject
    private HostData data;

    public GetDtObjectListActionHandler()
    {
        super(GetDtObjectListAction.class);
    }

    @Override
    public GetDtObjectListResponse execute(GetDtObjectListAction action, ExecutionContext context)
    {
        DtoCriteria criteria = action.getCriteria();
        List<DtObject> objects = new ArrayList<>();
        for (IUUIDIdentifiable o : data.find(criteria.getFqn(), criteria.getFilters(), criteria.getOrders()))
        {
            objects.add(new DtObject(o.getUUID(), ((ITitled)o).getTitle()));
        }
        return new GetDtObjectListResponse(objects);
    }

    @Override
    public void rollback(GetDtObjectListAction action, GetDtObjectListResponse result, ExecutionContext context)
    {
    }
}
