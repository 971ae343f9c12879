/*
 * Picks a ReportWriter by file suffix: ".csv" gives CSV, ".xls" or ".xlsx" gives Excel, and any
 * other suffix falls back to CSV with a warning.
 */
package seo.spider.report;

import org.apache.log4j.Logger;

public class ReportWriterFactory
{
    private static final Logger log=Logger.getLogger(ReportWriterFactory.class.getName());

    private ReportWriterFactory()
    {
        super();
    }

    public static ReportWriter create(String file,String reportName)
    {
        log.info("Writing report "+reportName+" to "+file);
        ReportWriter writer;

        if(file.endsWith(".csv"))
        {
            writer=new CsvReportWriter(file);
        }
        else if(file.endsWith(".xls")||file.endsWith(".xlsx"))
        {
            // reportName is only used by the Excel writer, for sheet names and the repeated title
            // on overflow sheets.
            writer=new ExcelReportWriter(file,reportName);
        }
        else
        {
            // endsWith is case-sensitive, so a file such as "report.XLSX" lands here and is
            // written as CSV.
            log.warn("Unknow file suffix, writing file as csv, file: "+file);
            writer=new CsvReportWriter(file);
        }

        return writer;
    }
}
