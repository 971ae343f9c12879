/*
 * A single custom search filter: a regex text plus a mode. It can count how often the text occurs
 * in page content, or report whether it is absent.
 */
package seo.spider.config;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class SpiderCustomFilter implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final Logger LOGGER = Logger.getLogger(SpiderCustomFilter.class.getName());
    
    /**
     * Indexed by mMode: 0 is "Contains" and 1 is "Does Not Contain". toString throws for any other
     * mode.
     */
    public static final String MODE_LABELS[] = {
        "Contains", "Does Not Contain"
    };
    
    public int mMode = 0;
    public String mText = "";
    
    
    public String toString() {
        StringBuilder ret = new StringBuilder();
        ret.append("SpiderCustomFilter [mMode=").append(MODE_LABELS[mMode])
        .append(", mText=").append(mText)
        .append("]");
        return ret.toString();
    }
    
    
    /**
     * The pattern is compiled case-insensitively and the content is searched as given. Each find
     * continues after the previous match, so "ab" in "ababab" counts 3. A pattern that fails to
     * compile is logged and counts 0.
     */
    public int countMatches(String content) {
        try {
            
            final Pattern p = Pattern.compile(mText, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            final Matcher m = p.matcher(content);
            int count = 0;
            while (m.find()) {
                count++;
            }
            return count;
        } catch (Exception ex) {
            
            LOGGER.warn(ex.toString(), ex);
            return 0;
        }
    }
   
    
    
    /**
     * Returns 1 when the text does not occur at all and 0 when it does. A pattern that fails to
     * compile also gives 0.
     */
    public int countMismatch(String content) {
        try {
            
            final Pattern p = Pattern.compile(mText, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            final Matcher m = p.matcher(content);
            if (!m.find()) {
                return 1;
            }
            return 0;
        } catch (Exception ex) {
            
            LOGGER.warn(ex.toString());
            return 0;
        }
    }
}
