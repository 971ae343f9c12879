/*
 * Holds everything the crawler records for one URL: response status, timing, size, hash, content
 * type, headings, titles, metas, canonicals and outbound links of several kinds. Most lists start
 * null and are created by the first add call. Every list getter turns a null list into a new empty
 * list, so callers never see null, but adding to that empty list stores nothing here. Derived
 * values such as the description, the canonical links and the escaped-fragment check are computed
 * on each call from the meta and canonical lists. Equality and hashing use only mUrl, and Java
 * serialization is supported, with readObject replacing string fields that come back null.
 */
package seo.spider.data;

import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import seo.spider.results.InboundLinkEntry;

/**
 * Information gathered from crawling a single URL.
 */
public class SpiderURL implements Serializable, UrlRecord {

    /**
     * Fixed stream version for Java serialization; changing it makes records serialized under the
     * old value unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Title texts in the order found; getTitle reads element 0 and setTitle overwrites it.
     */
    private List mTitles;

    /**
     * The url that was submitted to be crawled.
     */
    public String mUrl;

    /**
     * The url the user was redirected to.
     */
    public String mRedirect;

    /**
     * HTTP response message from server.
     */
    public String mResponseMessage;

    /**
     * HTTP response code returned from server.
     */
    public int mResponseCode;

    /**
     * Length of time it took for the URL to respond, as a String.
     */
    public String mResponseTime;

    /**
     * MD5Sum of the file.
     */
    public String mMd5sum;

    /**
     * The size of the page.
     */
    public int mPageSize;

    private List mOutboundImageLinks;

    private List mOutboundJsLinks;

    private List mH1s;

    private List mH2s;

    private List mOutboundCssLinks;

    /**
     * Meta tags in insertion order; the description, keyword, robots/refresh and escaped-fragment
     * lookups all scan this list by name.
     */
    private List mMeta;

    private List mMetaRefresh;

    private List mInternalOutboundHyperLinks;

    private List mExternalOutboundHyperLinks;

    /**
     * The Last-Modified date, as a String.
     */
    public String mLastModifiedDate;

    /**
     * Set from the constructor argument, which is 0 for the one-argument constructor; getLevel
     * returns it and no UrlRecord setter changes it.
     */
    public int mLevel;

    /**
     * Whether the URL belongs to the crawled site.
     */
    public boolean mInternal;

    /**
     * The mime type of the contents of the URL.
     */
    public String mContentType;

    /**
     * Canonical URLs from the page markup, kept as strings; getCanonicalLinks wraps them together
     * with mHttpHeaderCanonical.
     */
    private List mCanonicals;

    /**
     * The contents of the URL.
     */
    public String mContent;

    private List mXRobotsTags;

    /**
     * Canonical taken from an HTTP header; the empty string means none, which getCanonicalLinks
     * tests with isEmpty.
     */
    private String mHttpHeaderCanonical;
    
    private List mOutboundSwfLinks;

    public int mWordCount;
    
    /**
     * The number of times this URL has been crawled.
     */
    public int mCrawlCount;
    /**
     * Maps a rule id to its match count and is read by getCustomMatch; keys must be Integer
     * because the lookup autoboxes the int id, and no method here fills the map.
     */
    public Map mCustomMatches;
    public String mRelNext, mRelPrev;
    /**
     * Taken from the constructor, where the one-argument form passes 0.
     */
    public int mRedirectCount;
    public boolean mCrawlInEscapedFragmentForm;
    
    /**
     * Transient, so Java serialization skips it; the constructor creates it, and getIframes,
     * getMediaLinks, getAudioLinks, getVideoLinks, getFormLinks and getCanonicalInlinks return
     * its lists.
     */
    public transient InboundLinkEntry linkLists;

    /**
     * Starts a record at level 0 with a redirect count of 0.
     */
    public SpiderURL(String url) {
        this(url, 0, 0);
    }

