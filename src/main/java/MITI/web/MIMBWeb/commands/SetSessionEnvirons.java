package MITI.web.MIMBWeb.commands;

import MITI.web.MIMBWeb.ApplicationObject;
import MITI.web.MIMBWeb.Helper;
import MITI.web.MIMBWeb.SessionMemento;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.struts.chain.contexts.ServletActionContext;

/**
 * Set the session environment.
 *
 * Creates the session memento for the HTTP session and the
 * application object in the application scope when they are
 * missing.
 *
 */
public class SetSessionEnvirons implements Command
{
	public boolean execute(Context context) throws Exception
	{
		ServletActionContext ctx = (ServletActionContext)context;
		HttpServletRequest request = ctx.getRequest();

		SessionMemento memento = (SessionMemento) request.getSession().getAttribute("MEMENTO");
		if (memento == null)
		{
			memento = new SessionMemento(request.getRemoteHost());
		}
		request.getSession().setAttribute("MEMENTO", memento);

		ApplicationObject applModel = (ApplicationObject)ctx.getApplicationScope().get(Helper._APPLICATION_OBJECT);
		if (null == applModel)
		{
			applModel = new ApplicationObject();
			ctx.getApplicationScope().put(Helper._APPLICATION_OBJECT, applModel);
		}

		request.getSession().setAttribute("exportOnly", "false");

		return false;
	}

}
