/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * the settings of the servlet that talks to the agent. A Java system property
 * of the same name comes before the servlet's init parameter, so that a run or
 * a test points the web application at an agent on this machine.
 */
package MITI.sf.servlet;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

public class ServletServiceProviderEnvironment
{
	private final ServletConfig servletConfig;

	public ServletServiceProviderEnvironment(ServletContext servletContext, ServletConfig servletConfig)
	{
		this.servletConfig = servletConfig;
	}

	/** Loads the configuration kept at this server's URL: the stand-in keeps none beside the settings above. */
	public static void loadConfigProperties(String url)
	{
	}

	public String getParameter(String name)
	{
		String value = System.getProperty(name);
		return (value != null) ? value : servletConfig.getInitParameter(name);
	}
}
