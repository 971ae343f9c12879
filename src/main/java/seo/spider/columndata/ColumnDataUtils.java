/*
 * Helpers for the column-based URL table, plus one stateful use: an instance grows a column list
 * with canonical-link columns as records arrive. addColumns inserts each new column right after
 * the one it inserted before, and reset moves the insertion point back to the first column. The
 * static helpers classify response codes and content types, take URLs apart, pick and describe
 * file-chooser filters, find Swing tree paths by node name, report JVM memory use and build the
 * robots fetcher.
 */
package seo.spider.columndata;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.lang.SystemUtils;

import seo.spider.config.SpiderConfig;
import seo.spider.data.UrlRecord;
import seo.spider.results.CountRange;
import seo.spider.results.UrlCounter;
import seo.spider.robots.AsyncRobotsFetchListener;
import seo.spider.robots.AsyncRobotsQueryHandler;
import seo.spider.robots.RobotsQueryHandler;
import seo.spider.robots.RobotsService;
import seo.spider.ui.CheckedFileChooser;
import seo.spider.ui.filter.FileExtensionFilter;
import seo.spider.ui.tree.TreeNodeInfo;
import seo.spider.util.NamedThreadFactory;

public class ColumnDataUtils {
	
	/**
	 * addColumns asks this for a range sized by each record's canonical count, then creates
	 * exactly range.count columns numbered upward from range.start.
	 */
	private UrlCounter resultsCache = new UrlCounter(1);
	/**
	 * firstColumn is the fixed anchor; lastColumn is the most recently inserted column, and the
	 * next column goes right after it.
	 */
	private ColumnData firstColumn, lastColumn;

	public ColumnDataUtils(final ColumnData firstColumn) {
		this.firstColumn = firstColumn;
		this.lastColumn = this.firstColumn;
	}

	/**
	 * Each new CanonicalLinkColumn is inserted just after lastColumn, also added to
	 * canonicalColumnDataList, and then becomes lastColumn, so successive columns stay in order
	 * behind the anchor. If lastColumn is not in columnDataList, indexOf gives -1 and the column
	 * is inserted at position 0.
	 */
	public final void addColumns(final UrlRecord rec, final List<ColumnData> columnDataList, final List<ColumnData> canonicalColumnDataList) {
		final List<String> canonicals = rec.getCanonicals();
		final CountRange canonicalRange = this.resultsCache.advance(canonicals.size());

		for (int i = 0, index = canonicalRange.start; i < canonicalRange.count; ++i, ++index) {
			// Recomputed on every pass because the previous insertion shifted every later index by
			// one.
			final int position = columnDataList.indexOf(this.lastColumn) + 1;
			final CanonicalLinkColumn curr = new CanonicalLinkColumn(position, index);
			columnDataList.add(position, curr);
			canonicalColumnDataList.add(curr);
			this.lastColumn = curr;
		}
	}

	/**
	 * Restarts the counter and moves the insertion point back to firstColumn, so later columns are
	 * placed as if none had been added yet.
	 */
	public final void reset() {
		this.resultsCache.reset();
		this.lastColumn = this.firstColumn;
	}

	/**
	 * Every item, the last one included, is followed by a newline: ["a","b"] gives a, newline, b,
	 * newline. An empty list gives an empty string.
	 */
	static public String joinLines(final List<String> stringList) {
		StringBuilder sb = new StringBuilder();
		for (String item : stringList) {
			sb.append(item).append("\n");
		}
		return sb.toString();
	}

	/**
	 * Integer division keeps only the hundreds digit: 301 gives 3, 404 gives 4, and any code under
	 * 100 gives 0.
	 */
	static public int getStatusClass(final UrlRecord obj) {
		return obj.getResponseCode() / 100;
	}

	static public boolean isStatus2xx(final UrlRecord obj) {
		return ColumnDataUtils.getStatusClass(obj) == 2;
	}

	static public boolean isStatus3xx(final UrlRecord obj) {
		return ColumnDataUtils.getStatusClass(obj) == 3;
	}

	/**
	 * Starts from a general help page and switches to an OS-specific page on Mac, Windows or
	 * Linux; any other system gets the general page.
	 */
	static public String getMemoryHelpUrl() {
		String result = "http://www.spider-vendor.example/seo-spider/user-guide/general/#6";
		if (SystemUtils.IS_OS_MAC) {
			result = "http://www.spider-vendor.example/seo-spider/user-guide/general/#increasingmemorymac";
		} else if (SystemUtils.IS_OS_WINDOWS) {
			result = "http://www.spider-vendor.example/seo-spider/user-guide/general/#increasingmemorywindows";
		} else if (SystemUtils.IS_OS_LINUX) {
			result = "http://www.spider-vendor.example/seo-spider/user-guide/general/#increasingmemoryubuntu";
		}
		return result;
	}
	
