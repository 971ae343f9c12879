/*
 * The live crawl configuration. It combines the persistable sections with the proxy settings and
 * the full-version flag. It also parses exclude text into the exclude manager's pattern list.
 */
package seo.spider.config;

public final class SpiderConfig {
    public SpiderConfigPersistableState mPersistableState;
    public SpiderProxyConfig mProxyConfig;
    public boolean mFullVersionEnabled;
    
    /**
     * The flag is stored here and also passed on to set up the crawl section's limits.
     */
    public SpiderConfig(PersistentConfig persistentConfig, boolean fullVersionEnabled) {
        mPersistableState = new SpiderConfigPersistableState(fullVersionEnabled);
        mProxyConfig = new SpiderProxyConfig(persistentConfig);
        mFullVersionEnabled = fullVersionEnabled;
    }  
    
    /**
     * Stores the raw text, then rebuilds the pattern list from its trimmed, non-empty lines.
     * "a\n\n b " gives ["a", "b"]. The list is cleared first, so repeated calls replace the
     * patterns. The patterns are not compiled here; a bad one is only reported when isExcluded
     * tries it.
     */
    public final void setExcludeList(String rawExcludesString) {
        final SpiderConfigExcludeManager excludeManager = this.mPersistableState.mExcludeManger;
        excludeManager.mRawExcludeListString = rawExcludesString;
        
        excludeManager.mExcludeList.clear();
        String [] excludes = rawExcludesString.split("\n");
        for (int i=0;i<excludes.length;i++) {
            final String exclude = excludes[i].trim();
            if (exclude.length() > 0) {
                excludeManager.mExcludeList.add(exclude);
            }
        }
    }  
    
    public final String toString() {
        StringBuilder ret = new StringBuilder();
        ret.append("SpiderConfig [mPersistableState=").append(mPersistableState)
        .append(", mProxyConfig=").append(mProxyConfig)
        .append(", mFullVersionEnabled=").append(mFullVersionEnabled)
        .append("]");
        return ret.toString();
    }
}