    /**
     * Every String field starts as the empty string and every list as null, so string getters
     * return "" rather than null until a setter stores null.
     */
    public SpiderURL(String url, int level, int redirectCount) {
        this.mUrl = url;
        this.mLevel = level;
        this.linkLists = new InboundLinkEntry();

        this.mTitles = null;
        this.mRedirect = "";
        this.mResponseMessage = "";
        this.mResponseCode = 0;
        this.mResponseTime = "";
        this.mMd5sum = "";
        this.mPageSize = 0;
        this.mOutboundImageLinks = null;
        this.mOutboundJsLinks = null;
        this.mH1s = null;
        this.mH2s = null;
        this.mOutboundCssLinks = null;
        this.mMeta = null;
        this.mMetaRefresh = null;
        this.mInternalOutboundHyperLinks = null;
        this.mExternalOutboundHyperLinks = null;
        this.mLastModifiedDate = "";
        this.mInternal = false;
        this.mContentType = "";
        this.mCanonicals = null;
        this.mContent = "";
        this.mXRobotsTags = null;
        this.mHttpHeaderCanonical = "";
        this.mOutboundSwfLinks = null;
        this.mWordCount = 0;
        this.mCrawlCount = 0;
        this.mRelNext = "";
        this.mRelPrev = "";
        this.mRedirectCount = redirectCount;
        this.mCrawlInEscapedFragmentForm = false;
    }

    /**
     * Custom deserialization hook: defaultReadObject restores the non-transient fields, then the
     * three strings below are patched. Any failure, including a checked IOException or
     * ClassNotFoundException, is rethrown unchanged through sneakyThrow0, so it reaches the caller
     * without a throws clause.
     */
    private void readObject(java.io.ObjectInputStream in) {
        try {
            in.defaultReadObject();
            // Fields read as null are reset to empty strings.
            if (mHttpHeaderCanonical == null) {
                mHttpHeaderCanonical = "";
            }

            if (mRelNext == null) {
                mRelNext = "";
            }

            if (mRelPrev == null) {
                mRelPrev = "";
            }
        } catch (Throwable ex) {
            throw sneakyThrow0(ex);
        }
    }

    /**
     * Creates the list on first use; duplicate tags are kept.
     */
    @Override
    public final void addXRobotsTag(String xRobotsTag) {
        if (mXRobotsTags == null) {
            mXRobotsTags = new ArrayList();
        }
        mXRobotsTags.add(xRobotsTag);
    }

    @Override
    public final void addCanonical(String canonical) {
        if (mCanonicals == null) {
            mCanonicals = new ArrayList();
        }
        this.mCanonicals.add(canonical);
    }

    @Override
    public final List getCanonicals() {
        if (this.mCanonicals == null) {
            return new ArrayList();
        }
        return this.mCanonicals;
    }

    @Override
    public final void setHttpHeaderCanonical(String httpHeaderCanonical) {
        this.mHttpHeaderCanonical = httpHeaderCanonical;
    }

    @Override
    public final String getHttpHeaderCanonical() {
        return this.mHttpHeaderCanonical;
    }

    @Override
    public final boolean isInternal() {
        return this.mInternal;
    }

    @Override
    public final void setInternal(boolean internal) {
        this.mInternal = internal;
    }

    @Override
    public final String getLastModifiedDate() {
        return this.mLastModifiedDate;
    }

    @Override
    public final void setLastModifiedDate(String lastModifiedDate) {
        this.mLastModifiedDate = lastModifiedDate;
    }

    @Override
    public final int getLevel() {
        return this.mLevel;
    }

    @Override
    public final void addInternalOutboundLink(HyperLink link) {
        if (this.mInternalOutboundHyperLinks == null) {
            this.mInternalOutboundHyperLinks = new ArrayList();
        }
        this.mInternalOutboundHyperLinks.add(link);
    }

    @Override
    public final List getInternalOutboundLinks() {
        if (this.mInternalOutboundHyperLinks == null) {
            return new ArrayList();
        }
        return this.mInternalOutboundHyperLinks;
    }

    @Override
    public final void addExternalOutboundLink(HyperLink link) {
        if (this.mExternalOutboundHyperLinks == null) {
            this.mExternalOutboundHyperLinks = new ArrayList();
        }
        this.mExternalOutboundHyperLinks.add(link);
    }

    @Override
    public final List getExternalOutboundLinks() {
        if (this.mExternalOutboundHyperLinks == null) {
            return new ArrayList();
        }
        return this.mExternalOutboundHyperLinks;
    }

