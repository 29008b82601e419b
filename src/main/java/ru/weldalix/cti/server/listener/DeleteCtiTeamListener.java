/*
 * Blocks deletion of any team that the saved telephony settings list among their CTI teams, by
 * throwing before the object is removed. For each pre-delete event, the handler keeps only team
 * objects, reads the current server config and aborts the deletion only when the team's UUID is in
 * that list.
 */
package ru.weldalix.cti.server.listener;

import javax.inject.Inject;

import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

import ru.weldalix.bcp.server.events.BeforeObjectDeletedEvent;
import ru.weldalix.commons.shared.FxException;
import ru.weldalix.core.server.CommonUtils;
import ru.weldalix.core.server.bo.team.Team;
import ru.weldalix.core.server.util.MessageFacade;
import ru.weldalix.core.shared.Constants;
import ru.weldalix.core.shared.IHasMetaInfo;
import ru.weldalix.core.shared.IUUIDIdentifiable;
import ru.weldalix.cti.server.CtiSettingsService;
import ru.weldalix.cti.shared.elements.CtiConfig;

/**
 * Слушатель запрещает удалять команду, выбранную на странице администрирования телефонии.
 */
@Component
public class DeleteCtiTeamListener implements ApplicationListener<BeforeObjectDeletedEvent<IHasMetaInfo>>
{
	@Inject
	private MessageFacade messages;
	@Inject
	private CtiSettingsService settingsService;
	@Inject
	private CommonUtils utils;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onApplicationEvent(BeforeObjectDeletedEvent<IHasMetaInfo> event)
	{
		IHasMetaInfo obj = event.getSource();
		// Objects without a UUID or of another metaclass are ignored, so the listener does nothing
		// for deletions that are not teams.
		if (!(obj instanceof IUUIDIdentifiable) || !Constants.Team.FQN.equals(obj.getMetaClass().fqnOfClass()))
			return;

		CtiConfig settings = settingsService.getCtiServerConfig();

		String teamUUID = ((IUUIDIdentifiable)obj).getUUID();
		// Membership is matched by UUID string, and a team not in the list is deleted normally.
		if (!settings.getCtiTeams().contains(teamUUID))
			return;

		Team team = (Team)utils.getByUUID(teamUUID);
		// The exception thrown from this pre-delete handler is what stops the deletion, and the
		// message names the team by its title.
		throw new FxException(messages.getMessage("cannotDeleteCtiTeam", team.getTitle()), true);
	}

}
