/*
 * Builds a Mode menu of radio items for Spider, List and SERP and keeps the selected item, the
 * stored ui.mode setting and the view in step. The constructor restores the saved mode and applies
 * it. A choice that differs from currentMode first asks for confirmation when the result store
 * holds items. It then saves the mode and calls switchView, or reselects the old item if the user
 * refuses. As a UIModeListener it disables every item on onModeChanged and enables them again on
 * onReset.
 */
package seo.spider.ui.menu;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;

import org.apache.log4j.Logger;

import seo.spider.ui.InputValidationMessages;
import seo.spider.ui.UIConfigStore;
import seo.spider.ui.UIModeConfig;
import seo.spider.ui.UIModeListener;
import seo.spider.ui.UIModeNotifier;
import seo.spider.util.AppInfo;

public class ModeMenu implements ActionListener, UIModeListener{
	
	static final Logger logger = Logger.getLogger(ModeMenu.class.getName());
    
    private static final String[] MODES = {"Spider", "List", "SERP"};
    private final Component parent;
    private final UIConfigStore config;
    private final InputValidationMessages viewSwitcher;
    private final UIModeNotifier resultStore;
    /**
     * Holds the radio items in menu order. They are not in a ButtonGroup, so only selectMode keeps
     * exactly one selected.
     */
    private final List menuItems;
    final JMenu menu;
    /**
     * Always taken from the selected item, so it is an empty string when no item matches.
     */
    private String currentMode;
    
    /**
     * Creates an menu for selecting the operating mode of the SEO Spider.
     * @param parent        The parent component
     * @param config        Store of settings for the UI
     * @param viewSwitcher  A switcher to change the interface between modes
     * @param resultStore   Store of the results for the current session
     */
    public ModeMenu(Component parent, UIConfigStore config, InputValidationMessages viewSwitcher, UIModeNotifier resultStore) {
        this.parent = parent;
        this.config = config;
        this.viewSwitcher = viewSwitcher;
        this.resultStore = resultStore;
        menuItems = new LinkedList();
        menu = new JMenu("Mode");
        buildMenuItems();
        // Defaults to Spider when nothing is stored. selectMode must run here so that currentMode
        // is set before actionPerformed uses it. A stored value such as Crawl gets the fallback
        // view, selects no item and leaves currentMode as an empty string.
        String mode = config.mConfig.getString("ui.mode", "Spider");
        switchView(mode);
        selectMode(mode);
    }
    
    /**
     * Changes the interface into the requested mode if results are present 
     * the user may be required to confirm the change. 
     */
    public void actionPerformed(ActionEvent event) {
        String mode = event.getActionCommand();
        // Swing has already toggled the clicked item, so the old mode comes from currentMode and
        // not from the menu.
        boolean modeChanged = !currentMode.equals(mode);
        boolean continueModeChange = true;
        if (modeChanged) {
			// Asks only when the snapshot holds items; with no results the mode changes without a
			// prompt.
			if (!resultStore.mResults.getState().urlMap.isEmpty()) {
				int optionSelected = JOptionPane.showConfirmDialog(parent, "Changing mode will clear your results, are you sure you want to continue?", AppInfo.getFullName(), JOptionPane.YES_NO_OPTION);
				continueModeChange = optionSelected == JOptionPane.YES_OPTION;
				if (continueModeChange) {
					// The resultsUnsaved flag is cleared only when the user confirms.
					resultStore.resultsUnsaved = false;
				}
			}
			if (continueModeChange) {
				// The item is selected and the mode saved before the view switches.
				selectMode(mode);
				config.mConfig.setString("ui.mode", mode);
				switchView(mode);
			} else {
				// Undoes the toggle Swing applied to the refused item and selects the previous
				// mode again.
				selectMode(currentMode);
			}
        } else {
        	// Without a group, clicking the selected item clears it; this puts the selection back.
        	selectMode(mode);
        }
    }

	@Override
	public final void onModeChanged(boolean modeChanged) {
		// Disables the items whatever the flag's value.
		setItemsEnabled(false);
	}

	@Override
	public final void onReset() {
		setItemsEnabled(true);
	}

	@Override
	public final void onConfigChanged(UIModeConfig config) {
	}

    /**
     * Selects the menu item for the requested mode and updates the current mode variable.
     * @param mode   The mode to display
     */
    public final void selectMode(String mode) {
    	logger.debug("Updating menu to select mode: " + mode);
    	Iterator modeItr = menuItems.iterator();
    	while (modeItr.hasNext()) {
    		JRadioButtonMenuItem menuItem = (JRadioButtonMenuItem)modeItr.next();
    		// Exact, case-sensitive match, so lowercase list selects nothing.
    		boolean modeOfMenuItem = menuItem.getText().equals(mode);
    		logger.debug("menuItem: " + menuItem.getText() + " select: " + modeOfMenuItem);
    		menuItem.setSelected(modeOfMenuItem);
    	}
    	// Re-read from the items and not copied from mode, so an unknown mode leaves currentMode
    	// empty.
    	currentMode = getCurrentMode();
    }
    
    /**
     * Dynamically builds the mode menu items.
     */
    private void buildMenuItems() {
        // MODES order sets menu order. Each label also serves as the action command and as the
        // value stored under ui.mode.
        for (int i = 0; i < MODES.length; i++) {
            final JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(MODES[i]);
            menuItem.addActionListener(this);
            menu.add(menuItem);
            menuItems.add(menuItem);                
        }
    }

    /**
     * Sets all menu items to the specified state.
     * @param itemState true to enable the items, false to disable them
     */
    private void setItemsEnabled(boolean itemState) {
        Iterator modeItr = menuItems.iterator();
        while (modeItr.hasNext()) {
            final JRadioButtonMenuItem menuItem = (JRadioButtonMenuItem)modeItr.next();
            menuItem.setEnabled(itemState);
        }        
    }
    
    /**
     * Finds the menu item that is currently selected and returns 
     * the operating mode specified on the item.
     * @return the mode for the menu item that is selected, empty if none is selected
     */
    String getCurrentMode() {
        String mode = "";
        Iterator modeItr = menuItems.iterator();
        while (modeItr.hasNext()) {
            final JRadioButtonMenuItem menuItem = (JRadioButtonMenuItem)modeItr.next();
            logger.debug("menuItem: " + menuItem.getText() + " selected: " + menuItem.isSelected());
            // The first selected item wins.
            if (menuItem.isSelected()) {
                mode = menuItem.getText();
                break;
            }
        }
        logger.debug("Current mode is: " + mode);
        return mode;
    }
    
    /**
     * Modifies the interface according to the requested mode, unknown modes
     * fall back to the spider view.
     * @param mode The mode that the user has chosen
     */
    private void switchView(String mode) {
    	logger.info("Switching to view: " + mode);
        // Spider is compared case-sensitively and the others ignore case. So spider takes the else
        // branch, which calls the same method as Spider but also logs a warning.
        if (mode.equals("Spider")) {
            viewSwitcher.setCrawlMode();
        } else if (mode.equalsIgnoreCase("List")) {
            viewSwitcher.setUrlListMode();
        } else if (mode.equalsIgnoreCase("SERP")) {
            viewSwitcher.setSerpMode();
        } else {
        	logger.warn("Request to switch into unknown view mode: " + mode + ", switching to crawl view");
            viewSwitcher.setCrawlMode();
        }
    }



}