    @Override
    public final List getIframes() {
        return linkLists.hyperLinks;
    }

    @Override
    public final void addMeta(Meta meta) {
        if (this.mMeta == null) {
            this.mMeta = new ArrayList();
        }
        this.mMeta.add(meta);
    }

    @Override
    public final List getMetas() {
        if (this.mMeta == null) {
            return new ArrayList();
        }
        return this.mMeta;
    }

    /**
     * Compares names ignoring case and keeps insertion order; each stored meta needs a non-null
     * mName. Always builds a new list, so changing the result does not touch the stored metas.
     */
    public List getMetasByName(String name) {
        List result = new ArrayList();

        for (Iterator it = getMetas().iterator(); it.hasNext();) {
            Meta meta = (Meta) it.next();
            if (meta.mName.equalsIgnoreCase(name)) {
                result.add(meta);
            }
        }

        return result;
    }

    @Override
    public final List getDescriptionMetas() {
        return getMetasByName("description");
    }

    /**
     * Updates only the first description meta and leaves later ones alone, otherwise appends one.
     * Example: metas [description="a", description="b"] and setDescription("c") give ["c", "b"].
     */
    @Override
    public final void setDescription(String description) {
        List descriptions = getMetasByName("description");
        if (getMetasByName("description").isEmpty() == false) {
            Meta meta = (Meta) descriptions.get(0);
            meta.mContent = description;
        } else {
            addMeta(new Meta("description", description));
        }
    }

    /**
     * Content of the first description meta, or "" when there is none.
     */
    @Override
    public final String getDescription() {
        String description = "";
        List descriptions = getMetasByName("description");
        if (descriptions.isEmpty() == false) {
            Meta meta = (Meta) descriptions.get(0);
            description = meta.mContent;
        }
        return description;
    }

    /**
     * Collects metas named robots or refresh, ignoring case, in their stored order.
     */
    @Override
    public final List getRobotsAndRefreshMetas() {
        List result = new ArrayList();

        for (Iterator it = getMetas().iterator(); it.hasNext();) {
            Meta meta = (Meta) it.next();
            if ((meta.mName.equalsIgnoreCase("robots")) || (meta.mName.equalsIgnoreCase("refresh"))) {
                result.add(meta);
            }

        }
        return result;
    }

    @Override
    public final List getKeywordMetas() {
        return getMetasByName("keywords");
    }

    @Override
    public final String getMd5sum() {
        return this.mMd5sum;
    }

    @Override
    public final void setMd5sum(String md5sum) {
        this.mMd5sum = md5sum;
    }

    @Override
    public final int getPageSize() {
        return this.mPageSize;
    }

    /**
     * Values of 0 or below are ignored and the earlier size is kept; setPageSize(512) followed by
     * setPageSize(0) leaves 512.
     */
    @Override
    public final void setPageSize(int pageSize) {
        if (pageSize > 0) {
            this.mPageSize = pageSize;
        }
    }

    @Override
    public final void addImage(Image imageUrl) {
        if (this.mOutboundImageLinks == null) {
            this.mOutboundImageLinks = new ArrayList();
        }
        this.mOutboundImageLinks.add(imageUrl);
    }

    @Override
    public final List getImages() {
        if (this.mOutboundImageLinks == null) {
            return new ArrayList();
        }
        return this.mOutboundImageLinks;
    }

    @Override
    public final List getMediaLinks() {
        return linkLists.imageLinks;
    }

    @Override
    public final void addCssLink(CSSLink cssLink) {
        if (this.mOutboundCssLinks == null) {
            this.mOutboundCssLinks = new ArrayList();
        }
        this.mOutboundCssLinks.add(cssLink);
    }

    @Override
    public final List getCssLinks() {
        if (this.mOutboundCssLinks == null) {
            return new ArrayList();
        }
        return this.mOutboundCssLinks;
    }

    @Override
    public final List getAudioLinks() {
        return linkLists.cssLinks;
    }

    @Override
    public final List getVideoLinks() {
        return linkLists.jsLinks;
    }

    @Override
    public final void addSwfLink(SWFLink swfLink) {
        if (this.mOutboundSwfLinks == null) {
            this.mOutboundSwfLinks = new ArrayList();
        }
        this.mOutboundSwfLinks.add(swfLink);
    }

