/*
 * Defines the read and write operations on the data kept for one crawled URL, so code can handle
 * any record through one type. SpiderURL stores the data itself, while InternedUrlRecord wraps
 * another UrlRecord, passing strings through a StringPool and capping some lists before
 * forwarding. Add methods append to lists, set methods replace single values, and list getters
 * return raw Lists whose element types depend on the method.
 */
package seo.spider.data;

import java.util.List;

/**
 * Accessors for the data gathered about a crawled URL.
 */
public interface UrlRecord {
    void addXRobotsTag(String xRobotsTag);
    
    void addCanonical(String canonical);
    
    List getCanonicals();
    
    void setHttpHeaderCanonical(String httpHeaderCanonical);
    
    String getHttpHeaderCanonical();
    
    boolean isInternal();
    
    void setInternal(boolean internal);
    
    /**
    * The url the user was redirected to.
    */
    String getRedirect();

    void setRedirect(String redirectUrl);

    String getLastModifiedDate();
    
    void setLastModifiedDate(String lastModifiedDate);

    /**
     * No setter is declared, so the level is fixed by how the implementation was created.
     */
    int getLevel();

    void addInternalOutboundLink(HyperLink link);

    List getInternalOutboundLinks();

    void addExternalOutboundLink(HyperLink link);

    List getExternalOutboundLinks();

    /**
     * The hyperlinks that point at this URL. getMediaLinks, getAudioLinks, getVideoLinks and
     * getFormLinks likewise return the images, CSS, JS and SWF links that point at it.
     */
    List getIframes();

    void addMeta(Meta meta);

    String getDescription();

    void setDescription(String description);

    List getMetas();

    List getDescriptionMetas();

    List getRobotsAndRefreshMetas();

    List getKeywordMetas();

    String getMd5sum();

    void setMd5sum(String md5sum);

    int getPageSize();

    /**
     * SpiderURL ignores values of 0 or below and keeps the earlier size.
     */
    void setPageSize(int pageSize);

    void addImage(Image imageUrl);

    List getImages();

    List getMediaLinks();

    void addCssLink(CSSLink cssLink);

    List getCssLinks();

    List getAudioLinks();

    List getVideoLinks();

    void addJsLink(JSLink jsLink);

    List getJsLinks();
    
    void addSwfLink(SWFLink swfLink);

    List getSwfLinks();

    List getFormLinks();

    /**
     * In SpiderURL these link objects are built on each call from the header and markup canonicals
     * rather than held in a stored list.
     */
    List getCanonicalLinks();

    void addH1(String h1);

    List getH1s();

    void addH2(String h2);

    List getH2s();

    List getTitles();

    String getTitle();

    void setTitle(String title);

    void addTitle(String title);

    /**
     * Stores the time it took for the URL to respond.
     */
    void setResponseTime(long responseTime);

    String getResponseTime();

    void setResponseMessage(String responseMessage);

    void setResponseCode(int responseCode);

    int getResponseCode();

    String getResponseMessage();

    /**
     * The url that was submitted to be crawled.
     */
    String getUrl();

    void setContentType(String contentType);

    String getContentType();

    void addMetaRefresh(MetaRefresh metaRefresh);

    List getMetaRefreshes();

    void setContent(String content);

    List getXRobotsTags();

    void setWordCount(int wordCount);

    int getWordCount();

    /**
     * Read-only here; no method in this interface changes the count.
     */
    int getCrawlCount();
    
    int getRedirectCount();
    
    /**
     * Get the number of times this URL matched this custom extraction rule
     * @param id Extraction rule id
     * @return the match count, 0 if none was recorded
     */
    int getCustomMatch(int id);

    String getRelNext();

    void setRelNext(String relNext);

    String getRelPrev();

    void setRelPrev(String relPrev);
    
    boolean isCrawlInEscapedFragmentForm();
    
    boolean hasEscapedFragment();

}
