/*
 * Writes one link report to a file as a background task. The constructor picks a LinkReportHandler
 * from the requested report type. run then creates the writer, writes the title and a header, and
 * emits one row per qualifying link of every url the handler returns, sending progress to the
 * request's listener. The handler's flags choose the extra columns, the inlink or outbound branch
 * and which link kinds are written, and its isInsecureUrl decides which individual links become
 * rows. The listener receives onComplete after the writer closes, or onError if anything throws.
 */
package seo.spider.reports;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.data.CSSLink;
import seo.spider.data.CanonicalLink;
import seo.spider.data.HyperLink;
import seo.spider.data.Image;
import seo.spider.data.JSLink;
import seo.spider.data.SWFLink;
import seo.spider.data.SpiderURL;
import seo.spider.report.ReportWriter;
import seo.spider.report.ReportWriterFactory;
import seo.spider.results.SpiderURLList;
import seo.spider.spider.StateStoreUpdateData;

public class ReportWriterTask implements Runnable {
    private static final Logger logger =
            Logger.getLogger(ReportWriterTask.class.getName());
    /**
     * Supplies the output file, the report options, the crawl results and the listener that all
     * progress and outcome calls go to.
     */
    private LinkReportRequestData request;

    /**
     * Progress title shown while the report is written.
     */
    private final String reportTitle;

    /* This is the report handler we'll use to get lists of urls from the
     * results manager. */
    private LinkReportHandler handler;

    /**
     * Construct a new ReportWriterTask.
     * @param theRequest the request object.
     */
    public ReportWriterTask(final LinkReportRequestData theRequest) {
        this.request = theRequest;
        // Built once here and reused for the opening status and every per-url progress update.
        this.reportTitle =
                "Writing " + this.request.options.getDisplayName() + " to "
                + this.request.file.getName();

        LinkReportHandler newhandler = null;
        // The handler is fixed for the task's lifetime; every later flag check and row filter in
        // run goes through it.
        switch (this.request.options.reportType) {
            case ALL_OUT_LINKS:
                newhandler = new
                        UnsortableReport("Response Codes", "All");
                break;
            case IMAGES:
                newhandler = new SortableReport(
                        "Images", "All");
                break;
            case SEO_ELEMENT_FILTER_INLINKS:
                newhandler =
                        new SortableReport(this.request.options.filterValue,
                                this.request.options.filterName);
                break;
            case CANONICAL_ERRORS: {
                newhandler = new CanonicalsReportSource();
                break;
            }
            case ANCHOR_TEXT:
                newhandler = new AnchorTextReport();
                break;
            case INSECURE_CONTENT:
                newhandler = new InsecureContentReport();
                break;
            // Any other type only logs and leaves handler null, so run throws at its first handler
            // call and the catch block reports it through onError.
            default:
                logger.warn("Unknown link report type "
                        + this.request.options.getDisplayName());
        }

        handler = newhandler;
    }

    @Override
    public void run() {
        ReportWriter writer = null;
        try {
            // The writer is created before any status is sent, so a failure to open the file is
            // reported only through onError.
            writer = ReportWriterFactory.create(
                    this.request.file.getAbsolutePath(),
                    this.request.options.getDisplayName());

            this.request.listener.onStatus(
                    new StateStoreUpdateData(this.reportTitle));

            writer.writeTitle(this.request.options.getDisplayName());

            // This order must match the order in which every write method appends values: type,
            // source, destination, alt text, anchor, status code, status, follow.
            List headers = new LinkedList();
            headers.add("Type");
            headers.add("Source");
            headers.add("Destination");
            headers.add("Alt Text");
            headers.add("Anchor");
            headers.add("Status Code");
            headers.add("Status");
            headers.add("Follow");
            // The optional column is appended last, to line up with the extra value
            // writeCanonicalLinks adds after Follow.
            if (handler.includesUnlinked()) {
                headers.add("Unlinked");
            }
            writer.writeHeader(headers);

            this.writeAllUrls(writer);



            this.request.listener.onStatus(
                    new StateStoreUpdateData("Flushing output"));
            // onComplete follows close, so the listener is told the report is done only after
            // output has been flushed without error.
            writer.close();

            this.request.listener.onComplete();
            logger.info("Completed writing write report "
                + this.request.options.getDisplayName());

        } catch (Exception e) {
            logger.warn("Failed to write report " + e.toString(), e);

            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception closeError) {
                    logger.warn("Failed to close report writer "
                            + closeError.toString(), closeError);
                }
            }

