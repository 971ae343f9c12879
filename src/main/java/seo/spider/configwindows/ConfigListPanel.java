/*
 * Wraps a ConfigListTableModel in a panel with a single-selection table and Add and Delete
 * buttons. createPanel builds the components and must run before any button event, because
 * actionPerformed uses the table it creates. Add asks the model for a new row, selects the last
 * row and starts editing its first column. Delete removes the selected row and moves the selection
 * to a nearby row so repeated deletes keep working. Without the full version both buttons are
 * disabled and a note is shown.
 */
package seo.spider.configwindows;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import seo.spider.ui.JPaddedTable;

/**
 Adds GUI capabilities to a ConfigListTableModel. 
 */
public class ConfigListPanel implements java.awt.event.ActionListener
{
    /**
     Logger.
     */
    private static final org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(ConfigListPanel.class.getName());

    /**
     Reference to the table model.
     */
    private ConfigListTableModel model;

    /**
     Reference to the table.
     */
    private JTable table;

    /**
     * Decides whether the Add and Delete buttons are enabled and whether the licence note is
     * shown.
     */
    private boolean fullVersion;

    /**
     Constructor.

     @param fullVersion true if UI elements supporting the full version should be active.
     @param model the table model to use in the GUI.
     */
    public ConfigListPanel(boolean fullVersion, ConfigListTableModel model)
    {
        this.fullVersion = fullVersion;
        this.model = model;
    }

    /**
     * Builds new components on each call and reassigns table, so button events act on the table
     * from the latest call.
     */
    public final JComponent createPanel()
    {
        JPanel panel;

        panel = new JPanel(new BorderLayout());

        if (!fullVersion)
        {
            panel.add(new JLabel("Note: These options are only available to licenced users."), BorderLayout.PAGE_START);
        }

        table = new JPaddedTable(model);
        // Single selection means Delete always removes exactly one row, the one getSelectedRow
        // returns.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        panel.add(new JScrollPane(table), BorderLayout.CENTER);

        JPanel   bottombar = new JPanel(new BorderLayout());
        JButton  button = new JButton("Add");
        button.addActionListener(this);
        // Only the buttons depend on the licence flag; the table itself is not disabled here.
        button.setEnabled(fullVersion);
        bottombar.add(button, BorderLayout.WEST);

        button = new JButton("Delete");
        button.addActionListener(this);
        button.setEnabled(fullVersion);
        bottombar.add(button, BorderLayout.EAST);

        panel.add(bottombar, BorderLayout.PAGE_END);

        return panel;
    }

    /**
     Button handler.

     @param e the event that happened.
     */
    public void actionPerformed(ActionEvent  e)
    {
        // A JButton's action command defaults to its label text, so the commands are matched by
        // the labels "Add" and "Delete".
        if (e.getActionCommand().equals("Add"))
        {
            model.addRow();

            // Selects and edits the last row, where the new row is expected to appear.
            int  row = model.getRowCount() - 1;

            table.getSelectionModel().setSelectionInterval(row, row);

            // editCellAt returns false if the cell cannot be edited, and then there is no editor
            // component to focus.
            if (table.editCellAt(row, 0))
            {
                table.getEditorComponent().requestFocus();
            }
        }
        else if (e.getActionCommand().equals("Delete"))
        {
            // Returns -1 when nothing is selected, and then Delete does nothing.
            int  i = table.getSelectedRow();

            if (i != -1)
            {
                model.removeRow(i);

                // Keeps the selection at the same index when a row follows; for example, deleting
                // row 2 of 3 leaves 2 rows, so index 2 is not valid and the selection moves to row
                // 1. Deleting the only row gives -1 after the decrement, so nothing is selected.
                if (i < model.getRowCount())
                {
                    table.getSelectionModel().setSelectionInterval(i, i);
                }
                else if (--i != -1)
                {
                    table.getSelectionModel().setSelectionInterval(i, i);
                }
            }
        }
        else
        {
            // Any other command is only logged; no exception is thrown.
            log.warn("Unknow action " + e.toString());
        }
    }
}
