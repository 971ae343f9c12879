/*
 * Sets up log4j from a properties file kept in the data directory, writing that file only when it
 * is missing, unreadable or stamped with a different build. The static initializer computes the
 * path and the full config text and creates the shared LogStatus. configure then writes the file
 * if stale, hands it to log4j with a reload watch, and records the log paths and outcome in that
 * status for StartupReport.
 */
package seo.spider.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.apache.log4j.PropertyConfigurator;

public final class LogConfig{
    private static final String fileSeparator = System.getProperty("file.separator");
    private static final String lineSeparator = System.getProperty("line.separator");
    private static final String configPath;
    private static final String configContent;
    /**
     * Created in the static block, so getStatus never returns null; its fields are filled only by
     * configure.
     */
    private static LogStatus status;

    public LogConfig(){}

    public static LogStatus getStatus(){
        return status;
    }

    public static void configure(){
        String error = "";
        // A current file is kept as it is, so hand edits survive until the build changes.
        if(isConfigStale())
            error = writeConfig();
        if(error.isEmpty()){
            // log4j checks the file every 5000 ms and reloads it when it changes.
            PropertyConfigurator.configureAndWatch(configPath, 5000L);
            status.tracePath = (new StringBuilder(String.valueOf(logDirectory()))).append(fileSeparator).append("trace.txt").toString();
            status.crashPath = (new StringBuilder(String.valueOf(logDirectory()))).append(fileSeparator).append("crash.txt").toString();
            status.status = "OK";
        } else{
            // On a write failure log4j is not configured here and the paths stay empty; the status
            // carries the exception text after Failed.
            status.status = (new StringBuilder("Failed ")).append(error).toString();
        }
    }

    // The first line of the config file is "#" followed by the build it was written for
    private static boolean isConfigStale(){
        // Example: with build abc, a file whose first line is #abc gives substring(1) equal to
        // abc, so it is not stale; a missing file or a read error counts as stale.
        boolean flag = true;
        File file = new File(configPath);
        if(file.isFile())
            try{
                List lines = Files.readAllLines(Paths.get(configPath, new String[0]), Charset.defaultCharset());
                flag = lines.isEmpty() || ((String)lines.get(0)).isEmpty() || !((String)lines.get(0)).substring(1).equals(AppInfo.getBuild());
            } catch(IOException ioexception){
                flag = true;
            }
        return flag;
    }

    private static String writeConfig(){
        String error = "";
        try(FileWriter fileWriter = new FileWriter(configPath)){
            fileWriter.write(configContent);
        } catch(IOException exception){
            error = exception.toString();
        }
        return error;
    }

    private static String toForwardSlashes(String windowsPath){
        return windowsPath.replace('\\', '/');
    }

    private static String logDirectory(){
        // Creating AppDirectory makes the directory if it is missing, which writeConfig relies on
        // because FileWriter does not create parent directories.
        AppDirectory appDirectory = new AppDirectory();
        return AppDirectory.getDataDirectory();
    }

    static{
        // logDirectory runs first here, so the data directory exists before configure writes the
        // file.
        configPath = (new StringBuilder(String.valueOf(logDirectory()))).append(fileSeparator).append("log4j.properties").toString();
        // The first line, # plus the build, is what isConfigStale compares. INFO and above go to
        // the console and to trace.txt, which rolls at 10240 KB with 3 backups. crash.txt takes
        // only FATAL messages, such as CrashHandler's, and rolls at 2048 KB with 1 backup. Paths
        // use forward slashes because the properties format treats backslashes as escapes.
        configContent = (new StringBuilder("#")).append(AppInfo.getBuild()).append(lineSeparator).append(lineSeparator).append("log4j.rootLogger=INFO, consoleAppender, rollingFileAppender, crashFileAppender").append(lineSeparator).append(lineSeparator).append("log4j.appender.consoleAppender=org.apache.log4j.ConsoleAppender").append(lineSeparator).append("log4j.appender.consoleAppender.layout=org.apache.log4j.PatternLayout").append(lineSeparator).append("log4j.appender.consoleAppender.layout.ConversionPattern=%d [%t] %-5p - %m%n").append(lineSeparator).append(lineSeparator).append("log4j.appender.rollingFileAppender=org.apache.log4j.RollingFileAppender").append(lineSeparator).append("log4j.appender.rollingFileAppender.layout=org.apache.log4j.PatternLayout").append(lineSeparator).append("log4j.appender.rollingFileAppender.layout.ConversionPattern=%d [%t] %-5p - %m%n").append(lineSeparator).append("log4j.appender.rollingFileAppender.MaxBackupIndex=").append("3").append(lineSeparator).append("log4j.appender.rollingFileAppender.File=").append(toForwardSlashes(logDirectory())).append("/").append("trace.txt").append(lineSeparator).append("log4j.appender.rollingFileAppender.MaxFileSize=").append(Integer.toString(10240)).append("KB").append(lineSeparator).append(lineSeparator).append("log4j.appender.crashFileAppender=org.apache.log4j.RollingFileAppender\n").append("log4j.appender.crashFileAppender.layout=org.apache.log4j.PatternLayout\n").append("log4j.appender.crashFileAppender.layout.ConversionPattern=%d [%t] %-5p - %m%n").append(lineSeparator).append("log4j.appender.crashFileAppender.MaxBackupIndex=").append("1").append(lineSeparator).append("log4j.appender.crashFileAppender.File=").append(toForwardSlashes(logDirectory())).append("/").append("crash.txt").append(lineSeparator).append("log4j.appender.crashFileAppender.MaxFileSize=").append(Integer.toString(2048)).append("KB").append(lineSeparator).append("log4j.appender.crashFileAppender.Threshold=FATAL").toString();
        status = new LogStatus();
    }
}
