package MITI.web.MIMBWeb.commands;

import MITI.web.MIMBWeb.Helper;
import MITI.web.MIMBWeb.SessionMemento;
import MITI.web.MIMBWeb.exceptions.CommandFaultException;

import java.util.Map;

/**
 * Adds a host to the session's list of remote hosts.
 * The next command of the chain answers the list.
 */
public class AddRemoteHost extends AbstractCommand {

    public String runCommand(Map queryParams, SessionMemento sessionMemento) 
                             throws CommandFaultException {
        if (sessionMemento == null)
            return formatAsErrorMessageJSON(SessionMemento.getNullMessage());

        String name = ((String[]) queryParams.get(Helper.KEY_TYPEOF_SERVER))[0];
        String host = ((String[]) queryParams.get(Helper.KEY_TYPEOF_HOST))[0];
        String port = ((String[]) queryParams.get(Helper.KEY_TYPEOF_PORT))[0];

        sessionMemento.addRemoteHost(name, host, port);

        return null;
    }
}
