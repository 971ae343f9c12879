/*
 * Wraps another UrlRecord and forwards every call to it, changing only what gets stored. Most
 * incoming strings, including those inside links, metas and images, pass through stringPool.intern
 * first, and new link or meta objects are built from the results, so the delegate does not hold
 * the caller's instances. Several add methods also cap list length by checking the delegate's
 * current list size first and silently drop extra items. Getters and non-string setters pass
 * straight through, so reads always show the delegate's state; both fields are set once in the
 * constructor.
 */
package seo.spider.data;

import java.util.List;

import seo.spider.util.StringPool;

public final class InternedUrlRecord implements UrlRecord {

    private StringPool stringPool;
    private UrlRecord delegate;

    public InternedUrlRecord(final StringPool stringPool, final UrlRecord delegate) {
        this.stringPool = stringPool;
        this.delegate = delegate;
    }

    @Override
    public final void addCanonical(final String canonical) {
        // keep at most 2 canonicals
        if (this.delegate.getCanonicals().size() < 2) {
            // The size check relies on getCanonicals; with SpiderURL that is 0 while the list is
            // null, so the first two calls store and a third is dropped.
            this.delegate.addCanonical(this.stringPool.intern(canonical));
        }
    }

    /**
     * No cap applies: a later call replaces the earlier header canonical.
     */
    @Override
    public final void setHttpHeaderCanonical(final String canonical) {
        this.delegate.setHttpHeaderCanonical(this.stringPool.intern(canonical));
    }

    @Override
    public final String getHttpHeaderCanonical() {
        return this.delegate.getHttpHeaderCanonical();
    }

    @Override
    public final void addXRobotsTag(final String tag) {
        // Caps X-Robots-Tag values at 20; the 21st and later calls store nothing and report
        // nothing.
        if (this.delegate.getXRobotsTags().size() < 20) {
            this.delegate.addXRobotsTag(this.stringPool.intern(tag));
        }
    }

    /**
     * Passes all four strings through the pool and keeps the follow flag, returning a new
     * HyperLink instead of the caller's object.
     */
    private HyperLink internLink(final HyperLink hyperLink) {
        return new HyperLink(
                this.stringPool.intern(hyperLink.source),
                this.stringPool.intern(hyperLink.destination),
                this.stringPool.intern(hyperLink.linkText),
                this.stringPool.intern(hyperLink.altText),
                hyperLink.follow);
    }

    /**
     * Outbound links, internal and external, have no cap here, unlike headings, titles and metas.
     */
    @Override
    public final void addExternalOutboundLink(final HyperLink hyperLink) {
        final HyperLink interned = internLink(hyperLink);
        this.delegate.addExternalOutboundLink(interned);
    }

    @Override
    public final void addH1(final String h1) {
        // keep at most 2 H1s
        if (this.delegate.getH1s().size() < 2) {
            this.delegate.addH1(this.stringPool.intern(h1));
        }
    }

    @Override
    public final void addH2(final String h2) {
        // keep at most 2 H2s
        if (this.delegate.getH2s().size() < 2) {
            this.delegate.addH2(this.stringPool.intern(h2));
        }
    }

    @Override
    public final void addInternalOutboundLink(final HyperLink hyperLink) {
        final HyperLink interned = internLink(hyperLink);
        this.delegate.addInternalOutboundLink(interned);
    }

    @Override
    public final void addMeta(final Meta meta) {
        // keep at most 20 metas
        if (this.delegate.getMetas().size() < 20) {
            // Builds a fresh Meta from the interned name and content.
            final Meta interned = new Meta(
                    this.stringPool.intern(meta.mName),
                    this.stringPool.intern(meta.mContent)
            );
            this.delegate.addMeta(interned);
        }
    }

    @Override
    public final String getDescription() {
        return this.delegate.getDescription();
    }

    /**
     * With SpiderURL the description meta is added or updated inside the delegate, not through
     * addMeta here, so the 20-meta cap does not apply: with 20 metas stored and none named
     * description, it still adds a 21st.
     */
    @Override
    public final void setDescription(final String description) {
        this.delegate.setDescription(this.stringPool.intern(description));
    }

