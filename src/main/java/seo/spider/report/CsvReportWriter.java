/*
 * Writes report output as UTF-8 CSV through opencsv, one line per write call. The constructor
 * opens the file at once, and close flushes and closes it. Checked I/O exceptions are rethrown
 * unchecked through sneakyThrow.
 */
package seo.spider.report;

import au.com.bytecode.opencsv.CSVWriter;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.List;

public final class CsvReportWriter implements ReportWriter
{
    private final String path;
    private CSVWriter csv;
    private OutputStreamWriter stream;

    public CsvReportWriter(String path)
    {
        this.path = path;
        try
        {
            // The file is created or truncated here, so a bad path fails at construction with an
            // undeclared FileNotFoundException.
            stream = new OutputStreamWriter(new FileOutputStream(this.path),"UTF-8");
            csv = new CSVWriter(stream);
        }
        catch(UnsupportedEncodingException e)
        {
            throw sneakyThrow(e);
        }
        catch(FileNotFoundException e)
        {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void writeTitle(String title)
    {
        csv.writeNext(new String[] { title });
    }

    @Override
    public final void writeHeader(List header)
    {
        // Every element must be a String, or toArray throws ArrayStoreException.
        csv.writeNext((String[]) header.toArray(new String[header.size()]));

    }

    @Override
    public final void writeRow(List values)
    {
        csv.writeNext((String[]) values.toArray(new String[values.size()]));
    }

    @Override
    public final void close()
    {
        try
        {
            // Flushing before close pushes buffered rows to the file; without a call to close,
            // output can be lost.
            csv.flush();
            csv.close();
        }
        catch(IOException e)
        {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void writeBlankRow()
    {
        // A blank row is written as a line with a single empty field.
        csv.writeNext(new String[] { "" });
    }

    // Rethrows the given exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