	/**
	 * One single-thread executor named RobotsMain is shared by the query handler and the fetch
	 * listener, so their tasks run one at a time in submission order. The listener is set on the
	 * service before the handler is returned.
	 */
	static public RobotsQueryHandler createRobotsFetcher(final SpiderConfig config) {
		final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("RobotsMain"));
		final RobotsService robotsService = new RobotsService(config);
		final AsyncRobotsQueryHandler asyncHandler = new AsyncRobotsQueryHandler(robotsService, executor);
		final AsyncRobotsFetchListener fetchListener = new AsyncRobotsFetchListener(robotsService, executor);
		robotsService.fetchListener = fetchListener;

		return asyncHandler;
	}
	
	static public JLabel createHeaderLabel() {
		final JLabel renderer = new JLabel();
		// Uses the look-and-feel's table header cell border, so the label draws like a header
		// cell.
		renderer.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		return renderer;
	}

	public static boolean isImage(final UrlRecord obj) {
		// Case-insensitive substring test, so types with parameters or odd casing still match.
		return obj.getContentType().toLowerCase().contains("image/");
	}
	
	/**
	 * Returns false for a null type. Otherwise it accepts text/html or application/xhtml+xml
	 * anywhere in the string, in any case.
	 */
	public static boolean isHtmlContentType(final String contentType) {
		return ((contentType != null) && 
			(contentType.toLowerCase().contains("text/html") || 
			contentType.toLowerCase().contains("application/xhtml+xml")));
	}

	public static boolean isHtml(final UrlRecord obj) {
		return isHtmlContentType(obj.getContentType());
	}

	public static boolean isPdf(final UrlRecord obj) {
		return obj.getContentType().toLowerCase().contains("application/pdf");
	}
	
	/**
	 * Gives an empty string when the record's URL cannot be parsed.
	 */
	public static String getProtocol2(final UrlRecord obj) {
		String result = "";
		try {
			final URL url2 = ColumnDataUtils.toUrl(obj.getUrl());
			result = url2.getProtocol();
		} catch (final MalformedURLException e) {}
		return result;
	}
	
	public static int getUrlLengthMinusProtocol(final UrlRecord obj) {
		int result = 0;
		try {
			final URL url2 = ColumnDataUtils.toUrl(obj.getUrl());
			final String protocol = url2.getProtocol();
			result = (url2.toString().length() - protocol.length());
		} catch (final MalformedURLException e) {}
		return result;
	}
	
	public static URL toUrl(final String url) throws MalformedURLException {
		return new URL(url);
	}
	
	public static URL newUrl(final String protocol, final String host, final int port, final String file) throws MalformedURLException {
		return new URL(protocol, host, port, file);
	}

	/**
	 * Builds the URL from its parts, then parses its string form again, so the result is whatever
	 * parsing that text yields. A malformed combination throws at either step.
	 */
	public static URL newCanonicalUrl(final String protocol, final String host, final int port, final String file) throws MalformedURLException {
		final URL url = new URL(protocol, host, port, file);
		return new URL(url.toString());
	}

	/**
	 * Empty string when no filter is selected. Otherwise it returns the same key that
	 * describeFilter builds, which selectFilterByDescription accepts back.
	 */
	public static String getSelectedFilterDescription(final CheckedFileChooser chooser) {
		String result = "";
		final FileExtensionFilter filter = chooser.getSelectedFilter();
		if (null != filter) {
			result = ColumnDataUtils.describeFilter(filter);
		}
		return result;
	}
		
	public static String getSelectedFilterEncoding(final CheckedFileChooser chooser) {
		String result = "";
		final FileExtensionFilter filter = chooser.getSelectedFilter();
		if (null != filter) {
			result = filter.encoding;
		}
		return result;
	}
		
	/**
	 * Only FileExtensionFilter entries are compared, and the first whose description matches is
	 * selected. If none matches, the chooser keeps its current filter.
	 */
	public static void selectFilterByDescription(final JFileChooser chooser, final String description) {
		for (final FileFilter filter : Arrays.asList(chooser.getChoosableFileFilters())) {
			if (filter instanceof FileExtensionFilter) {
				final FileExtensionFilter extFilter = (FileExtensionFilter)filter;
				if (ColumnDataUtils.describeFilter(extFilter).equals(description)) {
					chooser.setFileFilter(filter);
					return;
				}
			}
		}
	}
	
	/**
	 * Joins extension and encoding with no separator; selectFilterByDescription matches against
	 * this string.
	 */
	public static String describeFilter(final FileExtensionFilter filter) {
		final StringBuilder sb = new StringBuilder();
		sb.append(filter.extension);
		sb.append(filter.encoding);
		return sb.toString();
	}

	/**
	 * True only if all three Mac-specific application classes can be loaded; a single missing
	 * class makes it false.
	 */
	public static boolean isMacAboutHandlerAvailable() {
		try {
			Class.forName("com.apple.eawt.AboutHandler");
			Class.forName("com.apple.eawt.Application");
			Class.forName("com.apple.eawt.OpenFilesHandler");
		} catch(final ClassNotFoundException e) {
			return false;
		}
		return true;
	}
	
	public static boolean isMacOs() {
		final String operSys = System.getProperty("os.name");
		// Both tests must pass: os.name contains "mac" in any case, and the handler classes are
		// present.
		return ((operSys.toLowerCase().indexOf("mac") >= 0) && (ColumnDataUtils.isMacAboutHandlerAvailable()));
	}
	
	/**
	 * objPath lists node names from the root down and must not be empty, because the root itself
	 * is compared with the first name.
	 */
	public static TreePath findTreePath(final Object root, final List<String> objPath) {
		final TreePath treeRoot = new TreePath((TreeNode)root);
		return ColumnDataUtils.findPathRecursive(treeRoot, objPath.toArray(), 0, true);
	}

	/**
	 * Depth-first search: the node, compared by toString() when strComparison is set and otherwise
	 * by equals, must match path[nodeLevel]. At the last level its path is returned; at other
	 * levels its children are tried in order and the first full match wins. Returns null if
	 * nothing matches, so [Root, A, B] succeeds only when a child named A has a child named B.
	 */
	public static TreePath findPathRecursive(final TreePath currentNode, final Object[] path, int nodeLevel, boolean strComparison) {
		final TreeNode currentTreeNode = (TreeNode)currentNode.getLastPathComponent();
		final Object currentNodeName = strComparison ? currentTreeNode.toString() : currentTreeNode;
		if (currentNodeName.equals(path[nodeLevel])) {
			if (nodeLevel == (path.length - 1)) {
				return currentNode;
			} else if (currentTreeNode.getChildCount() >= 0) {
				for (final Enumeration<?> e = currentTreeNode.children(); e.hasMoreElements();) {
					final TreePath child = currentNode.pathByAddingChild((TreeNode)e.nextElement());
					final TreePath result = findPathRecursive(child, path, nodeLevel + 1, strComparison);
					if (result != null) {
						return result;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * The two CSV filters share the csv extension and differ only in description and charset name,
	 * ISO-8859-15 here and UTF-8 in createCsvFilter.
	 */
	public static FileFilter createWindowsCsvFilter() {
		return new FileExtensionFilter("Windows Comma Separated Values (.csv)", "csv", "ISO-8859-15");
	}
	
	public static FileFilter createCsvFilter() {
		return new FileExtensionFilter("Comma Separated Values (.csv)", "csv", "UTF-8");
	}

	public static FileFilter createXlsFilter() {
		return new FileExtensionFilter("Excel 97-2004 Workbook (.xls)", "xls");
	}
	
	public static FileFilter createXlsxFilter() {
		return new FileExtensionFilter("Excel Workbook (.xlsx)", "xlsx");
	}

	public static FileFilter createSitemapFilter() {
		return new FileExtensionFilter("SiteMap (.xml)", "xml");
	}

	/**
	 * Precondition: node is a DefaultMutableTreeNode whose user object is a TreeNodeInfo; anything
	 * else throws ClassCastException.
	 */
	public static TreeNodeInfo getNodeData(final TreeNode node) {
		return (TreeNodeInfo)((DefaultMutableTreeNode)node).getUserObject();
	}

	/**
	 * Counts the node and all of its ancestors, then subtracts 2: a child of the root gives 2 - 2
	 * = 0, a grandchild gives 1, and the root itself gives -1.
	 */
	public static int getNodeDepth(final TreeNode node) {
		TreeNode curr = node;
		int result = 0;
		while (null != curr) {
			++result;
			curr = curr.getParent();
		}
		return result - 2;
	}

	public static long getUsedMemoryMb() {
		final java.lang.Runtime r = java.lang.Runtime.getRuntime();
		// 0x00100000 is 1,048,576 bytes, one mebibyte; integer division rounds down.
		return (r.totalMemory() - r.freeMemory()) / 0x00100000;
	}

	public static long getMaxMemoryMb() {
		final java.lang.Runtime r = java.lang.Runtime.getRuntime();
		return r.maxMemory() / 0x00100000;
	}
	
	public static int getMemoryUsagePercent() {
		// Ratio of the two rounded-down megabyte figures, truncated by the int cast: 512 used of
		// 2048 max gives 25.
		return (int)(((double)ColumnDataUtils.getUsedMemoryMb() / (double)ColumnDataUtils.getMaxMemoryMb()) * 100.0);
	}
	
	/**
	 * Any message containing "permission denied", in any case, is replaced whole by a fixed
	 * prompt; other messages come back unchanged.
	 */
	public static String fixPermissionMessage(final String body) {
		String result = body;
		if (body.toLowerCase().contains("permission denied")) {
			result = "Permission denied - please choose another location.";
		}
		return result;
	}

}
