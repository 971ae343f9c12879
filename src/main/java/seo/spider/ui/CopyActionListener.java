/*
 * Copies the selected cells of a table to the system clipboard as tab-separated text. The
 * constructor binds Ctrl+C and Meta+C on both given tables to this listener with the "Copy"
 * command. The copy always reads from mSourceTable, so the shortcut pressed in mSecondTable copies
 * the source table's selection.
 */
package seo.spider.ui;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

public class CopyActionListener implements ActionListener
{

   /** Logger. */
   private static final Logger LOGGER = Logger.getLogger(CopyActionListener.class.getName());
   private JTable mSourceTable;
   private JTable mSecondTable;
   
   public CopyActionListener(JTable sourceTable, JTable secondTable) 
   {

      this.mSourceTable = sourceTable;
      this.mSecondTable = secondTable;
      
      registerCopyShortcut(this.mSourceTable);
      registerCopyShortcut(this.mSecondTable); 

   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      // Only the "Copy" command copies anything; any other command is logged and ignored.
      if (e.getActionCommand().compareTo("Copy") == 0)
      {
         int[] selectedRows = mSourceTable.getSelectedRows();
         int[] selectedColumns = mSourceTable.getSelectedColumns();
         LOGGER.info("Copying " + selectedRows.length + " rows and " + selectedColumns.length + " columns to system clipboard.");

         StringBuilder sbf = new StringBuilder();

         // Selected row and column indexes are crossed, so every selected column is read for every
         // selected row. For example, rows 2 and 5 with columns 0 and 1 give "a\tb\nc\td\n": tabs
         // go between cells and a newline ends every row. A null cell value is appended as the
         // text "null".
         for (int i = 0; i < selectedRows.length; i++) 
         {
            for (int j = 0; j < selectedColumns.length; j++)
            {
               sbf.append(mSourceTable.getValueAt(selectedRows[i], selectedColumns[j]));

               if (j < selectedColumns.length - 1)
               {
                  sbf.append("\t");
               }
            }

            sbf.append("\n");
         }
         
         StringSelection stsel = new StringSelection(sbf.toString());
         Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stsel, stsel);
      }
      else
      {

         LOGGER.warn("Unknown action performed. " + e.toString());

      }
   }

   /**
    * Both bindings fire only while the table has focus, and the false flag makes them trigger on
    * key press rather than on release.
    */
   private void registerCopyShortcut(JTable table) 
   {
      // control C
      table.registerKeyboardAction(this,
              "Copy", 
              KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK, false), 
              JComponent.WHEN_FOCUSED);
      
      // meta+c
      table.registerKeyboardAction(this,
              "Copy", 
              KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.META_MASK, false),
              JComponent.WHEN_FOCUSED);
   }


}