            // Wrap the exception in a report error.
            this.request.listener.onError(
                new ReportError(e.toString()));
        }
    }

    /**
     * Go through all the urls of the handler's lists and write their links,
     * reporting progress for each url.
     * @param writer the report writer to use.
     */
    private void writeAllUrls(final ReportWriter writer) {
        // The first pass only totals list sizes so that each progress update can carry a
        // denominator before any row is written.
        List lists = handler.getReportUrls(this.request.results);

        int totalUrls = 0;
        for (Object slist : lists) {
            SpiderURLList list = (SpiderURLList) slist;
            totalUrls += list.size();
        }

        // With lists of sizes 3 and 2, updates run 1/5 through 5/5, because the counter is
        // incremented before each url.
        int currentUrl = 0;
        for (Object slist : lists) {
            SpiderURLList list = (SpiderURLList) slist;
            for (int i = 0; i < list.size(); i++) {
                // Progress is sent before the skip check, so skipped urls still advance the count
                // and it ends at the total.
                StateStoreUpdateData progress =
                        new StateStoreUpdateData(this.reportTitle,
                                ++currentUrl, totalUrls);
                this.request.listener.onStatus(progress);

                SpiderURL url = list.getUrl(i);
                if (handler.includesInlinkSources()) {
                    // Inlink mode of the report.
                    boolean unlinkedUrl = false;
                    if (handler.includesCanonicalLinks()) {
                        // Skip linked urls that have a 2xx status.
                        unlinkedUrl = (
                            url.getIframes().isEmpty()
                            && url.getMediaLinks().isEmpty()
                            && url.getAudioLinks().isEmpty()
                            && url.getVideoLinks().isEmpty()
                            && url.getFormLinks().isEmpty());

                        if (ColumnDataUtils.isStatus2xx(url)
                            && !unlinkedUrl) {
                                continue;
                            }
                    }
                    // Each write method casts elements to its own link class, so these lists must
                    // hold HyperLink, Image, CSSLink, JSLink and SWFLink objects respectively.
                    writeHyperlinks(writer, url.getIframes());
                    if (handler.includesAltText()) {
                        writeImages(writer, url.getMediaLinks());
                    }
                    if (handler.includesCssLinks()) {
                        writeCssLinks(writer, url.getAudioLinks());
                    }
                    if (handler.includesScriptLinks()) {
                        writeJsLinks(writer, url.getVideoLinks());
                    }
                    if (handler.includesSwfLinks()) {
                        writeSwfLinks(writer, url.getFormLinks());
                    }
                    if (handler.includesCanonicalLinks()) {
                        writeCanonicalLinks(writer,
                            url.getCanonicalInlinks(), unlinkedUrl);
                    }
                } else {
                    // In outbound mode, internal hyperlinks are always written, and the flags add
                    // only the other link kinds.
                    writeHyperlinks(writer, url.getInternalOutboundLinks());
                    if (handler.includesSourceLinks()) {
                        writeHyperlinks(writer, url.getExternalOutboundLinks());
                    }
                    if (handler.includesAltText()) {
                        writeImages(writer, url.getImages());
                    }
                    if (handler.includesCssLinks()) {
                        writeCssLinks(writer, url.getCssLinks());
                    }
                    if (handler.includesScriptLinks()) {
                        writeJsLinks(writer, url.getJsLinks());
                    }
                    if (handler.includesSwfLinks()) {
                        writeSwfLinks(writer, url.getSwfLinks());
                    }
                    if (handler.includesCanonicalLinks()) {
                        writeCanonicalLinks(writer,
                                url.getCanonicalLinks(),
                                false);
                    }
                }
            }
        }
    }

    /* Appends the response code and message of the crawled destination,
     * or two blanks if it is not among the results. */
    private void addDestinationStatus(final String destination, List row) {
        // The lookup uses the exact destination string as the key in urlMap, so any textual
        // difference from the crawled key yields the two blanks.
        SpiderURL destinationUrl =
        (SpiderURL) this.request.results.getState().urlMap.get(
                destination);

        if (destinationUrl == null) {
            row.add("");
            row.add("");
        } else {
            row.add(
                    Integer.toString(destinationUrl.mResponseCode));
            row.add(destinationUrl.mResponseMessage);
        }
    }

    private void writeHyperlinks(final ReportWriter writer,
            final List links) {

        // A link becomes a row only when the handler's isInsecureUrl accepts its destination; HREF
        // rows are the only ones that fill all eight header columns.
        Iterator it = links.iterator();
        while (it.hasNext()) {
            HyperLink link = (HyperLink) it.next();

            if (handler.isInsecureUrl(link.destination)) {
                List row = new LinkedList();

                row.add("HREF");

                row.add(link.source);
                row.add(link.destination);

                row.add(link.altText);
                row.add(link.linkText);

                addDestinationStatus(link.destination, row);

                // Follow is written as the text "true" or "false" rather than left blank.
                row.add(link.follow ? "true" : "false");

                writer.writeRow(row);
            }
        }
    }

    private void writeImages(final ReportWriter writer,
            final List imageList) {
        Iterator it = imageList.iterator();
        while (it.hasNext()) {
            Image image = (Image) it.next();

            // Image rows carry alt text but a blank anchor, and they end after the two status
            // columns.
            if (handler.isInsecureUrl(image.destination)) {
                List row = new LinkedList();

                row.add("IMG");

                row.add(image.source);
                row.add(image.destination);

                row.add(image.altText);
                row.add("");

                addDestinationStatus(image.destination, row);

                writer.writeRow(row);
            }
        }
    }

    private void writeCssLinks(ReportWriter writer, List cssList) {
        Iterator it = cssList.iterator();
        while (it.hasNext()) {
            CSSLink cssLink = (CSSLink) it.next();

            // CSS rows leave alt text and anchor blank, since neither exists for these links.
            if (handler.isInsecureUrl(cssLink.mDestination)) {
                List row = new LinkedList();

                row.add("CSS");

                row.add(cssLink.mSource);
                row.add(cssLink.mDestination);

                row.add("");
                row.add("");

                addDestinationStatus(cssLink.mDestination, row);

                writer.writeRow(row);
            }
        }
    }

    private void writeJsLinks(ReportWriter writer, List swfList) {
        Iterator it = swfList.iterator();
        while (it.hasNext()) {
            JSLink jsLink = (JSLink) it.next();

            // Same layout as CSS rows but tagged JS; elements are cast to JSLink whatever list is
            // passed.
            if (handler.isInsecureUrl(jsLink.mDestination)) {
                List row = new LinkedList();

                row.add("JS");

                row.add(jsLink.mSource);
                row.add(jsLink.mDestination);

                row.add("");
                row.add("");

                addDestinationStatus(jsLink.mDestination, row);

                writer.writeRow(row);
            }
        }
    }

    private void writeSwfLinks(ReportWriter writer, List swfList) {
        Iterator it = swfList.iterator();
        while (it.hasNext()) {
            SWFLink swfLink = (SWFLink) it.next();

            // SWF rows follow the same blank-alt, blank-anchor layout as CSS and JS rows.
            if (handler.isInsecureUrl(swfLink.mDestination)) {
                List row = new LinkedList();

                row.add("SWF");

                row.add(swfLink.mSource);
                row.add(swfLink.mDestination);

                row.add("");
                row.add("");

                addDestinationStatus(swfLink.mDestination, row);

                writer.writeRow(row);
            }
        }
    }

    private void writeCanonicalLinks(ReportWriter writer,
                                     List canonicalList,
                                     boolean unlinkedUrl) {
        Iterator it = canonicalList.iterator();
        while (it.hasNext()) {
            CanonicalLink canonicalLink = (CanonicalLink) it.next();

            if (handler.isInsecureUrl(canonicalLink.mDestination)) {
                List row = new LinkedList();

                row.add("CANONICAL");

                row.add(canonicalLink.mSource);
                row.add(canonicalLink.mDestination);

                row.add("");
                row.add("");

                addDestinationStatus(canonicalLink.mDestination, row);
                // A blank Follow cell is added so that the optional "true" lands under the
                // Unlinked header; when unlinkedUrl is false, the row ends one cell earlier.
                row.add("");
                if (unlinkedUrl) {
                    row.add("true");
                }
                writer.writeRow(row);
            }
        }
    }
}