    @Override
    public final void addMetaRefresh(final MetaRefresh metaRefresh) {
        // Limit number of meta refreshes to 2.
        if (this.delegate.getMetaRefreshes().size() < 2) {
            // Builds a new MetaRefresh from the interned content and full URL.
            final MetaRefresh interned = new MetaRefresh(
                    stringPool.intern(metaRefresh.mContent),
                    stringPool.intern(metaRefresh.mFullUrl)
            );
            this.delegate.addMetaRefresh(interned);
        }
    }

    /**
     * Uncapped; source and destination are interned into a new CSSLink.
     */
    @Override
    public final void addCssLink(final CSSLink cssLink) {
        final CSSLink interned = new CSSLink(
                stringPool.intern(cssLink.mSource),
                stringPool.intern(cssLink.mDestination)
        );
        this.delegate.addCssLink(interned);
    }
    
    @Override
    public final void addSwfLink(final SWFLink swfLink) {
        // Uncapped; source and destination are interned into a new SWFLink.
        final SWFLink interned = new SWFLink(
                stringPool.intern(swfLink.mSource),
                stringPool.intern(swfLink.mDestination)
        );
        this.delegate.addSwfLink(interned);
    }

    @Override
    public final void addImage(final Image imageUrl) {
        // Uncapped; a new Image is built from the interned source, destination and alt text.
        final Image interned = new Image(
                stringPool.intern(imageUrl.source),
                stringPool.intern(imageUrl.destination),
                stringPool.intern(imageUrl.altText)
        );
        this.delegate.addImage(interned);
    }

    @Override
    public final void addJsLink(final JSLink jsLink) {
        // A new JSLink is built from the same source and destination strings, which are forwarded
        // without going through the pool.
        JSLink interned = new JSLink(
                jsLink.mSource,
                jsLink.mDestination
        );
        this.delegate.addJsLink(interned);
    }

    /**
     * At most two titles are added this way; a third addTitle is dropped, though setTitle can
     * still replace the first.
     */
    @Override
    public final void addTitle(final String title) {
        if (this.delegate.getTitles().size() < 2) {
            this.delegate.addTitle(stringPool.intern(title));
        }
    }

    /**
     * Not capped: with SpiderURL it overwrites the first title, or adds one when none exist.
     */
    @Override
    public final void setTitle(final String title) {
        this.delegate.setTitle(stringPool.intern(title));
    }

    @Override
    public final List getCanonicals() {
        return this.delegate.getCanonicals();
    }

    @Override
    public final String getContentType() {
        return this.delegate.getContentType();
    }

    @Override
    public final List getExternalOutboundLinks() {
        return this.delegate.getExternalOutboundLinks();
    }

    @Override
    public final List getH1s() {
        return this.delegate.getH1s();
    }

    @Override
    public final List getH2s() {
        return this.delegate.getH2s();
    }

    @Override
    public final List getIframes() {
        return this.delegate.getIframes();
    }

    @Override
    public final List getVideoLinks() {
        return this.delegate.getVideoLinks();
    }

    @Override
    public final List getFormLinks() {
        return this.delegate.getFormLinks();
    }

    @Override
    public final List getCanonicalLinks() {
        return this.delegate.getCanonicalLinks();
    }

    @Override
    public final List getMediaLinks() {
        return this.delegate.getMediaLinks();
    }

    @Override
    public final List getAudioLinks() {
        return this.delegate.getAudioLinks();
    }

    @Override
    public final List getInternalOutboundLinks() {
        return this.delegate.getInternalOutboundLinks();
    }

    @Override
    public final String getLastModifiedDate() {
        return this.delegate.getLastModifiedDate();
    }

    @Override
    public final int getLevel() {
        return this.delegate.getLevel();
    }

    @Override
    public final String getMd5sum() {
        return this.delegate.getMd5sum();
    }

    @Override
    public final List getMetas() {
        return this.delegate.getMetas();
    }

    @Override
    public final List getRobotsAndRefreshMetas() {
        return this.delegate.getRobotsAndRefreshMetas();
    }

    @Override
    public final List getDescriptionMetas() {
        return this.delegate.getDescriptionMetas();
    }

    @Override
    public final List getKeywordMetas() {
        return this.delegate.getKeywordMetas();
    }

