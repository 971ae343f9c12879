/*
 * Defines which URLs count as internal: a subdomain switch, a start-folder switch and a list of
 * regexes. The raw text is kept alongside the parsed list.
 */
package seo.spider.config;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class SpiderInternalURLConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean mSearchAllSubdomains = false;
    public String mRawInternalString = "";
    /**
     * This list is rebuilt from mRawInternalString by setRawInternalString. Entries are trimmed
     * and non-empty.
     */
    public List mInternalRegexes = new LinkedList();
    public boolean mCrawlOutsideStartFolder = false;
  
    public String toString() {
        StringBuilder ret = new StringBuilder();
        ret.append("SpiderInternalURLConfig [")
        .append("mSearchAllSubdomains=").append(mSearchAllSubdomains)
        .append(", mRawInternalString=").append(mRawInternalString)
        .append(", mInternalRegexes=").append(mInternalRegexes)
        .append(", mCrawlOutsideStartFolder=").append(mCrawlOutsideStartFolder)
        .append("]");
        
        return ret.toString();
    }
    

    /**
     * Splits the text on newlines, trims each line and drops the blank ones. "a\n  \n b\r" gives
     * ["a", "b"]; trim also removes a trailing carriage return. The old list is cleared first, so
     * calling this again replaces the list rather than adding to it.
     */
    public final void setRawInternalString(String rawInternalString)
    {
      this.mRawInternalString = rawInternalString;

      this.mInternalRegexes.clear();
      String[] filters = rawInternalString.split("\n");
      for (int i = 0; i < filters.length; ++i) {
        String value = filters[i].trim();
        if (value.length() > 0)
          this.mInternalRegexes.add(value);
      }
    }
}
