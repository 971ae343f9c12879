/*
 * Writes reports into an Excel workbook: HSSF for a path ending in ".xls", otherwise a streaming
 * SXSSF workbook. Each write appends a new row after the current last row of the active sheet.
 * When a sheet reaches the format's row limit, a new sheet is started, and the title and the last
 * header are repeated on it. Cell text is converted on the way in: percentages become styled
 * fractions, integers become numbers, and anything else stays text. close writes the whole
 * workbook to the file opened in the constructor.
 */
package seo.spider.report;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

@SuppressWarnings("unchecked")
public class ExcelReportWriter implements ReportWriter
{
    private static final Logger log=Logger.getLogger(ExcelReportWriter.class.getName());

    private final String path;
    private final String reportName;
    private final BufferedOutputStream out;
    private final SXSSFWorkbook streamingWorkbook;
    private final Workbook workbook;
    private final CellStyle percentStyle;
    /**
     * Copy of the most recent header, repeated at the top of each overflow sheet.
     */
    private final List header;
    private final int maxRows;

    /**
     * Count of sheets created so far, which is also the index of the next sheet to be named.
     */
    private int sheetIndex;
    private Sheet sheet;

    public ExcelReportWriter(String path,String reportName)
    {
        try
        {
            this.path=path;
            this.reportName=reportName;
            // The file is opened now, but nothing is written to it until close.
            out=new BufferedOutputStream(new FileOutputStream(path));

            if(path.endsWith(".xls"))
            {
                streamingWorkbook=null;
                workbook=new HSSFWorkbook();
                // 65536 is the row limit of the .xls format; any other suffix gets the streaming
                // workbook and its 1048576-row limit.
                maxRows=65536;
            }
            else
            {
                streamingWorkbook=new SXSSFWorkbook();
                workbook=streamingWorkbook;
                maxRows=1048576;
            }

            percentStyle=workbook.createCellStyle();
            percentStyle.setDataFormat(workbook.createDataFormat().getFormat("0.00%"));
            header=new LinkedList();
            sheetIndex=0;
            // Creates the first sheet so that every write method always has a sheet to append to.
            newSheet();
        }
        catch(IOException e)
        {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void writeTitle(String title)
    {
        log.debug("Writing title:"+title+" to row:"+sheet.getLastRowNum());
        Row row=sheet.createRow(sheet.getLastRowNum()+1);
        // On a fresh row nextColumn gives 0, so the title goes in the first column.
        Cell cell=row.createCell(nextColumn(row));
        cell.setCellValue(title);
    }

    @Override
    public final void writeHeader(List header)
    {
        // Copies the caller's header so that overflow sheets repeat it as it was at this call.
        this.header.clear();
        this.header.addAll(header);
        writeCells(header);
    }

    @Override
    public final void writeRow(List values)
    {
        // Example for .xls: when the last row index is 65535, 65535 + 1 >= 65536, so a new sheet
        // gets a title row and a header row before this row of values.
        if(sheet.getLastRowNum()+1>=maxRows)
        {
            newSheet();
            writeTitle(reportName);
            writeCells(header);
        }

        writeCells(values);
    }

    @Override
    public final void writeBlankRow()
    {
        sheet.createRow(sheet.getLastRowNum()+1);
    }

    @Override
    public final void close()
    {
        try
        {
            try
            {
                workbook.write(out);
            }
            finally
            {
                try
                {
                    out.close();
                }
                finally
                {
                    // Only the streaming workbook needs dispose, which removes its temporary files; it
                    // runs after the workbook has been written or the write has failed.
                    if(streamingWorkbook!=null)
                    {
                        streamingWorkbook.dispose();
                    }
                }
            }
        }
        catch(IOException e)
        {
            throw sneakyThrow(e);
        }
    }

    private void writeCells(List values)
    {
        log.debug("Writing row data to row:"+sheet.getLastRowNum()+", values:"+values);
        Row row=sheet.createRow(sheet.getLastRowNum()+1);

        for(Iterator itr=values.iterator();itr.hasNext();)
        {
            // Values must be non-null Strings: a null would fail on endsWith below.
            String value=(String)itr.next();
            int column=nextColumn(row);
            log.debug("Putting "+value+" in cell"+column);
            Cell cell=row.createCell(column);

            try
            {
                // Example: "12.5%" parses to 12.5, is stored as 0.125 and shows as 12.50%; "42"
                // becomes the number 42; "3.5" and "abc%" fail parsing and are kept as text.
                boolean isPercentage=value.endsWith("%");
                log.debug("String "+value+" is a percentage"+isPercentage);

                if(isPercentage)
                {
                    String minuxPercentage=value.substring(0,value.length()-1);
                    log.debug("minux percentage is"+minuxPercentage);

                    double val=Double.parseDouble(minuxPercentage);
                    log.debug("val is"+val);
                    cell.setCellValue(val/100.00);
                    cell.setCellStyle(percentStyle);
                }
                else
                {
                    cell.setCellValue(Integer.parseInt(value));
                }
            }
            catch(NumberFormatException e)
            {
                log.debug(value+" is not a number");
                cell.setCellValue(value);
            }
        }
    }

    private static int nextColumn(Row row)
    {
        // getLastCellNum is one past the last cell index, or -1 for a row with no cells, so max
        // turns that -1 into column 0.
        return Math.max(row.getLastCellNum(),0);
    }

    private void newSheet()
    {
        sheet=workbook.createSheet();
        // Sheets are named from the report name and a count starting at 1, such as "Report - 1",
        // after createSafeSheetName makes the name valid for Excel.
        // The report name is shortened so that the count always fits in Excel's 31-character limit.
        String suffix=" - "+(sheetIndex+1);
        String name=reportName.length()+suffix.length()>31?reportName.substring(0,Math.max(0,31-suffix.length())):reportName;
        workbook.setSheetName(sheetIndex,WorkbookUtil.createSafeSheetName(name+suffix));
        sheetIndex++;
    }

    // Rethrows the given exception unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
