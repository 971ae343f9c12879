/*
 * Holds a boolean and two strings that cannot change after construction, with the same fields as
 * SpiderStatusInfo but as its own type.
 */
package seo.spider.spider;

public final class SpiderProgressInfo {
    public final boolean flag;
    public final String first;
    public final String second;

    public SpiderProgressInfo(boolean flag, String first, String second) {
        this.flag = flag;
        this.first = first;
        this.second = second;
    }
}
