/*
 * Holds two crawl rates in URLs per second, the overall average and the current one; it cannot be
 * changed after construction and can be serialized.
 */
package seo.spider.spider;

import java.io.Serializable;
import java.text.DecimalFormat;

public class SpiderPerformance implements Serializable {
    private static final long serialVersionUID = 1;
    public final double mAverageUrlsPerSecond;
    public final double mCurrentUrlsPerSecond;

    public SpiderPerformance(double averageUrlsPerSecond, double currentUrlsPerSecond) {
        this.mAverageUrlsPerSecond = averageUrlsPerSecond;
        this.mCurrentUrlsPerSecond = currentUrlsPerSecond;
    }

    @Override
    public String toString() {
        // Both rates are printed to two decimals, so 1.5 shows as "1.50" and 2.456 as "2.46".
        DecimalFormat df = new DecimalFormat("0.00");
        return "SpiderPerformance [mAverageUrlsPerSecond=" + df.format(mAverageUrlsPerSecond) + ", mCurrentUrlsPerSecond=" + df.format(mCurrentUrlsPerSecond) + "]";
    }
}
