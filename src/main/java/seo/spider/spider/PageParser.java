/*
 * Parses one page's HTML with Jericho and records what it finds on a UrlRecord: word count,
 * titles, links, h1/h2 headings, embedded objects, scripts, images, image-map areas, meta tags and
 * link tags. parse must run first because it builds the Source that every extract method reads. It
 * can also replace baseUrl from a <base> tag, and all later relative URLs are resolved against
 * that base. Every URL goes through UrlNormalizer.resolveLink with the rewrite config, and
 * anything that resolves to null is skipped. Links are split into internal and external by the
 * InternalUrlMatcher.
 */
package seo.spider.spider;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.Source;

import org.apache.log4j.Logger;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.config.SpiderURLReWritingConfig;
import seo.spider.data.CSSLink;
import seo.spider.data.HyperLink;
import seo.spider.data.Image;
import seo.spider.data.JSLink;
import seo.spider.data.Meta;
import seo.spider.data.MetaRefresh;
import seo.spider.data.SWFLink;
import seo.spider.data.UrlRecord;

public class PageParser {
    static final Logger LOG = Logger.getLogger(PageParser.class.getName());
    /**
     * One logger instance is shared by all parsers and attached to every Source built in parse.
     */
    static final net.htmlparser.jericho.Logger jerichoLogger = new Log4jJerichoLogger();

    static {
        // Jericho's own log4j provider calls the log4j 2 API, which is not on the classpath, so the
        // default logger every Source starts with is disabled until parse attaches jerichoLogger.
        net.htmlparser.jericho.Config.LoggerProvider = net.htmlparser.jericho.LoggerProvider.DISABLED;
    }
    UrlRecord results;
    /**
     * Starts as the page's own URL and may be replaced by a valid <base> href in parse.
     */
    URL baseUrl;
    private InternalUrlMatcher listener;
    private SpiderURLReWritingConfig rewriteConfig;
    /**
     * Null until parse runs, so calling an extract method first throws NullPointerException.
     */
    Source source;

    PageParser(UrlRecord results, URL baseUrl, InternalUrlMatcher matcher, SpiderURLReWritingConfig rewriteConfig) {
        this.results = results;
        this.baseUrl = baseUrl;
        this.listener = matcher;
        this.rewriteConfig = rewriteConfig;
    }

    final void parse(String html) {
        this.source = new Source(html);
        this.source.setLogger(jerichoLogger);
        HeadExcludingTextExtractor te = new HeadExcludingTextExtractor(this, this.source);
        // The text is split on single spaces, so runs of spaces add empty words. "a b  c" counts
        // 4, and empty text counts 1 because splitting "" gives one element.
        int wordCount = te.toString().split(" ").length;
        this.results.setWordCount(wordCount);

        // Only the first <base> element is used, and it is read before any extraction so all later
        // links resolve against it.
        Element base = this.source.getFirstElement("base");
        if (base != null) {
            String href = base.getAttributeValue("href");
            if (href != null) {
                try {
                    this.baseUrl = ColumnDataUtils.toUrl(href);
                    LOG.debug("Swtiching base from '" + this.results.getUrl() + "' to '" + href.toString());
                }
                catch (MalformedURLException ex) {
                    LOG.info("<base> tag on page '" + this.baseUrl.toString() + "' is not a valid url, href was '" + href + "')");
                }
            }
            else {
                LOG.debug("<base> tag on page " + this.baseUrl.toString() + " does not contain an HREF attribute");
            }
        }

        // The order of these calls sets the order in which items reach the results record.
        this.extractTitles();
        this.extractLinks();
        this.extractHeadings(1);
        this.extractHeadings(2);
        this.extractEmbeddedObjects();
        this.extractScripts();
        this.extractImages();
        this.extractAreas();
        this.extractMetaTags();
        this.extractLinkTags();
    }

    void extractTitles() {
        List titles = this.source.getAllElements("title");
        Iterator iterator = titles.iterator();

        while (iterator.hasNext()) {
            Element e = (Element) iterator.next();
            this.results.addTitle(e.getTextExtractor().toString());
        }
    }

