/*
 * Queue entry for one URL, with its depth, crawl and redirect counts and an escaped-form flag.
 * Equality and hashing rest on the URL string alone, so sets and maps keyed by entries keep one
 * per URL, whatever the counters hold.
 */
package seo.spider.spider;

import java.io.Serializable;

/** URL that is in the queue, contains traversal information **/
public class QueueURL implements Serializable
{
    private static final long serialVersionUID = 1L;
	String mUrl;
    // the level of this URL from the start
    int mLevel;
    int mCrawlCount;
    int mRedirectCount;
    boolean mForceEscapedForm;

    public QueueURL(String url, int level)
    {
        // The two-argument form starts with zero crawl and redirect counts and no forced escaping.
        this(url, level, 0, 0, false);
    }

    public QueueURL(String url, int level, int crawlCount, int redirectCount, boolean forceEscaped)
    {
        mUrl = url;
        mLevel = level;
        mCrawlCount = crawlCount;
        mRedirectCount = redirectCount;
        mForceEscapedForm = forceEscaped;
    }

	@Override
	public boolean equals(Object object) {
		if (object instanceof QueueURL){            
            QueueURL that = (QueueURL)object;
            // Only the URL strings are compared, so mUrl must be non-null on this entry.
            return this.mUrl.equals(that.mUrl);
        }
        
        return false;
	}
	
	@Override
    public String toString() {
    	StringBuilder sb = new StringBuilder("QueueURL [")
    			.append("mUrl=").append(mUrl).append(", ")
    			.append("mLevel=").append(mLevel).append(", ")
    			.append("mCrawlCount=").append(mCrawlCount).append(", ")
    			.append("mRedirectCount=").append(mRedirectCount).append(", ")
    			.append("mForceEscapedForm=").append(mForceEscapedForm).append("]");
    	return sb.toString();
    }
	
	@Override
    public int hashCode()
    {
        // Hashes the URL alone, to agree with equals.
        return mUrl.hashCode();
    }

}
