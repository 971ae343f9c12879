/*
 * Builds the Open Recent submenu from the path list held by a UIConfigStore, with one item per
 * stored path followed by a Clear item. The same object listens to every item and either opens the
 * chosen path through the FileMenu or empties the store and rebuilds.
 */
package seo.spider.ui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

import seo.spider.ui.UIConfigStore;

// A menu that supports a list of recently opened files
public final class RecentFilesMenu implements ActionListener 
{
	JMenu menu;

	private UIConfigStore recentFiles;
	private FileMenu fileOpener; 

	public RecentFilesMenu(UIConfigStore aRecentFiles, FileMenu aFileOpener)
	{
		recentFiles = aRecentFiles;
		fileOpener = aFileOpener;
		menu = new JMenu("Open Recent");
		rebuildMenu();
	}

	// Rebuild the menu including menu items for the current list of files
	public final void rebuildMenu()
	{
		// Rebuilding from scratch keeps the items in step with the store; without removeAll each
		// call would append a second copy of every item.
		menu.removeAll();
		List list = recentFiles.getRecentFiles();

		Iterator iter = list.iterator(); 
		while (iter.hasNext())  
		{
			String path = (String) iter.next(); 
			JMenuItem menuItem = new JMenuItem(path);
			menuItem.addActionListener(this);
			menu.add(menuItem);
		}

		// With no stored paths the menu holds only a disabled Clear item and no separator.
		if (!list.isEmpty())
		{
			menu.add(new JSeparator());
		}

		JMenuItem clearItem = new JMenuItem("Clear");
		clearItem.setEnabled(!list.isEmpty());
		clearItem.addActionListener(this);
		menu.add(clearItem);
	}

	// Handle selection of a menu item - clear the list or open the selected file
	public final void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equals("Clear"))
		{
			recentFiles.clearList(10, "ui.recent_file_");
			rebuildMenu();
		}
		else		// user selected one of the files
		{
			fileOpener.openCrawl(new File(e.getActionCommand()));
		}
	}
}
