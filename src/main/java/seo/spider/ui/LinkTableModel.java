/*
 * Read-only table model that shows five link lists as one table: hyperlinks first, then images,
 * CSS, JavaScript and SWF links. The first column of each row gives its type. A row index is
 * mapped to a list and an index within it by subtracting the sizes of the lists before it.
 * setLinks and clearLinks replace the lists and fire a full data-changed event so the table
 * redraws.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import seo.spider.data.CSSLink;
import seo.spider.data.HyperLink;
import seo.spider.data.Image;
import seo.spider.data.JSLink;
import seo.spider.data.SWFLink;

/**
 * Table Model that hold information on links
 */
public class LinkTableModel extends AbstractTableModel {

  private static final long serialVersionUID = 1L;

  /**
   * Each list holds one link type, and getValueAt casts every element to that type.
   */
  private List mHyperLinks = new ArrayList();
  private List mImageLinks = new ArrayList();
  private List mCSSLinks = new ArrayList();
  private List mJSLinks = new ArrayList();
  private List mSWFLinks = new ArrayList();

  private static String[] columnNames = { "Type", "From", "To", "Anchor Text", "Alt Text", "Follow" };

  /**
   * Resets this link model.
   */
  public final void clearLinks() {
    // New lists are assigned instead of calling clear, so lists previously passed to setLinks are
    // left untouched.
    mHyperLinks = new ArrayList();
    mImageLinks = new ArrayList();
    mCSSLinks = new ArrayList();
    mJSLinks = new ArrayList();
    mSWFLinks = new ArrayList();
    fireTableDataChanged();
  }

  /**
   * Sets the current links to display.
   */
  public final void setLinks(List pHyperLinks, List pImageLinks, List pCSSLinks, List pJSLinks, List pSWFLinks) {
    // The given lists are stored by reference, not copied.
    mHyperLinks = pHyperLinks;
    mImageLinks = pImageLinks;
    mCSSLinks = pCSSLinks;
    mJSLinks = pJSLinks;
    mSWFLinks = pSWFLinks;
    fireTableDataChanged();
  }

  @Override
  public int getColumnCount() {
    return columnNames.length;
  }

  @Override
  public String getColumnName(int pColumn) {
    return columnNames[pColumn];
  }

  @Override
  public int getRowCount() {
    // Total of the five list sizes; each list's rows follow directly after the previous list's
    // rows.
    return mHyperLinks.size() + mImageLinks.size() + mCSSLinks.size() + mJSLinks.size() + mSWFLinks.size();
  }

  /**
   * Gets the value of a cell.
   */
  @Override
  public Object getValueAt(int pRowIndex, int pColumnIndex) {
    Object value;
    // Example with 3 hyperlinks, 2 images and 1 CSS link: rows 0 to 2 are hyperlinks. Row 4 fails
    // 4 < 3 but passes 4 < 3+2, so it is image index 4-3 = 1. Row 5 is CSS index 5-(3+2) = 0.
    if (pRowIndex < mHyperLinks.size()) {
      HyperLink linkRow = (HyperLink) mHyperLinks.get(pRowIndex);
      switch (pColumnIndex) {
        case 0:
          value = "AHREF";
          break;
        case 1:
          value = linkRow.source;
          break;
        case 2:
          value = linkRow.destination;
          break;
        case 3:
          value = linkRow.linkText;
          break;
        case 4:
          value = linkRow.altText;
          break;
        case 5:
          value = linkRow.follow;
          break;
        default:
          value = "";
          break;
      }
    } else if (pRowIndex < mHyperLinks.size() + mImageLinks.size()) {
      // Images have no anchor text or follow flag, so those columns are blank.
      Image linkRow = (Image) mImageLinks.get(pRowIndex - mHyperLinks.size());
      switch (pColumnIndex) {
        case 0:
          value = "IMG";
          break;
        case 1:
          value = linkRow.source;
          break;
        case 2:
          value = linkRow.destination;
          break;
        case 3:
          value = "";
          break;
        case 4:
          value = linkRow.altText;
          break;
        case 5:
          value = "";
          break;
        default:
          value = "";
          break;
      }
    } else if (pRowIndex < mHyperLinks.size() + mImageLinks.size() + mCSSLinks.size()) {
      // CSS, JS and SWF rows fill only the type, source and destination columns; every other
      // column is blank.
      CSSLink linkRow = (CSSLink) mCSSLinks.get(pRowIndex - (mHyperLinks.size() + mImageLinks.size()));
      switch (pColumnIndex) {
        case 0:
          value = "CSS";
          break;
        case 1:
          value = linkRow.mSource;
          break;
        case 2:
          value = linkRow.mDestination;
          break;
        default:
          value = "";
          break;
      }
    } else if (pRowIndex < mHyperLinks.size() + mImageLinks.size() + mCSSLinks.size() + mJSLinks.size()) {
      JSLink linkRow = (JSLink) mJSLinks.get(pRowIndex - (mHyperLinks.size() + mImageLinks.size() + mCSSLinks.size()));
      switch (pColumnIndex) {
        case 0:
          value = "JS";
          break;
        case 1:
          value = linkRow.mSource;
          break;
        case 2:
          value = linkRow.mDestination;
          break;
        default:
          value = "";
          break;
      }
    } else {
      // Any row past the first four lists is read as a SWF link.
      SWFLink linkRow = (SWFLink) mSWFLinks.get(pRowIndex
          - (mHyperLinks.size() + mImageLinks.size() + mCSSLinks.size() + mJSLinks.size()));
      switch (pColumnIndex) {
        case 0:
          value = "SWF";
          break;
        case 1:
          value = linkRow.mSource;
          break;
        case 2:
          value = linkRow.mDestination;
          break;
        default:
          value = "";
          break;
      }
    }
    return value;
  }

  @Override
  public boolean isCellEditable(int pRowIndex, int pColumnIndex) {
    // Every cell is read-only.
    return false;
  }
}
