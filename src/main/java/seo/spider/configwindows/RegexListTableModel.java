/*
 * Adapts a shared list of SpiderURLRegexRule objects to a two-column table of regex and
 * replacement. Edits change the rule objects in that list in place, so the owner of the list sees
 * them without any copy step. Row and column indexes past the end are ignored on write and read as
 * null.
 */
package seo.spider.configwindows;

import java.util.List;

import seo.spider.config.SpiderURLRegexRule;

public class RegexListTableModel extends ConfigListTableModel {
	private static final long serialVersionUID = 1L;
	/**
	 * The list is the caller's own, not a copy; rows added or removed here change it directly.
	 */
	private List mRegexes;

	public RegexListTableModel(List regexes) {
		mRegexes = regexes;
	}

	@Override
	public final void addRow() {
		// New rows start with the placeholder regex "regex" and an empty replacement.
		mRegexes.add(new SpiderURLRegexRule("regex", ""));
		// The new row is the last one, for example index 3 when the list now holds four rules.
		fireTableRowsInserted(mRegexes.size() - 1, mRegexes.size() - 1);
	}

	@Override
	public final void removeRow(int rowIndex) {
		// Only indexes below the row count are removed; larger ones are ignored without an event.
		if (rowIndex < getRowCount()) {
			mRegexes.remove(rowIndex);
			fireTableRowsDeleted(rowIndex, rowIndex);
		}
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		if (rowIndex < getRowCount() && columnIndex < getColumnCount()) {
			// Column 0 edits the regex and any other valid column edits the replacement.
			if (columnIndex == 0) {
				((SpiderURLRegexRule) mRegexes.get(rowIndex)).mRegex = aValue.toString();
			} else {
				((SpiderURLRegexRule) mRegexes.get(rowIndex)).mReplace = aValue.toString();
			}
		}
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public final String getColumnName(int colIndex) {
		if (colIndex == 0) {
			return "Regex";
		}

		return "Replace";
	}

	@Override
	public int getRowCount() {
		return mRegexes.size();
	}

	@Override
	public Object getValueAt(int row, int col) {
		Object v = null;

		if (row < getRowCount() && col < getColumnCount()) {
			if (col == 0) {
				v = ((SpiderURLRegexRule) mRegexes.get(row)).mRegex;
			} else {
				v = ((SpiderURLRegexRule) mRegexes.get(row)).mReplace;
			}
		}

		return v;
	}

}
