/*
 * Sink for tabular reports: callers write a title, a header and rows in any mix, then must call
 * close to finish the output.
 */
package seo.spider.report;

import java.util.List;

public interface ReportWriter
{
    void writeTitle(String title);

    void writeHeader(List values);

    void writeRow(List values);

    void writeBlankRow();

    void close();
}
