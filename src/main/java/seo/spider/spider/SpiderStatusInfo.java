/*
 * Holds a boolean and two strings that cannot change after construction; SpiderStatusTask passes
 * it to the observer's onReadComplete.
 */
package seo.spider.spider;

public final class SpiderStatusInfo {
    public final boolean flag;
    public final String first;
    public final String second;

    public SpiderStatusInfo(boolean flag, String first, String second) {
        this.flag = flag;
        this.first = first;
        this.second = second;
    }
}