    void extractLinks() {
        List links = this.source.getAllElements("a");
        Iterator iterator = links.iterator();

        while (iterator.hasNext()) {
            Element e = (Element) iterator.next();
            HyperLink link = this.createLink(e);
            if (link != null) {
                this.addLink(link);

                // Alt text is taken only from the first <img> inside the anchor, and only when the
                // link itself resolved.
                Element img = e.getFirstElement("img");
                if (img != null) {
                    String altText = img.getAttributeValue("alt");
                    if (altText != null) {
                        link.setAltText(altText);
                    }
                }
            }
        }
    }

    /**
     * Returns null when the href does not resolve. The link is marked no-follow when rel contains
     * "nofollow" anywhere, ignoring case; for example, rel="external NoFollow" gives follow =
     * false.
     */
    private HyperLink createLink(Element e) {
        HyperLink link = null;
        String href = e.getAttributeValue("href");
        String rel = e.getAttributeValue("rel");
        String linkText = e.getTextExtractor().toString();
        URL resolvedURL = UrlNormalizer.resolveLink(href, this.baseUrl, this.rewriteConfig);

        if (resolvedURL != null) {
            boolean followLink = rel == null || !rel.toLowerCase().contains("nofollow");
            link = new HyperLink(this.results.getUrl(), resolvedURL.toString(), "");
            link.follow = followLink;
        }

        // The element's text is appended to the link text the HyperLink was built with.
        if ((link != null) && (linkText != null)) {
            link.linkText += linkText;
        }

        return link;
    }

    private void addLink(HyperLink link) {
        // The matcher alone decides the side; the link is always added to exactly one of the two
        // lists.
        if (this.listener.isInSite(link.destination)) {
            this.results.addInternalOutboundLink(link);
        }
        else {
            this.results.addExternalOutboundLink(link);
        }
    }

    /**
     * Only levels 1 and 2 are recorded; any other level finds its elements but records nothing.
     */
    void extractHeadings(int h) {
        String tagName = "h" + Integer.toString(h);
        List headings = this.source.getAllElements(tagName);
        Iterator iterator = headings.iterator();

        while (iterator.hasNext()) {
            Element e = (Element) iterator.next();
            if (h == 1) {
                this.results.addH1(e.getTextExtractor().toString());
            }
            else if (h == 2) {
                this.results.addH2(e.getTextExtractor().toString());
            }
        }
    }

    void extractEmbeddedObjects() {
        Element e;
        String name;
        String value;
        String src;
        List params = this.source.getAllElements("param");

        Iterator contents;
        for (contents = params.iterator(); contents.hasNext(); ) {
            e = (Element) contents.next();
            name = e.getAttributeValue("name");
            value = e.getAttributeValue("value");
            // Only a <param> named "movie" (any case) with a value is treated as a SWF, e.g.
            // <param name="Movie" value="a.swf">.
            if ((name != null) && ("movie".equalsIgnoreCase(name)) && (value != null)) {
                src = this.resolveUrl(value);
                if (src != null) {
                    this.results.addSwfLink(new SWFLink(this.results.getUrl(), src));
                }
            }
        }

        // Every <embed> with a src that resolves is recorded as a SWF link, whatever its type.
        params = this.source.getAllElements("embed");

        for (contents = params.iterator(); contents.hasNext(); ) {
            e = (Element) contents.next();
            src = e.getAttributeValue("src");
            if (src != null) {
                String resolved = this.resolveUrl(src);
                if (resolved != null) {
                    this.results.addSwfLink(new SWFLink(this.results.getUrl(), resolved));
                }
            }
        }
    }

    void extractScripts() {
        Element e;
        String src;
        String resolved;
        List scripts = this.source.getAllElements("script");
        for (Iterator contents = scripts.iterator(); contents.hasNext(); ) {
            e = (Element) contents.next();
            src = e.getAttributeValue("src");
            // Inline scripts have no src and are skipped; only external script URLs are recorded.
            if (src != null) {
                resolved = this.resolveUrl(src);
                if (resolved != null) {
                    this.results.addJsLink(new JSLink(this.results.getUrl(), resolved));
                }
            }
        }
    }

    void extractImages() {
        List imgs = this.source.getAllElements("img");

        Iterator contents;
        for (contents = imgs.iterator(); contents.hasNext(); ) {
            Element e = (Element) contents.next();
            String src = e.getAttributeValue("src");
            String alt = e.getAttributeValue("alt");
            // A missing alt is stored as an empty string so the image is still recorded; a missing
            // src drops it.
            if (alt == null) {
                alt = "";
            }

            if (src != null) {
                String srcUrl = this.resolveUrl(src);
                if (srcUrl != null) {
                    this.results.addImage(new Image(this.results.getUrl(), srcUrl, alt));
                }
            }
        }
    }