    @Override
    public final List getMetaRefreshes() {
        return this.delegate.getMetaRefreshes();
    }

    @Override
    public final List getCssLinks() {
        return this.delegate.getCssLinks();
    }

    @Override
    public final List getSwfLinks() {
        return this.delegate.getSwfLinks();
    }

    @Override
    public final List getImages() {
        return this.delegate.getImages();
    }

    @Override
    public final List getJsLinks() {
        return this.delegate.getJsLinks();
    }

    @Override
    public final int getPageSize() {
        return this.delegate.getPageSize();
    }

    @Override
    public final int getResponseCode() {
        return this.delegate.getResponseCode();
    }

    @Override
    public final String getResponseMessage() {
        return this.delegate.getResponseMessage();
    }

    @Override
    public final String getResponseTime() {
        return this.delegate.getResponseTime();
    }

    @Override
    public final String getTitle() {
        return this.delegate.getTitle();
    }

    @Override
    public final List getTitles() {
        return this.delegate.getTitles();
    }

    @Override
    public final String getUrl() {
        return this.delegate.getUrl();
    }

    @Override
    public final boolean isInternal() {
        return this.delegate.isInternal();
    }

    /**
     * String setters intern their argument before forwarding; int, long and boolean setters such
     * as setInternal pass values unchanged.
     */
    @Override
    public final void setMd5sum(final String md5sum) {
        this.delegate.setMd5sum(stringPool.intern(md5sum));
    }

    @Override
    public final void setInternal(final boolean internal) {
        this.delegate.setInternal(internal);
    }

    @Override
    public final void setLastModifiedDate(final String lastModifiedDate) {
        this.delegate.setLastModifiedDate(stringPool.intern(lastModifiedDate));
    }

    @Override
    public final void setContentType(final String contentType) {
        this.delegate.setContentType(stringPool.intern(contentType));
    }

    @Override
    public final void setPageSize(final int pageSize) {
        this.delegate.setPageSize(pageSize);
    }

    @Override
    public final void setResponseCode(final int responseCode) {
        this.delegate.setResponseCode(responseCode);
    }

    @Override
    public final void setResponseMessage(final String responseMessage) {
        this.delegate.setResponseMessage(this.stringPool.intern(responseMessage));
    }

    @Override
    public final void setResponseTime(final long responseTime) {
        this.delegate.setResponseTime(responseTime);
    }

    @Override
    public final String getRedirect() {
        return this.delegate.getRedirect();
    }

    @Override
    public final void setRedirect(final String redirectUrl) {
        this.delegate.setRedirect(stringPool.intern(redirectUrl));
    }

    /**
     * Page content is forwarded as given, without the pool.
     */
    @Override
    public final void setContent(final String content) {
        this.delegate.setContent(content);
    }

    @Override
    public final List getXRobotsTags() {
        return this.delegate.getXRobotsTags();
    }

    @Override
    public final void setWordCount(final int wordCount) {
        this.delegate.setWordCount(wordCount);
    }

    @Override
    public final int getWordCount() {
        return this.delegate.getWordCount();
    }

    @Override
    public final int getCrawlCount() {
        return this.delegate.getCrawlCount();
    }

    @Override
    public final int getRedirectCount() {
        return this.delegate.getRedirectCount();
    }

    /**
     * Forwarded unchanged; with SpiderURL a missing map or entry yields 0.
     */
    @Override
    public final int getCustomMatch(final int id) {
        return this.delegate.getCustomMatch(id);
    }

    @Override
    public final String getRelNext() {
        return this.delegate.getRelNext();
    }

    @Override
    public final void setRelNext(final String relNext) {
        this.delegate.setRelNext(stringPool.intern(relNext));
    }

    @Override
    public final String getRelPrev() {
        return this.delegate.getRelPrev();
    }

    @Override
    public final void setRelPrev(final String relPrev) {
        this.delegate.setRelPrev(stringPool.intern(relPrev));
    }
    
    @Override
    public final boolean isCrawlInEscapedFragmentForm() {
        return this.delegate.isCrawlInEscapedFragmentForm();
    }    
    
    @Override
    public final boolean hasEscapedFragment() {
        return this.delegate.hasEscapedFragment();
    } 
}
