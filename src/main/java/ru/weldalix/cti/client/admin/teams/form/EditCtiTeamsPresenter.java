/*
 * A dialog for choosing which teams belong to the CTI configuration. onBind first fetches every
 * team's title, sorted by title. Only when that list arrives does it fill the multi-select, finish
 * the base binding, preselect the current teams and show the dialog. init must run before bind. On
 * apply, a clone of the config gets the selected values and is passed to the callback wrapped in a
 * new CtiContext.
 */
package ru.weldalix.cti.client.admin.teams.form;

import com.google.common.collect.Sets;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.Collection;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import ru.weldalix.core.client.common.ObjectService;
import ru.weldalix.core.client.forms.OkCancelPresenter;
import ru.weldalix.core.client.forms.PropertyDialogDisplay;
import ru.weldalix.core.client.mvp.BasicCallback;
import ru.weldalix.core.client.mvp.CallbackPresenter;
import ru.weldalix.core.client.widgets.HasProperties;
import ru.weldalix.core.client.widgets.id.DebugIdBuilder;
import ru.weldalix.core.client.widgets.select2.IStringSelectList;
import ru.weldalix.core.shared.Constants;
import ru.weldalix.core.shared.criteria.DtoCriteria;
import ru.weldalix.core.shared.criteria.Order;
import ru.weldalix.core.shared.dto.DtObject;
import ru.weldalix.cti.client.admin.CtiMessages;
import ru.weldalix.cti.client.admin.context.CtiContext;
import ru.weldalix.cti.shared.elements.CtiConfig;

public class EditCtiTeamsPresenter extends OkCancelPresenter<PropertyDialogDisplay> implements
        CallbackPresenter<CtiContext, CtiContext>
{
    @Inject
    @Named("multiSelectBox")
    private HasProperties.Property<Collection<String>> ctiTeams;

    @Inject
    private CtiMessages messages;

    @Inject
    private ObjectService objectService;

    /**
     * Receives the edited context on apply. It is supplied by init.
     */
    private AsyncCallback<CtiContext> saveCallback;

    /**
     * Read-only source of the current config. Edits go into a clone instead.
     */
    private CtiContext context;

    @Inject
    public EditCtiTeamsPresenter(PropertyDialogDisplay display, EventBus eventBus)
    {
        super(display, eventBus);
    }

    @Override
    public void init(CtiContext context, AsyncCallback<CtiContext> callback)
    {
        this.context = context;
        saveCallback = callback;
    }

    @Override
    public void onApply()
    {
        super.onApply();
        // Because the change goes into a clone, the config held by context is not modified by this
        // presenter.
        CtiConfig result = context.getConfig().cloneIt();
        // A LinkedHashSet keeps the order of the selected values and drops any duplicates.
        result.setCtiTeams(Sets.<String>newLinkedHashSet(ctiTeams.getValue()));
        saveCallback.onSuccess(new CtiContext(result));
    }

    @Override
    public void refreshDisplay()
    {
        super.refreshDisplay();
        setPropertyValues();
    }

    @Override
    protected void onBind()
    {
        setCaption(messages.ctiTeamsEdit());
        // Only the title property is requested, and the teams are ordered by title so the select
        // list is alphabetical.
        DtoCriteria teamCriteria = new DtoCriteria(Constants.Team.FQN)
                .setProperties(new String[]{"title"})
                .addOrders(new Order("title"));
        objectService.listObjects(teamCriteria, new BasicCallback<List<DtObject>>()
        {
            @Override
            protected void handleSuccess(List<DtObject> value)
            {
                bindProperties(value);
                // The base onBind is delayed until the items exist, and the dialog is displayed
                // only from this success handler.
                EditCtiTeamsPresenter.super.onBind();
                refreshDisplay();
                getDisplay().display();
            }
        });
    }

    private void bindProperties(List<DtObject> teams)
    {
        // Each team is added to the select widget with its title and UUID.
        for (DtObject team : teams)
        {
            ((IStringSelectList)ctiTeams.getValueWidget()).addItem(team.getTitle(), team.getUUID());
        }

        ctiTeams.setCaption(messages.ctiTeams());
        DebugIdBuilder.ensureDebugId(ctiTeams, "ctiTeams");
        getDisplay().add(ctiTeams);
    }

    private void setPropertyValues()
    {
        // Preselects the teams stored in the unmodified config held by the context.
        ctiTeams.setValue(context.getConfig().getCtiTeams());
    }
}
