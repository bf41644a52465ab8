package MITI.web.MIMBWeb;

import java.io.File;

/**
 * Container for web application stuff that should be in the application scope.
 */
public class Helper
{
	/**  Cache scope key */
	public static final Object _APPLICATION_OBJECT = "_APPLICATION_OBJECT";

	public static final String _MEMENTO = "MEMENTO";

	public static final String _SERVICENAME = "MIMBWebServices";

	public static final String KEY_TYPEOF_BRIDGES  = "type";
	public static final String KEY_TYPEOF_URL  = "url";
	public static final String KEY_ID_BRIDGE  = "bridgeId";
	public static final String KEY_NUMBER_OF_ROWS  = "numberRows";

	public static final String KEY_TYPEOF_SERVER  = "servername";
	public static final String KEY_TYPEOF_HOST  = "host";
	public static final String KEY_TYPEOF_PORT  = "port";
	public static final String DIRECTION_IMPORT  = "import";
	public static final String DIRECTION_EXPORT  = "export";
	/**Relative directory for temporary files */
	public static final String PATH_TEMP_DIR = new StringBuffer(File.separator).append("temp").toString();

	public static final String KEY_TYPEOF_FILELOCATION = "remoteLocation";
	public static final Object KEY_TYPEOF_DOWNLOADFILE  = "downloadFile";
	public static final Object KEY_TYPEOF_LOCALFILE  = "localFile";
	public static final Object KEY_TYPEOF_USERID  = "userId";
	public static final Object KEY_TYPEOF_VALIDATIONCHECK  = "validationCheck";
	public static final Object KEY_TYPEOF_IMPORTBRIDGE  = "importBridge";
	public static final Object KEY_TYPEOF_EXPORTBRIDGE  = "exportBridge";
	public static final Object KEY_TYPEOF_MAPPING_FILTER  = "mappingFilter";
	public static final Object KEY_FILENAME  = "fileName";
	public static final Object KEY_TYPEOF_CACHE  = "useCache";
	public static final String _EXPORTONLY  = "exportOnly";
	public static final Object KEY_TYPEOF_PATH  = "path";

	public static boolean isDirectionImport(Object obj)
    {
        return (Helper.DIRECTION_IMPORT.equals(((String[]) obj)[0]));
    }

	public static boolean isDirectionExport(Object obj)
    {
        return (Helper.DIRECTION_EXPORT.equals(((String[]) obj)[0]));
    }

} // end Helper class
