/*
 * Labels a value by its toString, with underscores turned into spaces and every word capitalized
 * fully.
 */
package seo.spider.ui.combo;

import org.apache.commons.lang.WordUtils;

public final class TitleCaseFormatter implements LabelFormatter {
    @Override
    public final String format(Object o) {
        return WordUtils.capitalizeFully(o.toString().replace("_", " "));
    }
}
