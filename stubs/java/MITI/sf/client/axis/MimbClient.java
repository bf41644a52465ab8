/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * the client of the agent at a URL. Each port is a proxy whose calls go to the
 * agent as one HTTP POST: the port's name, the method's name and the arguments,
 * Java-serialized; the agent answers the result, or the fault it threw.
 */
package MITI.sf.client.axis;

import MITI.sf.client.axis.gen.ConfigurationPortType;
import MITI.sf.client.axis.gen.FileAccessPortType;
import MITI.sf.client.axis.gen.FileBrowsePortType;
import MITI.sf.client.axis.gen.LogPortType;
import MITI.sf.client.axis.gen.MimbPortType;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

public class MimbClient
{
	/** Header by which the agent tells itself apart from other servers. */
	public static final String AGENT_HEADER = "X-MIMB-Agent";

	private final String mimbUrl;
	private final URL url;

	public MimbClient(String mimbUrl) throws IOException, ServiceException, MalformedURLException
	{
		if (mimbUrl == null)
			throw new MalformedURLException("No URL of the MIMB WebServices.");
		this.mimbUrl = mimbUrl;
		this.url = new URL(mimbUrl);
		HttpURLConnection connection = open();
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK || connection.getHeaderField(AGENT_HEADER) == null)
				throw new IOException("No MIMB WebServices answer at " + mimbUrl);
		} finally {
			connection.disconnect();
		}
	}

	public String getMimbUrl()
	{
		return mimbUrl;
	}

	public MimbPortType getMimb() throws ServiceException
	{
		return (MimbPortType) port(MimbPortType.class);
	}

	public FileAccessPortType getFileaccess() throws ServiceException
	{
		return (FileAccessPortType) port(FileAccessPortType.class);
	}

	public FileBrowsePortType getFilebrowse() throws ServiceException
	{
		return (FileBrowsePortType) port(FileBrowsePortType.class);
	}

	public ConfigurationPortType getConfiguration() throws ServiceException
	{
		return (ConfigurationPortType) port(ConfigurationPortType.class);
	}

	public LogPortType getLog() throws ServiceException
	{
		return (LogPortType) port(LogPortType.class);
	}

	private HttpURLConnection open() throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(60000);
		return connection;
	}

	private Object port(final Class portType)
	{
		return Proxy.newProxyInstance(portType.getClassLoader(), new Class[] { portType }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
			{
				return call(portType.getSimpleName(), method.getName(), args);
			}
		});
	}

	private Object call(String portName, String methodName, Object[] args) throws RemoteException
	{
		try {
			HttpURLConnection connection = open();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			ObjectOutputStream out = new ObjectOutputStream(connection.getOutputStream());
			out.writeObject(portName);
			out.writeObject(methodName);
			out.writeObject(args);
			out.close();
			ObjectInputStream in = new ObjectInputStream(connection.getInputStream());
			boolean ok = in.readBoolean();
			Object result = in.readObject();
			in.close();
			if (ok)
				return result;
			if (result instanceof RemoteException)
				throw (RemoteException) result;
			throw new RemoteException("The MIMB WebServices failed.", (Throwable) result);
		} catch (RemoteException e) {
			throw e;
		} catch (IOException e) {
			throw new RemoteException("Cannot reach the MIMB WebServices at " + mimbUrl, e);
		} catch (ClassNotFoundException e) {
			throw new RemoteException("Unknown answer of the MIMB WebServices.", e);
		}
	}
}