    /**
     * Image-map <area> elements go through the same resolve, nofollow and internal/external
     * handling as anchors; alt text comes from the area itself.
     */
    void extractAreas() {
        List areas = this.source.getAllElements("area");
        Iterator iterator = areas.iterator();

        while (iterator.hasNext()) {
            Element e = (Element) iterator.next();
            HyperLink link = this.createLink(e);
            if (link != null) {
                String altText = e.getAttributeValue("alt");
                if (altText != null) {
                    link.setAltText(altText);
                }

                this.addLink(link);
            }
        }
    }

    void extractMetaTags() {
        List metas = this.source.getAllElements("meta");
        Iterator iterator = metas.iterator();

        // The outer loop runs only once because it returns after the inner loop ends.
        while (true) {
            while (iterator.hasNext()) {
                Element e = (Element) iterator.next();
                String name = e.getAttributeValue("name");
                String content = e.getAttributeValue("content");
                String httpEquiv = e.getAttributeValue("http-equiv");
                // A name with content always wins; a refresh is looked for only when name is
                // missing.
                if ((name != null) && (content != null)) {
                    LOG.debug("Found meta name='" + name + "' content='" + content + "'");
                    this.results.addMeta(new Meta(name, content));
                }
                else if ((content != null) && ("refresh".equalsIgnoreCase(httpEquiv))) {
                    MetaRefresh mr = new MetaRefresh(content);
                    String contentLC = mr.mContent.toLowerCase();
                    String url = "";
                    // For content "5; URL='/next.html'", "url=" is found at 3 (any case), so the
                    // text from 7 is "'/next.html'". Stripping one leading and one trailing single
                    // quote leaves "/next.html". Double quotes and spaces around "=" are not
                    // removed.
                    int urlIndex = contentLC.indexOf("url=");
                    int index = urlIndex + 4;
                    // With no "url=" or nothing after it, url stays "", and the refresh is
                    // recorded only if resolveLink returns a URL for it.
                    if ((urlIndex != -1) && (index < mr.mContent.length())) {
                        // The substring comes from the original content, so the URL keeps its case
                        // even though the search was done in lower case.
                        String start = mr.mContent.substring(index);
                        url = start.replaceAll("^'", "");
                        url = url.replaceAll("'$", "");
                    }

                    URL resolvedURL = UrlNormalizer.resolveLink(url, this.baseUrl, this.rewriteConfig);
                    if (resolvedURL != null) {
                        mr.mFullUrl = resolvedURL.toString();
                        this.results.addMetaRefresh(mr);
                    }
                }
            }

            return;
        }
    }

    void extractLinkTags() {
        List links = this.source.getAllElements("link");
        Iterator iterator = links.iterator();

        while (iterator.hasNext()) {
            Element e = (Element) iterator.next();
            String rel = e.getAttributeValue("rel");
            String href = e.getAttributeValue("href");
            if (href != null) {
                String resolvedHref = this.resolveUrl(href);
                if (resolvedHref != null) {
                    // rel must match the whole keyword, ignoring case, so "alternate stylesheet"
                    // matches nothing. A missing rel also matches nothing, and other rel values
                    // are ignored.
                    if ("canonical".equalsIgnoreCase(rel)) {
                        this.results.addCanonical(resolvedHref);
                    }
                    else if ("stylesheet".equalsIgnoreCase(rel)) {
                        this.results.addCssLink(new CSSLink(this.results.getUrl(), resolvedHref));
                    }

                    else if ("next".equalsIgnoreCase(rel)) {
                        this.results.setRelNext(resolvedHref);
                    }
                    else if ("prev".equalsIgnoreCase(rel)) {
                        this.results.setRelPrev(resolvedHref);
                    }
                }
            }
        }
    }

    /**
     * Returns the resolved URL as a string, or null when resolveLink gives null, so callers skip
     * the item.
     */
    private String resolveUrl(String url) {
        String returnVal = null;
        URL resolvedURL = UrlNormalizer.resolveLink(url, this.baseUrl, this.rewriteConfig);
        if (resolvedURL != null) {
            returnVal = resolvedURL.toString();
        }

        return returnVal;
    }
}
