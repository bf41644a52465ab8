/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * transfers of files between this machine and the agent's temp entries.
 */
package MITI.sf.client.axis;

import MITI.sf.client.axis.gen.GenerateTemporaryFileResponse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

public class MimbUtil
{
	/** Creates a temp file on the agent, in a temp directory when its handle is given, named after fileName. */
	public static GenerateTemporaryFileResponse createTempFile(MimbClient client, String directoryHandle, String fileName)
		throws RemoteException, ServiceException
	{
		return client.getFileaccess().generateTemporaryFile(directoryHandle, fileName);
	}

	public static void uploadFile(MimbClient client, String localPath, String fileHandle)
		throws IOException, ServiceException
	{
		client.getFileaccess().uploadFile(fileHandle, null, Files.readAllBytes(new File(localPath).toPath()));
	}

	/** Uploads the files below a local directory into a temp directory of the agent. */
	public static void uploadFiles(MimbClient client, File directory, String directoryHandle)
		throws IOException, ServiceException
	{
		uploadFiles(client, directory, "", directoryHandle);
	}

	private static void uploadFiles(MimbClient client, File directory, String prefix, String directoryHandle)
		throws IOException, ServiceException
	{
		File[] files = directory.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isDirectory())
				uploadFiles(client, files[i], prefix + files[i].getName() + "/", directoryHandle);
			else
				client.getFileaccess().uploadFile(directoryHandle, prefix + files[i].getName(), Files.readAllBytes(files[i].toPath()));
		}
	}

	public static void downloadFile(MimbClient client, String localPath, String fileHandle)
		throws IOException, ServiceException
	{
		write(new File(localPath), client.getFileaccess().downloadFile(fileHandle, null));
	}

	/** Downloads the files of a temp directory of the agent into a local directory. */
	public static void downloadDirectory(MimbClient client, String localPath, String directoryHandle)
		throws IOException, ServiceException
	{
		String[] names = client.getFileaccess().getTemporaryDirectoryContent(directoryHandle);
		new File(localPath).mkdirs();
		for (int i = 0; i < names.length; i++)
			write(new File(localPath, names[i]), client.getFileaccess().downloadFile(directoryHandle, names[i]));
	}

	private static void write(File file, byte[] content) throws IOException
	{
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		Files.write(file.toPath(), content);
	}
}
