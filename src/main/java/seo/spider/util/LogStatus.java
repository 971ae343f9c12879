/*
 * Holds the trace and crash log paths and a status text, all empty strings until
 * LogConfig.configure fills them.
 */
package seo.spider.util;

public final class LogStatus{
    String tracePath;
    String crashPath;
    String status;

    public LogStatus(){
        tracePath = "";
        crashPath = "";
        status = "";
    }
}
