/*
 * Holds name/value rows for one URL record's details and presents them as a read-only two-column
 * Swing table. Each add method appends DataColumnPair rows that pair the record with a ColumnData
 * for one indexed entry. getValueAt shows the column's name in column 0 and its value for the
 * record in column 1.
 */
package seo.spider.ui;

import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import seo.spider.columndata.CanonicalLinkColumn;
import seo.spider.columndata.ColumnData;
import seo.spider.columndata.H1ColumnData;
import seo.spider.columndata.H2ColumnData;
import seo.spider.columndata.MetaDescriptionColumnData;
import seo.spider.columndata.MetaRobotsColumnData;
import seo.spider.columndata.XRobotsTagColumn;
import seo.spider.data.UrlRecord;

/**
 * 
 * Table model to maintain the data for displaying Spider link details,
 * stores the either the link column data or data columns for the selected SpiderLink
 *  
 */
public class SpiderUrlTableModel extends AbstractTableModel
{
    private static final long serialVersionUID = 1L;
    private static String[] COLUMN_NAMES = {"Name", "Value"};

    /**
     * Raw LinkedList of DataColumnPair; get(rowIndex) walks the list, so each cell lookup costs
     * time proportional to the row index.
     */
    List mData = new LinkedList();

    /**
     * Add column pairs for the meta description columns, taking every
     * second entry
     */
    void addMetaDescriptionColumns(UrlRecord linkDetails)
    {
        // The body also increments index, so the loop steps by two: 4 entries give rows for
        // indexes 1 and 3, and 5 entries give 1, 3 and 5.
        for(int index = 1; index <= linkDetails.getDescriptionMetas().size(); index++)
        {
            mData.add(new DataColumnPair(linkDetails, new MetaDescriptionColumnData(1, index)));
            index++;
        }
    }

    void addMetaRobotsColumns(UrlRecord linkDetails)
    {
        // Indexes are 1-based and run up to the list size inclusive, so there is one row per
        // entry; the first constructor argument is always 1, and the H1, H2, canonical and
        // X-Robots-Tag methods below follow the same pattern.
        for(int index = 1; index <= linkDetails.getRobotsAndRefreshMetas().size(); index++)
        {
            mData.add(new DataColumnPair(linkDetails, new MetaRobotsColumnData(1, index)));
        }
    }

    void addH1Columns(UrlRecord linkDetails)
    {
        for(int index = 1; index <= linkDetails.getH1s().size(); index++)
        {
            mData.add(new DataColumnPair(linkDetails, new H1ColumnData(1, index)));
        }
    }

    void addH2Columns(UrlRecord linkDetails)
    {
        for(int index = 1; index <= linkDetails.getH2s().size(); index++)
        {
            mData.add(new DataColumnPair(linkDetails, new H2ColumnData(1, index)));
        }
    }

    void addCanonicalColumns(UrlRecord linkDetails)
    {
        for(int index = 1; index <= linkDetails.getCanonicals().size(); index++)
        {
            mData.add(new DataColumnPair(linkDetails, new CanonicalLinkColumn(1, index)));
        }
    }

    void addXRobotsTagColumns(UrlRecord linkDetails)
    {
        for(int index = 1; index <= linkDetails.getXRobotsTags().size(); index++)
        {
            mData.add(new DataColumnPair(linkDetails, new XRobotsTagColumn(1, index)));
        }
    }

    /**
     *  Returns the number of columns
     *  @see javax.swing.table.TableModel#getColumnCount()
     */
    @Override
    public int getColumnCount()
    {
        return COLUMN_NAMES.length;
    }

    /**
     *  Returns the name of the column, headings also come from the defined array of headings
     * @see javax.swing.table.AbstractTableModel#getColumnName(int)
     */
    @Override
    public String getColumnName(int column)
    {
        return COLUMN_NAMES[column];
    }

    /**
     *  Returns the number of name/value rows
     * @see javax.swing.table.TableModel#getRowCount()
     */
    @Override
    public int getRowCount()
    {
        return mData.size();
    }

    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if(columnIndex == 0) {
            // Column 0 gives the ColumnData name; any other index gives the value computed from
            // the paired record and converted with toString.
            DataColumnPair rowData = (DataColumnPair)mData.get(rowIndex);
            ColumnData columnInfo = rowData.second;
            return columnInfo.name;
        }
        else {
            DataColumnPair rowData = (DataColumnPair)mData.get(rowIndex);
            return rowData.second.getValue(rowData.first).toString();
        }
    }

    @Override
    public boolean isCellEditable(int row, int col)
    {
        return false;
    }

}
