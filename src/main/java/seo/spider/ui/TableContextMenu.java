/*
 * Attaches a right-click menu to a JTable that copies or opens the URL in any column titled From
 * or To. The constructor adds a Copy item for each URL column, then an Open item for each, and
 * maps each item's text to its model column index. If there is no such column, no listeners are
 * attached and the menu never appears. A popup trigger first selects the clicked row, and that
 * selection event updates selectedRow through TableRowSelection. Only then is the menu shown, so
 * actionPerformed reads the row that was right-clicked.
 */
package seo.spider.ui;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

import seo.spider.ui.list.TableRowSelection;

public class TableContextMenu implements ActionListener, MouseListener, ListSelectionListener {
    private static final Logger logger = Logger
            .getLogger(TableContextMenu.class.getName());

    private JTable table;

    private BrowserOpener browserLauncher;

    private TableRowSelection rowSelectionTracker;

    private JPopupMenu popupMenu;

    /**
     * The last row reported by the selection tracker. It stays -1 until a row is selected, and
     * keeps its value when a later event reports -1.
     */
    private int selectedRow;

    /**
     * Maps each item's label to the model column it reads; the label also serves as the action
     * command. If two columns share a name, they share one key and the later index wins.
     */
    private Map menuColumns;

    public TableContextMenu(final JTable table) {
        this.table = table;

        this.browserLauncher = new BrowserOpener();

        this.rowSelectionTracker = new TableRowSelection();

        this.popupMenu = new JPopupMenu();

        this.selectedRow = -1;

        // Determine what columns should be shown in the menu
        this.menuColumns = new HashMap();

        // First copy
        for (int i = 0; i < this.table.getModel().getColumnCount(); i++)
            if (isUrlColumn(i)) {
                final String columnName = this.table.getModel().getColumnName(i);
                final String menuEntry = "Copy " + columnName + " URL";
                final JMenuItem item = new JMenuItem(menuEntry);
                item.addActionListener(this);
                this.popupMenu.add(item);
                // The key is the exact label shown, which actionPerformed receives back as the
                // action command.
                this.menuColumns.put(menuEntry, i);
            }

        // Then open
        for (int i = 0; i < this.table.getModel().getColumnCount(); i++)
            if (isUrlColumn(i)) {
                final String columnName = this.table.getModel().getColumnName(i);
                final String menuEntry = "Open " + columnName + " in Browser";
                final JMenuItem item = new JMenuItem(menuEntry);
                item.addActionListener(this);
                this.popupMenu.add(item);
                this.menuColumns.put(menuEntry, i);
            }

        // Only tables with a From or To column get listeners.
        if (false == this.menuColumns.isEmpty()) {
            // Check for popup trigger on the table
            table.addMouseListener(this);

            // Track selected row from mouse click
            table.getSelectionModel().addListSelectionListener(this);
        }
    }

    /** returns true when column contains url. */
    private boolean isUrlColumn(final int columnIndex) {
        // Matches From and To in any case, such as from or TO; every other title is not a URL
        // column.
        final String col = this.table.getModel().getColumnName(columnIndex);
        final boolean result = col.equalsIgnoreCase("From") || col.equalsIgnoreCase("To");

        return result;
    }

    /** handle mouse click events. */
    public void mouseClicked(final MouseEvent e) {
        // All five handlers defer to one check, because isPopupTrigger is true on mouse press on
        // some platforms and on release on others.
        showPopupIfTriggered(e);
    }

    /** handle mouse entered events. */
    public void mouseEntered(final MouseEvent e) {
        showPopupIfTriggered(e);
    }

    /** handle mouse exited events. */
    public void mouseExited(final MouseEvent e) {
        showPopupIfTriggered(e);
    }

    /** handle mouse pressed events. */
    public void mousePressed(final MouseEvent e) {
        showPopupIfTriggered(e);
    }

    /** handle mouse released events. */
    public void mouseReleased(final MouseEvent e) {
        showPopupIfTriggered(e);
    }

    /** show the context menu if only a popup was triggered. */
    private void showPopupIfTriggered(final MouseEvent e) {
        if (e.isPopupTrigger()) {
            // Select the row
            final Point point = e.getPoint();
            final int row = this.table.rowAtPoint(point);

            // A click below the last row gives -1 and shows nothing.
            if (row != -1) {
                // Highlight the row that triggered the action
                this.table.setRowSelectionInterval(row, row);

                // Now show the table context menu
                this.popupMenu.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }

    /** handles an event that was created from a menu item. */
    public void actionPerformed(final ActionEvent e) {
        // Unknown commands are only logged. A known one reads the model cell at selectedRow, so
        // selectedRow must hold a valid row when the item fires.
        if (this.menuColumns.containsKey(e.getActionCommand())) {
            // Which column selected data came from?
            final int col = ((Integer) this.menuColumns.get(e.getActionCommand()))
                    .intValue();

            // Selected data
            final String data = this.table.getModel().getValueAt(this.selectedRow, col)
                    .toString();

            // Items whose label contains Open launch the browser; all others are Copy items.
            if (!e.getActionCommand().contains("Open")) {
                // Copy to the clipboard
                final StringSelection clipString = new StringSelection(data);
                final Toolkit toolkit = Toolkit.getDefaultToolkit();
                final Clipboard clipboard = toolkit.getSystemClipboard();
                // The StringSelection serves as its own clipboard owner.
                clipboard.setContents(clipString, clipString);
            }
            else
                // Open in browser
                this.browserLauncher.openInBrowser(data);
        }
        else
            logger.warn("Unexpected action " + e.getActionCommand());
    }

    /**
     * track rows as they are selected.
     */
    public void valueChanged(final ListSelectionEvent e) {
        // Delegates to TableRowSelection to turn the event into a row index.
        final int row = this.rowSelectionTracker.selectedRowFromEvent(this.table, e);
        if (row != -1)
            this.selectedRow = row;
    }
}
