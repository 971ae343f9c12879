/*
 * Stores UI settings in a PersistentConfig under string keys. A list such as the recent crawls or
 * recent files is kept as numbered keys, the base name plus an index from 0 to 9: loadList reads
 * them back skipping empty values, saveList writes them in list order and clearList blanks all
 * ten. addRecentEntry edits a loaded list only in memory, so callers load, update and then save,
 * as UrlInputStrategy.initialise does. mRecentFiles is null after construction, so anything that
 * calls onComplete on it needs it assigned first.
 */
package seo.spider.ui;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import seo.spider.config.PersistentConfig;

/** UI configuration data holder and persistence mechanism. */
public final class UIConfigStore
{

	/* config keys */
	public static final String RECENT_CRAWL_LIST_ENTRY_BASENAME = "ui.recent_crawl_";
	public static final String RECENT_FILE_LIST_ENTRY_BASENAME = "ui.recent_file_";

	public static final String GRAPHS_ENABLED_KEY = "ui.graphs_enabled";

	public static final String WINDOWS_LNF_ENABLED_KEY = "ul.windows_look_and_feel_enabled";

	/**
	 * Limits the key indexes that loadList reads and clearList blanks to 0 through 9.
	 */
	private static final int MAX_RECENT_FILE_ENTRIES = 10;

	// persistent config backing the UI settings
	public PersistentConfig mConfig;
	// Recent file list manager.
	public CompletionListener mRecentFiles;

	// constraint on the maximum number of recent entries to store in a list.
	public static final int MAX_RECENT_ENTRIES = 10;

	/**
	 * Constructor.
	 * 
	 * @param config
	 *            the application config
	 */
	public UIConfigStore(final PersistentConfig config)
	{
		mConfig = config;
		mRecentFiles = null;
	}

	/**
	 * Get the open/save file dialogue default directory.
	 * 
	 * @return the default directory to open/save files
	 */
	public String getOpenSaveDir()
	{
		// When no directory is stored, falls back to the user.home system property, or to an empty
		// string if that property is missing.
		return mConfig.getString("ui.open_save_dir",
				System.getProperty("user.home", ""));
	}

	/**
	 * Set the user's open save directory.
	 * 
	 * @param dir
	 *            the directory
	 */
	public void setOpenSaveDir(final String dir)
	{
		mConfig.setString("ui.open_save_dir", dir);
	}

	/**
	 * Set the user's list mode format.
	 * 
	 * @param format
	 *            the format
	 */
	public void setListModeFormat(final String format)
	{
		mConfig.setString("ui.list_mode_format", format);
	}

	/**
	 * Get the recent crawl list as a List of strings.
	 * 
	 * @return a list of Strings.
	 */
	public List getRecentCrawls()
	{
		return loadList(MAX_RECENT_FILE_ENTRIES, RECENT_CRAWL_LIST_ENTRY_BASENAME);
	}

	/**
	 * Get the recent file list as a List of strings.
	 * 
	 * @return a list of Strings.
	 */
	public List getRecentFiles()
	{
		return loadList(MAX_RECENT_FILE_ENTRIES, RECENT_FILE_LIST_ENTRY_BASENAME);
	}

	/**
	 * Checks the config to see if graphs are enabled.
	 * 
	 * @return the config setting for graphs enabled
	 */
	public Boolean isGraphsEnabled(final Boolean defaultValue)
	{
        return mConfig.getBoolean(GRAPHS_ENABLED_KEY, defaultValue);
	}

	/**
	 * Checks the config to see if the windows look and feel is enabled.
	 * 
	 * @return the whether to set the windows look and feel
	 */
	public Boolean isWindowsLookAndFeelEnabled(final Boolean defaultValue)
	{
        return mConfig.getBoolean(WINDOWS_LNF_ENABLED_KEY, defaultValue);
	}

	@Override
	public String toString()
	{
		StringBuilder ret = new StringBuilder();
		ret.append("UIConfig [getOpenSaveDir()=");
		ret.append(getOpenSaveDir());
		ret.append("]");
		return ret.toString();
	}

	/**
	 * Save a list of strings to config, one key per entry.
	 * 
	 * @param entries
	 *            the list of strings to save
	 * @param baseListName
	 *            the key that can be used to consistently reload the list
	 */
	void saveList(final List entries, final String baseListName)
	{
		// Entry i is written under baseListName + i; keys past the last entry are not touched, and
		// a non-String entry throws ClassCastException.
		int index = 0;
		for (Iterator i = entries.iterator(); i.hasNext();)
		{
			String nextEntry = (String) i.next();
			mConfig.setString(baseListName + index, nextEntry);
			index++;
		}
	}

	/**
	 * Update the list of recent crawl entries.
	 * 
	 * @param list
	 *            the recent crawls list
	 * @param maxEntries
	 *            the maximum size of the list
	 * @param newEntry
	 *            the new entry to be added to the front of the list
	 */
	static void addRecentEntry(final List list, final int maxEntries, final String newEntry)
	{
		int index;
		// Duplicates are found with equals, so only an exact string match counts. Example: [a, b,
		// c] with newEntry b becomes [b, a, c]; adding a new entry to a list of 10 gives 11, and
		// the last one is then dropped.
		if ((index = list.indexOf(newEntry)) != -1)
		{
			list.remove(index);
		}
		list.add(0, newEntry);
		// The cap applied here is MAX_RECENT_ENTRIES (10), and only one element is removed per
		// call.
		if (list.size() > MAX_RECENT_ENTRIES)
		{
			// drop the oldest entry
			list.remove(list.size() - 1);
		}
	}

	/**
	 * Clear the list of recent crawl entries in the crawl config.
	 * 
	 * @param maxEntries
	 *            the maximum size of the list
	 * @param baseListName
	 *            the base name to use as the key for all list entries
	 */
	public void clearList(final int maxEntries, final String baseListName)
	{
		for (int i = 0; i < MAX_RECENT_FILE_ENTRIES; i++)
		{
			// Writes an empty value for each of the ten keys; loadList skips empty values, so the
			// cleared list reads back as empty.
			mConfig.setString(baseListName + i, "");
		}
	}

	/**
	 * Load a List from config identified by baseListName. The list will contain
	 * any/all non-empty entries up to 'max' number of entries.
	 * 
	 * @param max
	 *            the maximum number of entries to load
	 * @param baseListName
	 *            the base name to use as the key for all list entries
	 * 
	 * @return the loaded list of entries
	 */
	private List loadList(final int max, final String baseListName)
	{
		List ret = new LinkedList();
		for (int i = 0; i < MAX_RECENT_FILE_ENTRIES; i++)
		{
			String value;
			// An empty value is skipped rather than ending the loop, so a gap in the numbering
			// does not cut off later entries.
			if ((value = mConfig.getString(baseListName + i, "")).length() > 0)
			{
				ret.add(value);
			}
		}
		return ret;
	}
}
