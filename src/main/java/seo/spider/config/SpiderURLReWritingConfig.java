/*
 * Groups the URL rewriting options: lowercase conversion, a list of regex rules and a list of
 * parameters. Only the lowercase flag is printed by toString.
 */
package seo.spider.config;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class SpiderURLReWritingConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    
    public boolean mConvertToLowercase = false;
    /**
     * These are raw, untyped lists, so callers cast the elements on read.
     */
    public List mRegexRules = new LinkedList();  
    public List mRemoveeParameters = new LinkedList();
    
    public String toString() {
        StringBuilder t = new StringBuilder();
        t.append("SpiderURLReWritingConfig [")
        .append("mConvertToLowercase=").append(mConvertToLowercase)
        .append("]");
        
        
        return t.toString();
    }
}