    @Override
    public final List getSwfLinks() {
        if (this.mOutboundSwfLinks == null) {
            return new ArrayList();
        }
        return this.mOutboundSwfLinks;
    }

    @Override
    public final List getFormLinks() {
        return linkLists.swfLinks;
    }

    @Override
    public final void addJsLink(JSLink jsLink) {
        if (this.mOutboundJsLinks == null) {
            this.mOutboundJsLinks = new ArrayList();
        }
        this.mOutboundJsLinks.add(jsLink);
    }

    @Override
    public final List getJsLinks() {
        if (this.mOutboundJsLinks == null) {
            return new ArrayList();
        }
        return this.mOutboundJsLinks;
    }

    public final List getCanonicalInlinks() {
        return linkLists.canonicalLinks;
    }

    @Override
    public final List getCanonicalLinks() {
        // This is for if we have a rel="canonical" tag, or a HTTP header canonical
        List result = new ArrayList();
        // The header canonical, when non-empty, comes first, then each markup canonical in
        // insertion order, all with mUrl as the source. Example: header "/a" and markup ["/b"]
        // yield [(mUrl, /a), (mUrl, /b)].
        if (mHttpHeaderCanonical.isEmpty() == false) {
            result.add(new CanonicalLink(this.mUrl, mHttpHeaderCanonical));
        }
        for (Iterator it = getCanonicals().iterator(); it.hasNext();) {
            String canonical = (String) it.next();
            result.add(new CanonicalLink(this.mUrl, canonical));
        }
        return result;
    }

    @Override
    public final void addH1(String h1) {
        if (this.mH1s == null) {
            this.mH1s = new ArrayList();
        }
        this.mH1s.add(h1);
    }

    @Override
    public final List getH1s() {
        if (this.mH1s == null) {
            return new ArrayList();
        }
        return this.mH1s;
    }

    @Override
    public final void addH2(String h2) {
        if (this.mH2s == null) {
            this.mH2s = new ArrayList();
        }
        this.mH2s.add(h2);
    }

    @Override
    public final List getH2s() {
        if (this.mH2s == null) {
            return new ArrayList();
        }
        return this.mH2s;
    }

    @Override
    public final List getTitles() {
        if (this.mTitles == null) {
            return new ArrayList();
        }
        return this.mTitles;
    }

    @Override
    public final String getTitle() {
        String title = "";
        if (getTitles().isEmpty() == false) {
            title = (String) getTitles().get(0);
        }
        return title;
    }

    /**
     * Replaces only the first title and keeps any later ones; with no titles it adds one.
     */
    @Override
    public final void setTitle(String title) {
        // Storing the result of getTitles back into mTitles matters: when mTitles was null it
        // keeps the new list, so the add below is not lost.
        this.mTitles = getTitles();
        if (this.mTitles.isEmpty() == false) {
            this.mTitles.set(0, title);
        } else {
            this.mTitles.add(title);
        }
    }

    @Override
    public final void addTitle(String title) {
        if (this.mTitles == null) {
            this.mTitles = new ArrayList();
        }
        this.mTitles.add(title);
    }

    @Override
    public final void setResponseTime(long responseTime) {
        // Stored as the decimal text of the value, so 250 becomes "250".
        this.mResponseTime = Long.toString(responseTime);
    }

    @Override
    public final String getResponseTime() {
        return this.mResponseTime;
    }

    @Override
    public final void setResponseMessage(String responseMessage) {
        // A null message is stored as "" so getResponseMessage does not return null after this
        // call.
        if (responseMessage != null) {
            this.mResponseMessage = responseMessage;
        } else {
            this.mResponseMessage = "";
        }
    }

    @Override
    public final void setResponseCode(int responseCode) {
        this.mResponseCode = responseCode;
    }

    @Override
    public final int getResponseCode() {
        return this.mResponseCode;
    }

    @Override
    public final String getResponseMessage() {
        return this.mResponseMessage;
    }

    @Override
    public String toString() {
        return "SpideredURL [url=" + this.mUrl.toString() + "]";
    }

    @Override
    public final String getUrl() {
        return this.mUrl;
    }

