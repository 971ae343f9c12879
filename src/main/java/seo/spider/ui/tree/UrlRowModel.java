/*
 * Read-only row model that feeds the non-tree columns, with one column per ColumnData entry
 * returned by urlList.getColumns(). Cell values come from urlList.getCellByColumn for the node's URL,
 * and nodes without a URL show empty cells.
 */
package seo.spider.ui.tree;

import javax.swing.tree.TreeNode;

import org.netbeans.swing.outline.RowModel;

import seo.spider.columndata.ColumnData;
import seo.spider.data.SpiderURL;
import seo.spider.results.SpiderURLList;
import seo.spider.columndata.ColumnDataUtils;

public final class UrlRowModel implements RowModel
{
  private SpiderURLList urlList;


  UrlRowModel(final SpiderURLList urlList)
  {
    this.urlList = urlList;
  }

  @Override
  public final int getColumnCount() {
    return urlList.getColumns().size();
  }

  @Override
  public final Object getValueFor(final Object node, final int column)
  {
    Object result = null;
    
    final TreeNodeInfo nodeData = ColumnDataUtils.getNodeData((TreeNode) node);
    
    // Nodes built without a SpiderURL yield null in every column.
    if (nodeData.url != null)
    {
      SpiderURL spiderURL = nodeData.url;
      result = urlList.getCellByColumn(spiderURL, column);
    }
    
    return result;
  }

  @Override
  public final Class getColumnClass(final int column) {
    return ((ColumnData) urlList.getColumns().get(column)).getValueClass();
  }

  @Override
  public final boolean isCellEditable(final Object node, final int column) {
    return false;
  }

  @Override
  public final void setValueFor(final Object node, final int column, final Object value) {
      // Do nothing as we have no editable columns.
  }

  @Override
  public final String getColumnName(int column) {
    ColumnData columnData = (ColumnData) urlList.getColumns().get(column);
    return columnData.name;
  }
}
