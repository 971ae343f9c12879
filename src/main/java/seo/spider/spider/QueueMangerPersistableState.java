package seo.spider.spider;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import seo.spider.config.SpiderInternalURLConfig;
import seo.spider.data.SpiderURL;

/**
 * Serializable state of the spider's URL queue, used to resume a saved crawl.
 */
public class QueueMangerPersistableState implements Serializable {
	private static final long serialVersionUID = 1L;

	// Older state, used to rebuild the maps below when they were not stored.
	public Set mWaiting = new HashSet();
	public Set mActive = new HashSet();
	public  Set mDone = new HashSet();

	// Maps a url to its root site url.
	public Map mRootMap = new HashMap();

	public  Map mWaitingMap = new HashMap();
	public  Map mActiveMap = new HashMap();
	public  Map mDoneMap = new HashMap();

	// This constructor builds a state with a list of urls to crawl.
	public QueueMangerPersistableState(List siteUrls) {
		for (Object url : siteUrls) {
			QueueURL queueURL = new QueueURL((String) url, 0);
			mWaitingMap.put(queueURL.mUrl, queueURL);
			mRootMap.put((String) url, (String) url);
		}
	}

        /**
         * Invoked when deserializing by the ObjectInputStream based on the implemented interface.
         */
        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
        {
            // default deserialize.
            in.defaultReadObject();
            
            if (mRootMap == null) {
            	mRootMap = new HashMap();
            }

            // Rebuild the maps here if they weren't saved in the binary file.
            if (mWaitingMap == null) {
                mWaitingMap = new HashMap();

                for (Object o : mWaiting) {
                    QueueURL queueUrl = (QueueURL) o;
                    mWaitingMap.put(queueUrl.mUrl, queueUrl);
                }
            }

            if (mActiveMap == null) {
                mActiveMap = new HashMap();

                for (Object o : mActive) {
                    SpiderURL seoUrl = (SpiderURL) o;
                    mActiveMap.put(seoUrl.mUrl, seoUrl);
                }
            }

            // Done urls map to a placeholder SpiderURL.
            if (mDoneMap == null) {
            	SpiderURL tempUrl = new SpiderURL("");
                mDoneMap = new HashMap();

                for (Object o : mDone) {
                    String url = (String) o;
                    mDoneMap.put(url, tempUrl);
                }
            }
        }

        /**
         * Resolves and caches the root site url of the given url based on the passed in list of sites.
         */
        void resolveRoot(String url, List sites)
        {
            SpiderInternalURLConfig config = new SpiderInternalURLConfig();

            if (mRootMap.containsKey(url))
                return;

            boolean found = false;
            for (Object siteUrl1 : sites)
            {
                String siteUrl = (String)siteUrl1;

                InternalUrlMatcher underTest = new InternalUrlMatcher(config, siteUrl);
                if (underTest.isInSite(url))
                {
                    found = true;
                    mRootMap.put(url, siteUrl);
                    break;
                }
            }

            // Default to the first site url.
            if (!found)
                mRootMap.put(url, sites.get(0));
        }


}
