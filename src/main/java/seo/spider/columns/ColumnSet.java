package seo.spider.columns;

import java.util.List;

import seo.spider.data.UrlRecord;
import seo.spider.results.ResultsListener;

/**
 * The interface for objects that manage sets of columns that will be
 * presented in the UI.
 *
 */
public interface ColumnSet {
   /**
    * @return a instance of <code>List</code> containing instances of
    *         <code>ColumnData</code>.
    */
   public List getColumns();

   /**
    * @param urlRecord the record whose value is required.
    * @param column the position of the column for which the value is required.
    * @return the value;
    */
   public Object getValue(UrlRecord urlRecord, int column);

   /**
    * Lets the column groups handle a new <code>UrlRecord</code>.
    * @param newRecord the record.
    * @param listener the <code>ResultsListener</code> to be notified of any updates.
    */
   public void populate(UrlRecord newRecord, ResultsListener listener);

   /**
    * Resets the collection of active columns back to the default.
    */
   public void reset();
}
