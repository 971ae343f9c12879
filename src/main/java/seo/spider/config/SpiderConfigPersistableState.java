/*
 * Bundles every config section that is saved to and loaded from disk as one serialized object.
 * DefaultConfigSaver writes an instance of it. When it is read back, its readObject fills in any
 * section that the stored data lacks. A new instance builds each section with its own defaults,
 * and the crawl section depends on the full-version flag.
 */
package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class SpiderConfigPersistableState implements Serializable {
    private static final long serialVersionUID = 1L;

    public SpiderCrawlConfig mCrawlConfig;
    public SpiderConfigExcludeManager mExcludeManger;
    public SpiderCustomConfig mCustomConfig;
    public SpiderUserAgentConfig mUserAgentConfig;
    public SpiderInternalURLConfig mInteralURLConfig;
    public SpiderPerformanceConfig mPerformanceConfig;
    public SpiderURLReWritingConfig mUrlReWritingConfig;
    public SpiderFilterWatermarkConfig mFilterWaterMarksConfig;
    
    /**
     * The flag is passed only to SpiderCrawlConfig, which uses it to turn on the total URL limit
     * when the full version is off.
     */
    public SpiderConfigPersistableState(boolean fullVersion) {
        mCrawlConfig = new SpiderCrawlConfig(fullVersion);
        mExcludeManger = new SpiderConfigExcludeManager();
        mCustomConfig = new SpiderCustomConfig();
        mInteralURLConfig = new SpiderInternalURLConfig();
        mUserAgentConfig = new SpiderUserAgentConfig();
        mPerformanceConfig = new SpiderPerformanceConfig();
        mUrlReWritingConfig = new SpiderURLReWritingConfig();
        mFilterWaterMarksConfig = new SpiderFilterWatermarkConfig();
    }

    /**
     * Deserialization runs no constructor or field initializer. Any section missing from the
     * stream therefore arrives as null.
     */
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
    {
        // The stored fields must be read before the null checks below can see what was present.
        ois.defaultReadObject();

        // Sections absent from the serialized data are created with defaults
        if (this.mInteralURLConfig == null) {
          this.mInteralURLConfig = new SpiderInternalURLConfig();
        }

        if (this.mUserAgentConfig == null) {
          this.mUserAgentConfig = new SpiderUserAgentConfig();
        }

        if (this.mPerformanceConfig == null) {
          this.mPerformanceConfig = new SpiderPerformanceConfig();
        }

        if (this.mUrlReWritingConfig == null) {
          this.mUrlReWritingConfig = new SpiderURLReWritingConfig();
        }

        if (this.mFilterWaterMarksConfig == null)
          this.mFilterWaterMarksConfig = new SpiderFilterWatermarkConfig();
    }
    
    /**
     * Used for logging. Each section supplies its own toString.
     */
    public String toString() {
        StringBuilder ret = new StringBuilder();
        ret.append("SpiderConfigPersistableState [")
        .append("mCrawlConfig=").append(mCrawlConfig)
        .append(", mExcludeManger=").append(mExcludeManger)
        .append(", mCustomConfig=").append(mCustomConfig)
        .append(", mUserAgentConfig=").append(mUserAgentConfig)
        .append(", mInternalURLConfig= ").append(mInteralURLConfig)
        .append(", mPerformanceConfig= ").append(mPerformanceConfig)
        .append(", mUrlReWritingConfig= ").append(mUrlReWritingConfig)
        .append("]");
        
        return ret.toString();
    }
}
