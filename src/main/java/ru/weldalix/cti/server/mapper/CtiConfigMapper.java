/*
 * Converts a CtiConfig into its DTO. Plain properties are copied first, then, when teams are
 * configured, their titles are loaded through the dispatch layer and appended to the DTO. Dispatch
 * is looked up from the Spring context on first use rather than injected.
 */
package ru.weldalix.cti.server.mapper;

import org.springframework.stereotype.Component;

import ru.weldalix.core.server.SpringContext;
import ru.weldalix.core.server.dispatch.Dispatch;
import ru.weldalix.core.server.mapper.impl.AbstractMapper;
import ru.weldalix.core.shared.Constants;
import ru.weldalix.core.shared.criteria.DtoCriteria;
import ru.weldalix.core.shared.criteria.DtoProperties;
import ru.weldalix.core.shared.criteria.Order;
import ru.weldalix.core.shared.dispatch.GetDtObjectListAction;
import ru.weldalix.core.shared.dispatch.GetDtObjectListResponse;
import ru.weldalix.core.shared.filters.Filters;
import ru.weldalix.cti.shared.elements.CtiConfig;
import ru.weldalix.cti.shared.elements.CtiConfigDto;

/**
 * Маппер для настроек телефонии
 */
@Component
public class CtiConfigMapper extends AbstractMapper<CtiConfig, CtiConfigDto>
{
	private Dispatch dispatch;
	
	public CtiConfigMapper()
	{
		super(CtiConfig.class, CtiConfigDto.class);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void transform(CtiConfig from, CtiConfigDto to, DtoProperties properties)
	{
		// Copies from the config into the DTO, which is the direction this mapper needs.
		from.copyProperties(to);
		
		// With an empty team list no query is sent, and the DTO's team list is left untouched.
		if(!from.getCtiTeams().isEmpty())
		{
			// Loads only the teams whose UUID is in the config list, fetching just their title and
			// sorting by it; UUIDs that match no team yield no entry.
			GetDtObjectListAction action =
				new GetDtObjectListAction(
                    new DtoCriteria(Constants.Team.FQN)
                            .addFilters(Filters.in("UUID", from.getCtiTeams()))
                            .setProperties(new String[]{"title"})
                            .addOrders(new Order("title")));
		
			// The results are appended with addAll, so anything already in the DTO list is kept.
			to.getCtiTeamsDto()
				.addAll(((GetDtObjectListResponse)getDispatch().executeExceptionSafe(action))
						.getObjects());
		}
		
	}
	
	/**
	 * The first call fetches the bean named "dispatch", and later calls reuse the cached
	 * reference.
	 */
	private Dispatch getDispatch()
	{
		if(this.dispatch == null)
			this.dispatch = SpringContext.getInstance().getBean("dispatch", Dispatch.class);
		return this.dispatch;
	}
}
