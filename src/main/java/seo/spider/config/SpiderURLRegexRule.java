/*
 * A single regex pattern and its replacement text, stored as a serializable pair.
 */
package seo.spider.config;

import java.io.Serializable;

public class SpiderURLRegexRule implements Serializable {
    private static final long serialVersionUID = 1L;
    public String mRegex;
    public String mReplace;
    
    /**
     * Both values are stored as given, with no compilation or checking.
     */
    public SpiderURLRegexRule(String regex, String replace) {
        this.mRegex = regex;
        this.mReplace = replace;
    }
    
    public String toString() {
        StringBuilder ret = new StringBuilder();
        ret.append("SpiderURLRegexRule [")
           .append("mRegex=").append(mRegex)
           .append(", mReplace=").append(mReplace)
           .append("]");
        return ret.toString();
   }
}
