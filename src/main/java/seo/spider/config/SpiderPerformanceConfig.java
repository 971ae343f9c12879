/*
 * Optional request-rate limit: a switch and a requests-per-second value, off by default.
 */
package seo.spider.config;

import java.io.Serializable;

public class SpiderPerformanceConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    
    public boolean mLimitPerformance = false;       
    /**
     * A double, so rates below one request per second can be stored.
     */
    public double mUrlRequestsPerSecond = 2;         
    
    public String toString() {
        StringBuilder ret = new StringBuilder();
        ret.append("SpiderPerformanceConfig [")
        .append("mLimitPerformance=").append(mLimitPerformance)
        .append(", mUrlRequestsPerSecond=").append(mUrlRequestsPerSecond)
        .append("]");
        return ret.toString();
    }
}
