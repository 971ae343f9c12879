/*
 * The user-agent strings sent with requests and matched against robots rules. Both are taken from
 * AppInfo.
 */
package seo.spider.config;

import java.io.Serializable;

import seo.spider.util.AppInfo;

public class SpiderUserAgentConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The values are evaluated when an instance is created. A loaded config keeps the stored
     * strings instead.
     */
    public String mUserAgent = AppInfo.getUserAgent();
    public String mRobotsUserAgent = AppInfo.getAppName();
    
    public String toString() {
        StringBuilder t = new StringBuilder();
        t.append("SpiderUserAgentConfig [")
        .append("mUserAgent=").append(mUserAgent)
        .append(", mRobotsUserAgent=").append(mRobotsUserAgent)
        .append("]");
        return t.toString();
    }
}
