/*
 * Writes a block of INFO lines describing the running build, platform, Java runtime, log
 * locations, memory and licence. Each value is gathered from AppInfo, LogConfig, ColumnDataUtils,
 * Licence or system properties. The log paths and logging status come from the shared LogStatus,
 * so they appear empty unless LogConfig.configure ran first. The getters are public so each value
 * can also be read on its own.
 */
package seo.spider.util;

import java.util.Locale;

import org.apache.log4j.Logger;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.licence.Licence;
import seo.spider.licence.LicenceStatus;

public class StartupReport{
    private static final Logger logger;

    private StartupReport(){}

    /**
     * Lines are logged in a fixed order; the licence status line evaluates a new LicenceStatus
     * each time this runs.
     */
    public static void logStartupInfo(){
        logger.info((new StringBuilder("Running: ")).append(AppInfo.getFullName()).toString());
        logger.info((new StringBuilder("Build: ")).append(AppInfo.getBuild()).toString());
        logger.info((new StringBuilder("Platform Info: ")).append(getPlatformInfo()).toString());
        logger.info((new StringBuilder("Java Info: ")).append(getJavaInfo()).toString());
        logger.info((new StringBuilder("Log File: ")).append(getTraceLogPath()).toString());
        logger.info((new StringBuilder("Fatal Log File: ")).append(getCrashLogPath()).toString());
        logger.info((new StringBuilder("Logging Status: ")).append(getLogStatus()).toString());
        logger.info((new StringBuilder("Memory: ")).append(getMemoryInfo()).toString());
        logger.info((new StringBuilder("Licence File: ")).append(Licence.getFilePath()).toString());
        logger.info((new StringBuilder("Licence Status: ")).append(getLicenceStatus()).toString());
        logger.info((new StringBuilder("Locale: ")).append(Locale.getDefault()).toString());
    }

    public static String getMemoryInfo(){
        Runtime runtime = Runtime.getRuntime();
        // Dividing by 0x100000 (1048576) converts bytes to whole megabytes with truncation, so
        // 268435456 bytes gives 256 and 1048575 gives 0.
        long freeMb = runtime.freeMemory() / 0x100000L;
        long totalMb = runtime.totalMemory() / 0x100000L;
        // Free and total come from Runtime here, while used, max and the percentage are taken from
        // ColumnDataUtils.
        return (new StringBuilder("Used ")).append(ColumnDataUtils.getUsedMemoryMb()).append("MB Free ").append(freeMb).append(" MB Total ").append(totalMb).append("MB Max ").append(ColumnDataUtils.getMaxMemoryMb()).append(" MB Using ").append(ColumnDataUtils.getMemoryUsagePercent()).append("%").toString();
    }

    public static String getLogStatus(){
        return LogConfig.getStatus().status;
    }

    public static String getTraceLogPath(){
        return LogConfig.getStatus().tracePath;
    }

    public static String getCrashLogPath(){
        return LogConfig.getStatus().crashPath;
    }

    public static String getPlatformInfo(){
        return (new StringBuilder("Name '")).append(System.getProperty("os.name")).append("' Version '").append(System.getProperty("os.version")).append("' Arch '").append(System.getProperty("os.arch")).append("'").toString();
    }

    public static String getJavaInfo(){
        return (new StringBuilder("Vendor '")).append(System.getProperty("java.vendor")).append("' URL '").append(System.getProperty("java.vendor.url")).append("' Version '").append(System.getProperty("java.version")).append("' Home '").append(System.getProperty("java.home")).append("'").toString();
    }

    public static String getAppFullName(){
        return AppInfo.getFullName();
    }

    public static String getBuildName(){
        return AppInfo.getBuild();
    }

    public static String getLicenceFilePath(){
        return Licence.getFilePath();
    }

    public static String getLicenceStatus(){
        // A fresh LicenceStatus is evaluated on every call rather than cached.
        LicenceStatus licenceStatus = new LicenceStatus();
        return licenceStatus.getLicenceKey().toString();
    }

    static{
        logger = Logger.getLogger(StartupReport.class);
    }
}
