/*
 * One recognised crash signature: the pattern that KnownCrashes.find looks for in a crash text,
 * and the title and HTML message shown at the next start.
 */
package seo.spider.util;

public final class KnownCrash{
    public final String pattern;
    public final String title;
    public final String message;

    public KnownCrash(String pattern, String title, String message){
        this.pattern = pattern;
        this.title = title;
        this.message = message;
    }
}
