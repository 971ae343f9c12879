/*
 * Holds the exclude patterns for a crawl and tests URIs against them. The raw text is kept for
 * redisplay, and the parsed list is filled by SpiderConfig.setExcludeList.
 */
package seo.spider.config;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.regex.PatternSyntaxException;

import org.apache.log4j.Logger;

public class SpiderConfigExcludeManager implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = Logger.getLogger(SpiderConfigExcludeManager.class.getName());
    
    /**
     * One pattern per entry, each trimmed and non-empty, in the order the lines appeared.
     */
    LinkedList mExcludeList = new LinkedList();
    public String mRawExcludeListString = "";
    
    public final boolean isExcluded(String uri) {
        
        boolean match = false;
        Iterator i = mExcludeList.iterator();
        while (i.hasNext() && !match) {
            
            final String currentExclude = (String)i.next();
            try {
                
                match = uri.matches(currentExclude);
            } catch (PatternSyntaxException ex) {
             
                // A bad pattern is skipped, and the loop goes on with the next pattern.
                LOGGER.warn("Invalid exclude provided '"+ currentExclude + "' ignoring, reason: "+ ex.toString(), ex);
            }
        }
        return match;
    }
    
    public String toString() {
        StringBuilder ret = new StringBuilder();
        ret.append("SpiderConfigExcludeManager [mExcludeList=").append(mExcludeList).append("]");
        return ret.toString();
    }
}
