/*
 * Sends files to the browser as an attachment, reading the download type, the list of paths, the
 * target name and a work folder from the chain context. A FILE request with one path streams that
 * file directly. Several paths, or a DIRECTORY request, are first written into a zip at
 * filePath/defaultName, and that archive is then streamed. When execute completes it returns
 * false, so the chain continues after the body has been written.
 */
package MITI.web.MIMBWeb.commands;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.struts.chain.contexts.ServletActionContext;

public class DownloadFile implements Command {    
    /**
     * Context keys that callers must use when putting values. FILES holds an ArrayList of path
     * strings, which is read by index and cast to String.
     */
    public static final Object TYPE      = "downloadType";
    public static final Object FILE_PATH = "filePath";
    public static final Object DEFAULT_NAME = "defaultName";
    public static final Object FILES     = "files";
    
    /**
     * The only TYPE values handled. Any other value, null included, writes nothing, and execute
     * just returns false.
     */
    public static final String _FILE = "FILE";
    public static final String _DIRECTORY = "DIRECTORY";

    public boolean execute(Context context) throws Exception {        
        ServletActionContext actionContext = (ServletActionContext)context;
        HttpServletResponse httpResponse = (HttpServletResponse)actionContext.getResponse();

        String type = (String) context.get( DownloadFile.TYPE);
        ArrayList filenames = (ArrayList) context.get( DownloadFile.FILES);
        String defaultName = (String) context.get( DownloadFile.DEFAULT_NAME);
        String filePath = (String) context.get( DownloadFile.FILE_PATH);
        
        
        if ( _FILE.equals(type) ) {
            // A single file is sent unchanged under defaultName. Otherwise all the listed files
            // are zipped into one archive.
            if ( filenames.size() == 1 ) {
                this.streamFile(httpResponse, (String)filenames.get(0), defaultName);
            } else {
                // The archive is built in the work folder under the download name, e.g. filePath
                // /tmp and defaultName out.zip give /tmp/out.zip.
                String fname = filePath + File.separator + defaultName;
                ZipOutputStream out = null;
                try {
                    out = new ZipOutputStream(new FileOutputStream(fname));
                    this.zipFiles(filenames, out);
                    // Closing finishes the zip format, so it must happen before streamFile reads
                    // the archive back.
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // When the zip stream had been opened, it is closed and the exception is
                    // rethrown, so no download is streamed.
                    if (out != null) {
                        out.close();
                        throw e;
                    }
                }
                this.streamFile(httpResponse, fname, defaultName);
            }
        } 
        else if ( _DIRECTORY.equals(type) ) {
            // Only the first entry of the list is used, and it is taken as the folder to archive.
            String directory = (String) filenames.get(0);           
            
            String fname = filePath + File.separator + defaultName;
            ZipOutputStream out = null;
            try {
                out = new ZipOutputStream(new FileOutputStream(fname));
                this.zipDirectory(directory, out);
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
                if (out != null) {
                    out.close();
                    throw e;
                }
            }  
            
            this.streamFile(httpResponse, fname, defaultName);
        }       
        
        return false;
    }
    
    /**
     * If the file cannot be opened, writes a short notice as text/plain and returns true.
     * Otherwise it sets the download headers and copies the bytes in 1024-byte chunks, returning
     * false. Callers ignore the result.
     */
    private boolean streamFile(HttpServletResponse httpResponse, String filename, String defaultName) throws IOException {
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(filename));
        } catch (Exception e) {
            PrintWriter writer = httpResponse.getWriter();
            httpResponse.setContentType("text/plain");
            writer.println("<html><body>");
            writer.println("The file - ");
            writer.println(filename);
            writer.println(" - cannot be located");
            writer.println("</body></html>");
            
            return true;
        }
        
        // Headers must be set before getOutputStream starts the body.
        httpResponse.setContentType("application/x-download");
        httpResponse.setHeader("Content-Disposition", "attachment; filename=" + defaultName);
        OutputStream out = httpResponse.getOutputStream();
        
        byte[] buf = new byte[1024];
        int len = -1;
        try {
            // A SocketException during the copy ends it quietly. The finally block still closes
            // the input.
            while ((len = in.read(buf, 0, buf.length)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (SocketException e) {
        } finally {
            in.close();
        }
        
        return false;
    }
    
    /**
     * Walks the folder recursively into the same stream, so nested files end up in one archive.
     * Each entry is named by f.getPath(), which is built from the directory argument and is not
     * relative to it; e.g. directory /data/x with file a.txt gives the entry /data/x/a.txt.
     */
    private void zipDirectory(String directory, ZipOutputStream out) throws Exception {
        try {
            File dir = new File(directory);
            String[] files = dir.list();
            byte[] buf = new byte[2156];
            int len = 0;
            for (int i=0; i < files.length; i++) {
                File f = new File(dir, files[i]);
                
                if ( f.isDirectory() ) {
                    zipDirectory( f.getPath(), out);
                } else {                
                    FileInputStream in = new FileInputStream(f);
                    // putNextEntry must come before the file's bytes are written. The next
                    // putNextEntry, or closing the stream, ends this entry.
                    out.putNextEntry(new ZipEntry(f.getPath()));
                    try {
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                    } finally {
                        in.close();
                    }
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }
    
    /**
     * Uses the same copy loop as zipDirectory, but over a flat list. Each entry is named by the
     * path string as given, so a repeated path makes putNextEntry throw a ZipException, which
     * reaches execute.
     */
    private void zipFiles(ArrayList files, ZipOutputStream out) throws Exception {
        
        try {
            byte[] buf = new byte[2156];

            int len = 0;
            for (int i=0; i < files.size(); i++) {
                File f = new File( (String)files.get(i) );
                
                FileInputStream in = new FileInputStream(f);
                out.putNextEntry(new ZipEntry(f.getPath()));
                try {
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    in.close();
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }
}
