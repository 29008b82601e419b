/*
 * Gives user scripts, under the code "cti", one entry point to the Asterisk manager connection and
 * the comet push channel. makeCall first checks the server connection, then normalises both
 * numbers with getPhoneNumber and picks a dialplan context from params, falling back to the
 * default. It then sends an asynchronous OriginateAction. reconnect logs off and back in on the
 * same injected ManagerConnection. Checked library exceptions from both methods are rethrown as
 * FxException. isListenMessages combines CTI team membership from settings with a live comet
 * connection for the login, and open pushes a URL event to one user.
 */
package ru.weldalix.cti.server.script;

import static ru.weldalix.cti.shared.Constants.OriginateAction.CONTEXT;
import static ru.weldalix.cti.shared.Constants.OriginateAction.CONTEXT_DEFAULT;

import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Map;

import javax.inject.Inject;

import org.asteriskjava.manager.AuthenticationFailedException;
import org.asteriskjava.manager.ManagerConnection;
import org.asteriskjava.manager.TimeoutException;
import org.asteriskjava.manager.action.OriginateAction;
import org.springframework.stereotype.Component;

import ru.weldalix.commons.shared.FxException;
import ru.weldalix.commons.shared.utils.StringUtilities;
import ru.weldalix.core.server.bo.employee.Employee;
import ru.weldalix.core.server.bo.employee.EmployeeDao;
import ru.weldalix.core.server.comet.CometService;
import ru.weldalix.core.server.comet.connections.ConnectionsRegistry;
import ru.weldalix.core.server.util.MessageFacade;
import ru.weldalix.core.shared.comet.events.OpenUrlEvent;
import ru.weldalix.cti.server.CtiSettingsService;
import ru.weldalix.cti.server.asterisk.AsteriskConnectionService;

/**
 * Интерфейс АПИ для удобства доступа из пользовательских скриптов
 *
 * @see AsteriskConnectionService
 */
@Component
public class CtiApi implements ICtiApi
{

    @Inject
    private AsteriskConnectionService asteriskService;
    @Inject
    private ManagerConnection managerConnection;
    @Inject
    private CometService comet;
    @Inject
    private ConnectionsRegistry cometConnections;
    @Inject
    private MessageFacade messages;
    @Inject
    private EmployeeDao<Employee> employeeDao;
    @Inject
    private CtiSettingsService ctiSettings;

    public String code()
    {
        return "cti";
    }

    /**
     * Прослушиваются ли сообщения от клиента (сотрудника) с заданным логином.
     * 
     * @param login - login at WELDALIX (not phone)
     */
    public boolean isListenMessages(String login)
    {
        Employee employee = employeeDao.getByLogin(login);
        // Both conditions must hold: the employee found by this login belongs to a CTI team in the
        // settings, and a comet connection is registered for the same login.
        return ctiSettings.isEmployeeInCtiTeams(employee) && cometConnections.isConnected(login);
    }

    /**
     * Сделать исходящий звонок. С параметрами по умолчанию
     */
    public void makeCall(String src, String dst)
    {
        // An empty map has no context entry, so getOriginateContext chooses CONTEXT_DEFAULT.
        makeCall(src, dst, ImmutableMap.<String, String> of());
    }

    /**
     * Сделать исходящий звонок (используется ManagerConnection из asteriskJava)
     * @param src Номер телефона инициатора
     * @param dst Номер телефона получателя
     * @param params Параметры вызова
     */
    @Override
    public void makeCall(String src, String dst, Map<String, String> params)
    {
        // The connection is checked before any number is validated or any action is built.
        asteriskService.checkServerConnected();
        src = getPhoneNumber(src);
        dst = getPhoneNumber(dst);

        OriginateAction originateAction = new OriginateAction();
        // The call starts on the caller's SIP peer and then dials dst as the extension in the
        // chosen context at priority 1; for example, src "+7 (495) 123" gives the channel
        // "SIP/+7495123".
        originateAction.setChannel("SIP/" + src);
        originateAction.setContext(getOriginateContext(params));
        originateAction.setExten(dst);
        originateAction.setCallerId("Call " + dst);
        originateAction.setPriority(1);
        // 30 * 1000 = 30000 milliseconds, or 30 seconds, to wait for the originating channel to
        // answer.
        originateAction.setTimeout(30 * 1000L);
        // With async set, sendAction does not wait for the originate to finish.
        originateAction.setAsync(Boolean.TRUE);

        try
        {
            managerConnection.sendAction(originateAction);
        }
        catch (IOException | TimeoutException | IllegalArgumentException | IllegalStateException e)
        {
            // Script callers see a single unchecked exception type for connection, timeout and
            // argument failures.
            throw new FxException(e);
        }
    }

    /**
     * Открыть указанный url у указанного клиента (пользователя) через COMET
     *
     * @param login - login at WELDALIX (not phone)
     * @param url адрес для открытия
     * @param mode режим открытия
     */
    public void open(String login, String url, String mode)
    {
        comet.send(new OpenUrlEvent(login, url, mode));
    }

    /**
     * Переподключиться к серверу
     */
    public void reconnect()
    {
        try
        {
            // Logoff comes before login so that a new manager session replaces the current one on
            // the same connection object.
            managerConnection.logoff();
            managerConnection.login();
        }
        catch (IllegalStateException | IOException | AuthenticationFailedException | TimeoutException e)
        {
            throw new FxException(e);
        }
    }

    private String getOriginateContext(Map<String, String> params)
    {
        String context = params.get(CONTEXT);
        // An empty context entry selects CONTEXT_DEFAULT, "default". A non-empty one is used as
        // given; for example, {context: "ext-local"} dials in ext-local.
        return StringUtilities.isEmpty(context) ? CONTEXT_DEFAULT : context;
    }

    private String getPhoneNumber(String str)
    {
        if (StringUtilities.isEmpty(str))
            throw new FxException(messages.getMessage("CtiApi.phone.empty"));

        // Removes spaces, hyphens, plus signs and parentheses. Everything left must be a digit;
        // for example, "+7 (495) 123-45" becomes "749512345".
        String phoneNumber = str.replaceAll(" |-|\\+|\\(|\\)", "");
        for (char c : phoneNumber.toCharArray())
        {
            // The message gets the original input and the first bad character; for example, "12a"
            // reports 'a'. Characters such as '*' or '#' are also rejected.
            if (!Character.isDigit(c))
                throw new FxException(messages.getMessage("CtiApi.phone.incorrectSymbol", str, c));
        }

        // Only a leading plus is put back: "+7 (495) 123-45" gives "+749512345", while a plus
        // anywhere else is dropped.
        return str.startsWith("+") ? '+' + phoneNumber : phoneNumber;
    }
}
