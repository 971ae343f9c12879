/*
 * Holds a fixed table of recognised crash signatures and finds the first one whose pattern appears
 * as a substring of a given text. CrashHandler calls find on a throwable's string and on each of
 * its stack frames, and writes the matched pattern into the crash marker.
 */
package seo.spider.util;

import seo.spider.columndata.ColumnDataUtils;

public final class KnownCrashes{
    /**
     * Each entry carries the pattern that find compares, plus a heading and an HTML message. Order
     * matters because find stops at the first match. The memory entry's message is built once when
     * the class loads, using the help URL from ColumnDataUtils.
     */
    private static KnownCrash knownCrashes[] = {
            new KnownCrash("OutOfMemoryError", "Memory Allocation Warning", (new StringBuilder("It looks like the Acme Site Crawler failed last time it ran.<br/><br/>This was due to lack of memory.<br/><br/>Please see our <a href='")).append(ColumnDataUtils.getMemoryHelpUrl()).append("'>user guide</a> on how to increase memory allocation to crawl more.").toString()), new KnownCrash("java.awt.Window.initGC", "Crash Warning", "It looks like the Acme Site Crawler failed last time it ran.<br/><br/>This was due to a known Java bug. <br/><br/>This is an intermmitent issue that will be addressed in a future Java update. <br/><br/>More details are available here <a href='https://bugs.openjdk.java.net/browse/JDK-8036927'>JDK-8036927</a>"), new KnownCrash("javax.swing.plaf.basic.BasicDirectoryModel$LoadFilesThread.cancelRunnables", "Crash Warning", "It looks like the Acme Site Crawler failed last time it ran.<br/><br/>This was due to a known Java bug. <br/><br/>This is an intermmitent issue that will be addressed in a future Java update. <br/><br/>More details are available here <a href='https://bugs.openjdk.java.net/browse/JDK-8068244'>JDK-8068244</a>")
    };

    public KnownCrashes(){}

    public static KnownCrash find(String matchString){
        // Stays null when no pattern is contained in matchString, for example for text that
        // mentions only a NullPointerException.
        KnownCrash result = null;
        KnownCrash aknownbug[];
        int i = (aknownbug = knownCrashes).length;
        for(int j = 0; j < i; j++){
            KnownCrash crash = aknownbug[j];
            if(matchString.contains(crash.pattern)){
                result = crash;
                break;
            }
        }
        return result;
    }
}
