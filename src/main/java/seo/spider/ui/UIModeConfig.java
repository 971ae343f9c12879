/*
 * Holds UI visibility switches, all true by default, and an optional allow-list of SEO element
 * names. The switches are plain mutable fields read and written directly: the public ones from any
 * package, the package-private ones only within seo.spider.ui. isElementAllowed answers true for
 * every name unless mUseSEOElementAllowList is set, in which case only names added through
 * allowSEOElement pass. allowSEOElement returns this so several additions can be chained, and
 * toString writes out every field.
 */
package seo.spider.ui;

import java.util.HashSet;
import java.util.Set;

/** Global UI configuration options that apply to the whole UI. */
public final class UIModeConfig
{
        /** Whether to show the recent crawl list. */
        public boolean mShowRecentCrawlList = true;

        /** Whether to show the save menu item. */
        public boolean mShowSaveMenuItem = true;

        /** Whether to show the crawl overview view. */
        public boolean mShowCrawlOverview = true;

        /** Whether to show redirects chain. */
        public boolean mShowRedirectChains = true;

        /** Whether to show canonical errors. */
        public boolean mShowCanonicalErrors = true;
        
        /** Whether to show insecure content report. */
        public boolean mShowInsecureContentReport = true;
        
        /** Whether to show the sitemaps menu. */
        public boolean mShowSiteMapsMenu = true;

        /** Whether to show the bulk export menu. */
        public boolean mShowBulkExportMenu = true;
        
        /** Whether to show the url rewriting. */
        public boolean mShowURLRewriting = true;        
        
        /** Whether to show the include tab. */
        public boolean mShowInclude = true;
        /** Whether to show the exclude tab. */
        public boolean mShowExclude = true;
        /** Whether to show the speed tab. */
        public boolean mShowSpeed = true;
        /** Whether to show the user agent tab. */
        public boolean mShowUserAgent = true;
        /** Whether to show the custom tab. */
        public boolean mShowCustom = true;
        /** Whether to show the proxy tab. */
        public boolean mShowProxy = true;

        /**
         * Switches for the configuration sections, public and true by default like the tab
         * switches above.
         */
        public boolean mShowBasicConfiguration = true;
        public boolean mShowLimitsConfiguration = true;
        public boolean mShowAdvancedConfiguration = true;         
        public boolean mShowOtherPreferences = true;
        
        /**
         * These switches are package-private, so only classes in seo.spider.ui can change them.
         */
        boolean mShowURLInfo = true;
        boolean mShowInAndOutLinks = true;       
        boolean mShowImageInfo = true;        
        boolean mShowRightClickExportMenu = true;
        boolean mShowRightClickRespider = true;
		boolean mShowSiteStructure = true;
		boolean mShowResponseTimes = true;

        /**
         * 
         * Whether to use a list of SEO Elements to control what elements are visible in SEO Report
         * 
         */
        boolean mUseSEOElementAllowList = false;
        
        /**
         * Names consulted only while mUseSEOElementAllowList is true; it is a HashSet, so a name
         * added twice is stored once.
         */
        private Set mAllowedSEOElements;
               
        /**
         * Constructor.
         * @param p the UI tab mode
         * */
        public UIModeConfig(final SpiderMode p) {
        	// The SpiderMode argument is not stored, so every instance starts with the same
        	// defaults and an empty allow-list.
        	mAllowedSEOElements = new HashSet();
        }
                
        /**
         * With the allow-list off, every name, null included, is allowed.
         */
        public final boolean isElementAllowed(String se) {        	            
        	if(mUseSEOElementAllowList) {
        		// Matching uses equals: after allowSEOElement("Title") with the list on, "Title"
        		// passes and "title" does not.
        		boolean contains = mAllowedSEOElements.contains(se);             		
        		return contains;
        	}
        	return true;
        }
        
        /**
         * Names added here change nothing until mUseSEOElementAllowList is set to true.
         */
        public final UIModeConfig allowSEOElement(String se) {
        	mAllowedSEOElements.add(se);
        	return this;
        }
        
        /**
         * Every field is appended by hand, so a new field shows up here only if it is also added
         * to this method.
         */
        @Override
        public final String toString()
        {
                StringBuilder ret = new StringBuilder();
                ret.append("UIModeConfig [mShowRecentCrawlList=");
                ret.append(mShowRecentCrawlList);
                ret.append(", mShowSaveMenuItem=");
                ret.append(mShowSaveMenuItem);
                ret.append(", mShowCrawlOverview=");
                ret.append(mShowCrawlOverview);
                ret.append(", mShowRedirectChains=");
                ret.append(mShowRedirectChains);
                ret.append(", mShowCanonicalErrors=");
                ret.append(mShowCanonicalErrors);
                ret.append(", mShowInsecureContentReport=");
                ret.append(mShowInsecureContentReport); 
                ret.append(", mShowSiteMapsMenu=");
                ret.append(mShowSiteMapsMenu); 
                ret.append(", mShowBulkExportMenu=");
                ret.append(mShowBulkExportMenu); 
                ret.append(", mShowURLRewriting=");
                ret.append(mShowURLRewriting);                 
                ret.append(", mShowInclude=");
                ret.append(mShowInclude);
                ret.append(", mShowExclude=");
                ret.append(mShowExclude);
                ret.append(", mShowSpeed=");
                ret.append(mShowSpeed);
                ret.append(", mShowUserAgent=");
                ret.append(mShowUserAgent);
                ret.append(", mShowCustom=");
                ret.append(mShowCustom);
                ret.append(", mShowProxy=");
                ret.append(mShowProxy);
                ret.append(", mShowBasicConfiguration=");
                ret.append(mShowBasicConfiguration);
                ret.append(", mShowLimitsConfiguration=");
                ret.append(mShowLimitsConfiguration);
                ret.append(", mShowAdvancedConfiguration=");
                ret.append(mShowAdvancedConfiguration);
                ret.append(", mShowOtherPreferences=");
                ret.append(mShowOtherPreferences);
                ret.append(", mShowURLInfo=");
                ret.append(mShowURLInfo);
                ret.append(", mShowInAndOutLinks=");
                ret.append(mShowInAndOutLinks); 
                ret.append(", mShowImageInfo=");
                ret.append(mShowImageInfo);     
                ret.append(", mShowRightClickExportMenu=");
                ret.append(mShowRightClickExportMenu);               
                ret.append(", mShowRightClickRespider=");
                ret.append(mShowRightClickRespider);
                ret.append(", mShowSiteStructure=");
                ret.append(mShowSiteStructure);
                ret.append(", mShowResponseTimes=");
                ret.append(mShowResponseTimes);                
                ret.append(", mUseSEOElementAllowList=");
                ret.append(mUseSEOElementAllowList);
                ret.append(", mAllowedSEOElements=");                
                ret.append(mAllowedSEOElements);
                
                ret.append("]");
                return ret.toString();
        }
}
