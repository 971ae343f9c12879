/*
 * Holds current, last-read and peak memory usage figures, which toString prints with a percent
 * sign after each.
 */
package seo.spider.spider;

import org.apache.log4j.Logger;

public class MemoryMonitor {

	static final Logger LOG = Logger.getLogger(MemoryMonitor.class.getName());

	int mCurrentMemoryUsage = 0;
    int mLastReadMemUsage = 0;
    int mPeakUsage = 0;
    
	@Override
    public String toString() {
	    return "MemoryMonitor [mCurrentMemoryUsage=" + mCurrentMemoryUsage
	            + "%, mLastReadMemUsage=" + mLastReadMemUsage
	            + "%, mPeakUsage=" + mPeakUsage + "%]";
    }
}
