/*
 * Jericho text extractor that leaves out the content of a head element, matching only a start tag
 * whose whole text is <head>, ignoring case.
 */
package seo.spider.spider;

import net.htmlparser.jericho.Segment;
import net.htmlparser.jericho.StartTag;
import net.htmlparser.jericho.TextExtractor;

final class HeadExcludingTextExtractor extends TextExtractor {
    HeadExcludingTextExtractor(final PageParser pageParser, final Segment segment) {
        super(segment);
    }

    @Override
    public final boolean excludeElement(final StartTag startTag) {
        return "<head>".equalsIgnoreCase(startTag.toString());
    }
}
