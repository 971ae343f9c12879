/*
 * Builds a folder-like tree of crawled URLs, grouped by their path components under a "/" root,
 * and receives results through ResultsListener callbacks. addUrl creates intermediate nodes on
 * demand and keeps a row count, and onUrlRemoved finds the node again and prunes branches that are
 * left empty. Whether new nodes expand follows the expanded flags of their ancestors. onUrlsAdded
 * adds table columns to the paired tree table while keeping the model indexes of existing columns
 * consistent.
 */
package seo.spider.ui.tree;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

import seo.spider.columndata.ColumnData;
import seo.spider.columndata.ColumnDataUtils;
import seo.spider.data.SpiderURL;
import seo.spider.results.ResultsListener;
import seo.spider.spider.UrlNormalizer;
import seo.spider.ui.UiScale;

public class SpiderURLTreeModel extends DefaultTreeModel implements
        ResultsListener {

    private static final Logger LOGGER = Logger
            .getLogger(SpiderURLTreeModel.class.getName());

    private static final long serialVersionUID = 1L;

    /** The tree table using this model. */
    private SpiderURLTreeTable mTreeTable;

    /**
     * Counts every call to addUrl, less one for each removal, whether or not a node was actually
     * found.
     */
    private int mRowCount;

    /**
     * Maps the first path component to the deepest path seen under it: components ["a","b","c"]
     * store 2 under "a".
     */
    Map mMaxLevelMap;

    boolean expandNodesOnAdd;

    public SpiderURLTreeModel(SpiderURLTreeTable treeTable) {
        super(new DefaultMutableTreeNode(new TreeNodeInfo("/")));

        mTreeTable = treeTable;

        mRowCount = 0;

        mMaxLevelMap = new HashMap();

        expandNodesOnAdd = true;
    }

    /**
     * @return The number of rows.
     */
    public final int getVisibleRowCount() {
        // While a quick filter is set, the table's filtered row count is used instead of the
        // running total.
        if (mTreeTable.getQuickFilterObject() != null)
            return mTreeTable.getRowCount();
        else
            return mRowCount;
    }

    @Override
    public final void onUrlAdded(SpiderURL url, int oldStatus, int newStatus) {
        // The selected view row index is restored after the insert, so the same row position stays
        // selected even if nodes shift.
        int selectedRow = mTreeTable.getSelectedRow();
        addUrl(url);
        if (selectedRow != -1)
            mTreeTable.setRowSelectionInterval(selectedRow, selectedRow);
    }

    @Override
    public final void onUrlRemoved(SpiderURL url, int oldStatus, int newStatus) {
        --mRowCount;

        List pathComponents = UrlNormalizer.getPathComponents(url.mUrl);

        // Paths from getPathComponents do not include the root, so "/" is prepended to match the
        // tree from its root node.
        pathComponents.add(0, "/");

        TreePath treePath = ColumnDataUtils.findTreePath(getRoot(),
                pathComponents);

        if (treePath == null) {
            LOGGER.error("Failed to find treePath for spiderURL " + url.mUrl);
        } else {
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) treePath
                    .getLastPathComponent();

            // A node with children stays in the tree as a folder; only its URL is cleared, and the
            // selection is set to row 0 and then cleared.
            if (!treeNode.isLeaf()) {
                TreeNodeInfo treeNodeInfo = ColumnDataUtils
                        .getNodeData(treeNode);

                treeNodeInfo.url = null;

                mTreeTable.setRowSelectionInterval(0, 0);
                mTreeTable.clearSelection();
            } else {
                // Walk up the tree, deleting empty nodes.

                MutableTreeNode currentNode = (MutableTreeNode) treeNode
                        .getParent();

                // The root has no parent, so it is never removed here.
                if (currentNode != null) {
                    removeNodeFromParent(treeNode);

                    removeEmptyAncestors(currentNode);
                }
            }
        }
    }

    @Override
    public final void onClear() {
        // The max-level map and the column setup are not touched here.
        mRowCount = 0;
        ((DefaultMutableTreeNode) getRoot()).removeAllChildren();
        reload();
    }

    @Override
    public final void onUrlsAdded(java.util.List columns) {
        TableColumnModel columnModel = mTreeTable.getColumnModel();

        TableColumn newColumn;

        for (Iterator iter = columns.iterator(); iter.hasNext();) {
            ColumnData columnData = (ColumnData) iter.next();

            // Model indexes are shifted by one from ColumnData.index, so a column with index 2 is
            // placed at model index 3.
            int index = columnData.index + 1;

            LOGGER.debug("TreeTable Adding column " + columnData.toString()
                    + " Moving from " + (columnModel.getColumnCount() - 1)
                    + " to " + index);

            newColumn = mTreeTable
                    .createSizedColumn(index, UiScale.scaleInt(columnData.width));

            newColumn.setHeaderValue(columnData.name);

            // Make sure to increment the model index of all existing
            // columns that are at the index inserted or higher.
            for (Enumeration e = columnModel.getColumns(); e.hasMoreElements();) {
                TableColumn column = (TableColumn) e.nextElement();

                // For an insert at index 3, existing columns at model indexes 3 and 4 move to 4
                // and 5, so each still points at its own data.
                if (column.getModelIndex() >= index) {
                    column.setModelIndex(column.getModelIndex() + 1);
                }
            }

            columnModel.addColumn(newColumn);

            // Now move the new column from the end to its index.
            columnModel.moveColumn(columnModel.getColumnCount() - 1, index);
        }
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    /**
     * Insert the URL into the tree at the appropriate location in the tree.
     * 
     * @param url The URL to add to the tree.
     */
    public final void addUrl(SpiderURL url) {
        List pathComponents = UrlNormalizer.getPathComponents(url.mUrl);

        int maxLevels = 0;

        Integer maxLevelsInteger = (Integer) mMaxLevelMap.get(pathComponents
                .get(0));

        if (maxLevelsInteger != null) {
            maxLevels = maxLevelsInteger.intValue();
        }

        maxLevels = Math.max(maxLevels, pathComponents.size() - 1);

        mMaxLevelMap.put(pathComponents.get(0), Integer.valueOf(maxLevels));

        DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) getRoot();

        DefaultMutableTreeNode childNode;

        String nodeText;

        // Every component except the last becomes a folder node with no URL; the last one holds
        // the URL.
        for (int i = 0; i < pathComponents.size() - 1; i++) {
            nodeText = (String) pathComponents.get(i);

            childNode = findChildNode(currentNode, nodeText);

            if (childNode == null) {
                // Didn't find the node, so create a new one.
                TreeNodeInfo treeNodeInfo = new TreeNodeInfo(nodeText);

                childNode = new DefaultMutableTreeNode(treeNodeInfo);

                addChildNode(currentNode, childNode);
            }

            currentNode = childNode;
        }

        nodeText = (String) pathComponents.get(pathComponents.size() - 1);

        TreeNodeInfo treeNodeInfo = new TreeNodeInfo(nodeText, url);

        childNode = findChildNode(currentNode, nodeText);

        if (childNode == null) {
            childNode = new DefaultMutableTreeNode(treeNodeInfo);

            addChildNode(currentNode, childNode);
        } else {
            // A node that already exists, perhaps created earlier as a folder, gets the URL by
            // having its user object replaced, so its children are kept.
            childNode.setUserObject(treeNodeInfo);
        }

        ++mRowCount;
    }

    /**
     * Find the node by name within the parent.
     * 
     * @param parent The node to search within.
     * @param name The name of the node to search for.
     * 
     * @return The node, or null if it was not found.
     */
    private static DefaultMutableTreeNode findChildNode(TreeNode parent,
            String name) {
        DefaultMutableTreeNode child = null;

        Enumeration children = parent.children();

        while (children.hasMoreElements()) {
            DefaultMutableTreeNode currentChild = (DefaultMutableTreeNode) children
                    .nextElement();

            // Matches on the node's toString, which DefaultMutableTreeNode takes from its user
            // object; the first match wins.
            if (name.equals(currentChild.toString())) {
                child = currentChild;
                break;
            }
        }

        return child;
    }

    /**
     * Add the node into the tree at the appropriate location.
     * 
     * @param parent The node to add the child to.
     * @param child The child to add to the parent node.
     */
    private void addChildNode(DefaultMutableTreeNode parent,
            DefaultMutableTreeNode child) {
        // insertNodeInto appends the child after the existing children and fires the insert event
        // the tree table needs.
        insertNodeInto(child, parent, parent.getChildCount());

        if (expandNodesOnAdd) {
            // Check if any ancestors are NOT expanded. If so, don't expand
            // this node.

            boolean anyAncestorNotExpanded = false;

            TreeNode node = parent;

            // Checks from the parent up to the root; one collapsed ancestor is enough to keep the
            // parent collapsed.
            while (node != null) {
                TreeNodeInfo treeNodeInfo = ColumnDataUtils.getNodeData(node);

                if (!treeNodeInfo.expanded) {
                    anyAncestorNotExpanded = true;
                    break;
                }

                node = node.getParent();
            }

            if (!anyAncestorNotExpanded) {
                mTreeTable.expandNode(parent);
                return;
            }
        }

        // Reached when expansion is off or an ancestor is collapsed, so the new child is marked
        // not expanded.
        TreeNodeInfo treeNodeInfo = ColumnDataUtils.getNodeData(child);

        treeNodeInfo.expanded = false;
    }

    /**
     * Remove the node and its ancestors while they have no children and no URL.
     * 
     * @param node The node to remove.
     */
    private void removeEmptyAncestors(MutableTreeNode node) {
        // Stops at the first node that still has children, holds a URL or is the root; for
        // example, removing /a/b/c.html also removes b and a when they are left empty and have no
        // URL.
        while (node.getChildCount() == 0) {
            TreeNodeInfo nodeInfo = ColumnDataUtils.getNodeData(node);

            if (nodeInfo.url != null) {
                break;
            }

            MutableTreeNode parent = (MutableTreeNode) node.getParent();

            if (parent == null) {
                break;
            }

            removeNodeFromParent(node);

            node = parent;
        }
    }
}