    /**
     * Uses mUrl alone, compared case-sensitively, to match hashCode, so two records for the same
     * URL are equal whatever else they hold; mUrl must be non-null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SpiderURL) {
            SpiderURL otherUrl = (SpiderURL) obj;
            return this.mUrl.equals(otherUrl.mUrl);
        }
        return false;
    }

    @Override
    public final void setContentType(String contentType) {
        // A null content type is ignored and the earlier value kept.
        if (contentType != null) {
            this.mContentType = contentType;
        }
    }

    @Override
    public final String getContentType() {
        return mContentType;
    }

    @Override
    public final void addMetaRefresh(MetaRefresh metaRefresh) {
        if (mMetaRefresh == null) {
            mMetaRefresh = new ArrayList();
        }
        mMetaRefresh.add(metaRefresh);
    }

    @Override
    public final List getMetaRefreshes() {
        if (this.mMetaRefresh == null) {
            return new ArrayList();
        }
        return this.mMetaRefresh;
    }

    /**
     * Derived from mUrl only, consistent with equals.
     */
    @Override
    public int hashCode() {
        return this.mUrl.hashCode();
    }

    @Override
    public final String getRedirect() {
        return this.mRedirect;
    }

    @Override
    public final void setRedirect(String redirectUrl) {
        this.mRedirect = redirectUrl;
    }

    @Override
    public final void setContent(String content) {
        this.mContent = content;
    }

    @Override
    public final List getXRobotsTags() {
        if (this.mXRobotsTags == null) {
            return new ArrayList();
        }
        return this.mXRobotsTags;
    }

    @Override
    public final void setWordCount(int wordCount) {
        this.mWordCount = wordCount;
    }

    @Override
    public final int getWordCount() {
        return this.mWordCount;
    }

    @Override
    public final int getCrawlCount() {
        return this.mCrawlCount;
    }
    
    @Override
    public final int getRedirectCount() {
        return this.mRedirectCount;
    }

    @Override
    public final int getCustomMatch(int id) {
        Integer value;
        // Returns 0 when the map is null or has no entry for id, so 0 also stands for no matches
        // recorded; otherwise the Integer is unboxed.
        if ((this.mCustomMatches == null) || ((value = (Integer) this.mCustomMatches.get(id)) == null)) {
             return 0;
        }
        return value;
    }

    @Override
    public final String getRelNext() {
        return this.mRelNext;
    }

    @Override
    public final void setRelNext(String relNext) {
        this.mRelNext = relNext;
    }

    @Override
    public final String getRelPrev() {
        return this.mRelPrev;
    }

    @Override
    public final void setRelPrev(String relPrev) {
        this.mRelPrev = relPrev;
    }
    
    @Override
    public final boolean isCrawlInEscapedFragmentForm() {
        return this.mCrawlInEscapedFragmentForm;
    }
    
    @Override
    public final boolean hasEscapedFragment() {
        // Looks for a meta named "fragment" with content "!"
        boolean result = false;
        // Stops at the first meta whose name is fragment and whose content is !, both compared
        // ignoring case.
        for (Iterator it = getMetas().iterator(); it.hasNext();) {
            Meta meta = (Meta) it.next();
            if ((meta.mName.equalsIgnoreCase("fragment") && (meta.mContent.equalsIgnoreCase("!")))) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Starts as true only when there are no markup canonicals. The loop then overwrites it with
     * whether each canonical link (header first, then markup) points at mUrl, stopping at the
     * first that does. Examples: no canonicals at all gives true; a header canonical equal to mUrl
     * gives true; markup ["/x"] on a different mUrl gives false.
     */
    public final boolean hasSelfCanonical() {
        List canonicalLinks = getCanonicalLinks();
        boolean selfCanonical = getCanonicals().isEmpty();
        for (Iterator it = canonicalLinks.iterator(); it.hasNext();) {
            CanonicalLink link = (CanonicalLink) it.next();
            if (selfCanonical = this.mUrl.equals(link.mDestination)) {
                break;
            }
        }
        return selfCanonical;
    }

    /**
     * Type erasure drops the cast to T, so the original throwable is thrown as it is, checked or
     * not. The method never returns normally; its RuntimeException return type only lets callers
     * write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow0(Throwable t) throws T {
        throw (T) t;
    }
}
