/*
 * Holds the crawl behaviour switches and numeric limits. Defaults are set in one place for a new
 * instance and restored by name when reading saved data. The constructor applies the defaults, and
 * readObject rebuilds every field from the stream. Because readObject supplies its own fallback
 * for each field, data saved before a field existed still loads. The other sections reach this
 * class through SpiderConfigPersistableState, which creates it with the full-version flag.
 */
package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class SpiderCrawlConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    

    public boolean mCheckImages;
    public boolean mCheckCSS;
    public boolean mCheckJavaScript;
    public boolean mCheckExternalLinks;
    public boolean mFollowInternalNoFollow;
    public boolean mfollowExternalNoFollow;
    public boolean mIgnoreRobots;
    public boolean mLimitSearchTotal;
    public int mSearchTotalLimit;
    public boolean mLimitSearchDepth;
    public int mSearchDepthLimit;
    public int mMaxThreads;
    public boolean mCheckSWF;
    public boolean mCheckLinksOutsideFolder;
    public boolean mAllowCookies;
    public int mResponseTimeoutInSeconds;
    public boolean mRequestAuthentication;
    public int mMax5xxRetries;
    public boolean mPauseOnHighMemoryUsage;
    public boolean mAlwaysFollowRedirects;
    public boolean mRespectNoindex;
    public boolean mRespectCanonical;
    public int mMaxRedirects;
    public boolean mLimitMaxURLLength;
    public int mMaxURLLength;
    public boolean mLimitMaxFolderDepth;
    public int mMaxFolderDepth;
    public boolean mLimitMaxNumQueryStrings;
    public int mMaxNumQueryStrings;
    public boolean mCrawlCanonicals;
    
    /**
     * With the full version off, the total search limit is switched on. mSearchTotalLimit keeps
     * its default of 500.
     */
    public SpiderCrawlConfig(boolean fullVersionEnabled) {
        applyDefaults();
        
        if (!fullVersionEnabled) {
            applyDefaults();
            this.mLimitSearchTotal = true;
        }
    }
    
    
    /**
     * These are the baseline values for a new config. All the depth, URL-length, folder-depth and
     * query-string limits start switched off. Their numeric values, 0, 115, 5 and 5, are still set
     * so they are ready when a limit is enabled. There are 5 threads, a 20-second response
     * timeout, 5 redirects and no 5xx retries.
     */
    private void applyDefaults() {
        
        this.mCheckCSS = true;
        this.mCheckImages = true;
        this.mCheckJavaScript = true;
        this.mCheckSWF = true;
        this.mCheckExternalLinks = true;
        this.mFollowInternalNoFollow = false;
        this.mfollowExternalNoFollow = false;
        this.mIgnoreRobots = false;
        this.mLimitSearchDepth = false;
        this.mSearchDepthLimit = 0;
        this.mLimitSearchTotal = false;
        this.mSearchTotalLimit = 500;
        this.mMaxThreads = 5;
        this.mCheckLinksOutsideFolder = true;
        this.mAllowCookies = false;
        this.mResponseTimeoutInSeconds = 20;
        this.mRequestAuthentication = true;
        this.mMax5xxRetries = 0;
        this.mPauseOnHighMemoryUsage = true;
        this.mAlwaysFollowRedirects = false;
        this.mRespectNoindex = false;  
        this.mRespectCanonical = false; 
        this.mMaxRedirects = 5;
        this.mLimitMaxURLLength = false;
        this.mMaxURLLength = 115;
        this.mLimitMaxFolderDepth =false;
        this.mMaxFolderDepth = 5;
        this.mLimitMaxNumQueryStrings = false;
        this.mMaxNumQueryStrings = 5;
        this.mCrawlCanonicals =true;

    }
    

    /**
     * The fields are read by name with readFields instead of defaultReadObject. A field absent
     * from older saved data then gets the fallback given here rather than failing. Neither the
     * constructor nor the field initializers run during deserialization. A field added to the
     * class therefore stays false or 0 after loading unless a line for it is added here too.
     */
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
    {
        ObjectInputStream.GetField fields = ois.readFields();

        // The type of the fallback argument picks the GetField.get overload. It must match the
        // stored field's type, or the read throws IllegalArgumentException.
        this.mCheckCSS = fields.get("mCheckCSS", true);

        this.mCheckImages = fields.get("mCheckImages", true);

        this.mCheckJavaScript = fields.get("mCheckJavaScript", true);

        this.mCheckSWF = fields.get("mCheckSWF", true);

        this.mCheckExternalLinks = fields.get("mCheckExternalLinks", true);

        this.mFollowInternalNoFollow = fields.get("mFollowInternalNoFollow", false);

        this.mfollowExternalNoFollow = fields.get("mfollowExternalNoFollow", false);

        this.mIgnoreRobots = fields.get("mIgnoreRobots", false);

        this.mLimitSearchDepth = fields.get("mLimitSearchDepth", false);

        // A depth limit of 0 goes together with the depth limit being switched off by default.
        this.mSearchDepthLimit = fields.get("mSearchDepthLimit", 0);

        this.mLimitSearchTotal = fields.get("mLimitSearchTotal", false);

        // The fallback of 500 matches the value in applyDefaults.
        this.mSearchTotalLimit = fields.get("mSearchTotalLimit", 500);

        // Thread count is clamped to the range 1..200
        this.mMaxThreads = Math.max(Math.min(fields.get("mMaxThreads", 5), 200), 1);


        this.mCheckLinksOutsideFolder = fields.get("mCheckLinksOutsideFolder", true);


        this.mAllowCookies = fields.get("mAllowCookies", false);

        // A missing timeout reads as 10 seconds.
        this.mResponseTimeoutInSeconds = fields.get("mResponseTimeoutInSeconds", 10);

        this.mRequestAuthentication = fields.get("mRequestAuthentication", true);

        // Saved data without this field gets no retries.
        this.mMax5xxRetries = fields.get("mMax5xxRetries", 0);

        this.mPauseOnHighMemoryUsage = fields.get("mPauseOnHighMemoryUsage", true);   

        this.mAlwaysFollowRedirects = fields.get("mAlwaysFollowRedirects", false);
  
        this.mRespectNoindex = fields.get("mRespectNoindex", false);

        this.mRespectCanonical = fields.get("mRespectCanonical", false);

        this.mMaxRedirects = fields.get("mMaxRedirects", 5);

        this.mLimitMaxURLLength = fields.get("mLimitMaxURLLength", false);

        this.mMaxURLLength = fields.get("mMaxURLLength", 115);

        // Each limit flag and its value are read separately. Data holding only one of the pair
        // still loads, with the fallback used for the other.
        this.mLimitMaxFolderDepth = fields.get("mLimitMaxFolderDepth", false);

        this.mMaxFolderDepth = fields.get("mMaxFolderDepth", 5);

        this.mLimitMaxNumQueryStrings = fields.get("mLimitMaxNumQueryStrings", false);

        this.mMaxNumQueryStrings = fields.get("mMaxNumQueryStrings", 5);

        // Canonical crawling stays on for data saved before this field existed.
        this.mCrawlCanonicals = fields.get("mCrawlCanonicals", true);
    }
    
	/**
	 * The output is a single line for logging, in field order.
	 */
	public String toString() {
        StringBuilder ex = new StringBuilder();
        ex.append("SpiderCrawlConfig [mCheckImages=").append(mCheckImages)
        .append(", mCheckCSS=").append(mCheckCSS)
        .append(", mCheckJavaScript=").append(mCheckJavaScript)
        .append(", mCheckExternalLinks=").append(mCheckExternalLinks)
        .append(", mFollowInternalNoFollow=").append(mFollowInternalNoFollow)
        .append(", mfollowExternalNoFollow=").append(mfollowExternalNoFollow)
        .append(", mIgnoreRobots=").append(mIgnoreRobots)
        .append(", mLimitSearchTotal=").append(mLimitSearchTotal)
        .append(", mSearchTotalLimit=").append(mSearchTotalLimit)
        .append(", mLimitSearchDepth=").append(mLimitSearchDepth)
        .append(", mSearchDepthLimit=").append(mSearchDepthLimit)
        .append(", mMaxThreads=").append(mMaxThreads)
        .append(", mCheckSWF=").append(mCheckSWF)
        .append(", mAllowCookies=").append(mAllowCookies)
        .append(", mResponseTimeoutInSeconds=").append(mResponseTimeoutInSeconds)
        .append(", mRequestAuthentication=").append(mRequestAuthentication)
        .append(", max5xxRetries=").append(mMax5xxRetries)
        .append(", mPauseOnHighMemoryUsage=").append(mPauseOnHighMemoryUsage)
        .append(", mAlwaysFollowRedirects=").append(mAlwaysFollowRedirects)
        .append(", mRespectNoindex=").append(mRespectNoindex)
        .append(", mRespectCanonical=").append(mRespectCanonical)
        .append(", mMaxRedirects=").append(mMaxRedirects)
        .append(", mLimitMaxURLLength=").append(mLimitMaxURLLength)
        .append(", mMaxURLLength=").append(mMaxURLLength)
        .append(", mLimitMaxFolderDepth=").append(mLimitMaxFolderDepth)
        .append(", mMaxFolderDepth=").append(mMaxFolderDepth)
        .append(", mLimitMaxNumQueryStrings=").append(mLimitMaxNumQueryStrings)
        .append(", mMaxNumQueryStrings=").append(mMaxNumQueryStrings)
        .append(", mCrawlCanonicals=").append(mCrawlCanonicals)
        .append("]");
        return ex.toString();
	}
}
