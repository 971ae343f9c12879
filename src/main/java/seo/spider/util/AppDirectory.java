/*
 * Locates the per-user data directory and, when constructed, creates it if it does not exist,
 * logging a warning when creation fails.
 */
package seo.spider.util;

import java.io.File;

import org.apache.log4j.Logger;

public class AppDirectory{
    private static final Logger logger = Logger.getLogger(AppDirectory.class.getName());

    public AppDirectory(){
        String dataDirectoryPath = getDataDirectory();
        File dataDirectory = new File(dataDirectoryPath);
        if(!dataDirectory.exists() && !dataDirectory.mkdirs()){
            logger.warn((new StringBuilder("Failed to create directory '")).append(dataDirectory.getAbsolutePath()).append("' for an unknown reason.").toString());
        }
    }

    public static String getDataDirectory(){
        // Example: app name My App with home /home/u and separator / gives /home/u/.MyApp; spaces
        // are removed and a leading dot is added.
        String softwareName = (new StringBuilder(".")).append(AppInfo.getAppName().replaceAll(" ", "")).toString();
        String dir = (new StringBuilder(String.valueOf(System.getProperty("user.home")))).append(System.getProperty("file.separator")).append(softwareName).toString();
        return dir;
    }
}
