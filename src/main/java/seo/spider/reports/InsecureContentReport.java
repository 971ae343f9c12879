package seo.spider.reports;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

import seo.spider.columns.ReducedColumnSet;
import seo.spider.data.CSSLink;
import seo.spider.data.CanonicalLink;
import seo.spider.data.HyperLink;
import seo.spider.data.Image;
import seo.spider.data.JSLink;
import seo.spider.data.SWFLink;
import seo.spider.data.SpiderURL;
import seo.spider.results.ResultsManager;
import seo.spider.results.SpiderURLList;

public class InsecureContentReport implements LinkReportHandler {
    private static final Logger logger =
            Logger.getLogger(InsecureContentReport.class.getName());

    /**
     * Always returns a one-element list; the writer sums sizes across the elements, so this single
     * list's size becomes the progress total.
     */
    @Override
    public final List getReportUrls(final ResultsManager resultsManager) {
        LinkedList lists = new LinkedList();
        lists.add(findInsecureUrls(resultsManager));
        return lists;
    }

    @Override
    public final boolean isInsecureUrl(final String destination) {
        return !destination.startsWith("https://");
    }

    /**
     * False keeps external outbound hyperlinks out of the rows, just as the page test ignores
     * them.
     */
    @Override
    public final boolean includesSourceLinks() {
        return false;
    }

    /**
     * False sends the writer down its outbound branch, so it reads each page's own links rather
     * than its inlinks.
     */
    @Override
    public final boolean includesInlinkSources() {
        return false;
    }

    @Override
    public final boolean includesAltText() {
        return true;
    }

    @Override
    public final boolean includesCssLinks() {
        return true;
    }

    @Override
    public final boolean includesScriptLinks() {
        return true;
    }

    @Override
    public final boolean includesSwfLinks() {
        return true;
    }

    @Override
    public final boolean includesCanonicalLinks() {
        return true;
    }

    /**
     * False means no "Unlinked" header column, and outbound mode never adds that flag to canonical
     * rows.
     */
    @Override
    public final boolean includesUnlinked() {
        return false;
    }

    /**
     * Candidates keep their order when copied into the new ReducedColumnSet list; an empty
     * candidate list yields an empty report.
     */
    private SpiderURLList findInsecureUrls(final ResultsManager resultsManager) {
        SpiderURLList candidates = resultsManager.getUrls("Internal", "HTML");
        SpiderURLList urlsWithInsecureContent = new SpiderURLList(
                new ReducedColumnSet());

        for (int i = 0; i < candidates.size(); i++) {
            SpiderURL url = candidates.getUrl(i);

            if (indicatesInsecureContent(url)) {
                urlsWithInsecureContent.addUrl(url);
            }
        }

        logger.info("Found " + urlsWithInsecureContent.size()
                + " urls with insecure content");

        return urlsWithInsecureContent;
    }


	/**
	 * An http page returns false at once, because only pages loaded over https are checked for
	 * mixed content. Scripts and images are scanned first, then the remaining kinds short-circuit
	 * in order, so no further list is read once one insecure destination is found.
	 */
	private boolean indicatesInsecureContent(final SpiderURL u) {
		if (!u.mUrl.startsWith("https://")) {
			return false;
		}

		boolean hasInsecure = false;

		for (JSLink jsLink : (List<JSLink>) u.getJsLinks()) {
			if (!jsLink.mDestination.startsWith("https://")) {
				hasInsecure = true;
				break;
			}
		}

		if (!hasInsecure) {
			for (Image image : (List<Image>) u.getImages()) {
				logger.debug("url:" + u.mUrl + " -> " + image.destination);

				if (!image.destination.startsWith("https://")) {
					hasInsecure = true;
					break;
				}
			}
		}

		return hasInsecure
				|| hasInsecureCss(u) 
				|| hasInsecureSwf(u)
				|| hasInsecureCanonical(u)
				|| hasInsecureHyperlink(u);
	}

    private boolean hasInsecureSwf(final SpiderURL u) {
        boolean hasInsecure = false;

        for (SWFLink swfLink : (List<SWFLink>) u.getSwfLinks()) {
            if (!swfLink.mDestination.startsWith("https://")) {
                hasInsecure = true;
                break;
            }
        }
        return hasInsecure;
    }

    private boolean hasInsecureCanonical(final SpiderURL u) {
        boolean hasInsecure = false;

        for (CanonicalLink canonicalLink : (List<CanonicalLink>) u.getCanonicalLinks()) {
            if (!canonicalLink.mDestination.startsWith("https://")) {
                hasInsecure = true;
                break;
            }
        }
        return hasInsecure;
    }

    private boolean hasInsecureCss(final SpiderURL u) {
        boolean hasInsecure = false;

        for (CSSLink cssLink : (List<CSSLink>) u.getCssLinks()) {
            if (!cssLink.mDestination.startsWith("https://")) {
                hasInsecure = true;
                break;
            }
        }
        return hasInsecure;
    }
    
    /**
     * Only internal outbound links are inspected, which matches the list the writer prints in
     * outbound mode.
     */
    private boolean hasInsecureHyperlink(final SpiderURL u) {
        boolean hasInsecure = false;

        for (HyperLink link : (List<HyperLink>) u.getInternalOutboundLinks()) {
			logger.debug("url:" + u.mUrl + " -> " + link.destination);

            if (!link.destination.startsWith("https://")) {
                hasInsecure = true;
                break;
            }
        }
        return hasInsecure;
    }
}
