/*
 * Drives the export dialogs. It asks the user for a target file through a CSV, XLS or XLSX save
 * chooser, builds a listener that reports progress and records the chosen folder and format, and
 * hands a report task to the report manager's executor. Table exports run a TableReportWriter over
 * the given model. The SERP summary export first asks for one SERP filter row and then runs a
 * SerpSummaryReportTask over the results. The file chooser is shared state: chooseExportFile
 * replaces it on every call, and createReportContext and the export methods then read its selected
 * file, folder and filter, so they must come after a chooser call.
 */
package seo.spider.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.reports.CompositeReportListener;
import seo.spider.reports.FilteredReportContext;
import seo.spider.reports.ReportContext;
import seo.spider.reports.ReportListener;
import seo.spider.reports.ReportManager;
import seo.spider.reports.ReportRequest;
import seo.spider.reports.SerpRow;
import seo.spider.reports.SerpSummaryReportTask;
import seo.spider.reports.TableReportWriter;
import seo.spider.results.ResultsManager;
import seo.spider.util.AppInfo;

public class ResultsExporter {
	public static final Logger logger = Logger.getLogger(ResultsExporter.class.getName());

	/**
	 * Supplies the chooser's starting folder and the saved export format.
	 */
	private UIConfigStore settings;
	public ResultsManager crawlResults;
	private Frame parentFrame;
	public Component parent;
	/**
	 * Null until the first chooseExportFile call; each call replaces it with a fresh chooser.
	 */
	public CheckedFileChooser fileChooser;
	/**
	 * Created once per exporter; every export task is submitted to its executor.
	 */
	public ReportManager reportRunner;
	
	public ResultsExporter(UIConfigStore settings, ResultsManager results, Frame parentFrame, Component parentComponent) {
		this.settings = settings;
		this.crawlResults = results;
		this.parentFrame = parentFrame;
		this.parent = parentComponent;
		this.reportRunner = new ReportManager();
		this.fileChooser = null;
	}
	
	public final void exportResults(String sourceName, String dataKey, AbstractTableModel model) {
		logger.info("Exporting results");
		
		int result = chooseExportFile(sanitizeFileName(sourceName));
		if (result == JFileChooser.APPROVE_OPTION) {
			logger.info("Saving results");

			// Built only after approval, because it reads the chooser's current folder and chosen
			// filter.
			ReportListener reportBuilder = createReportContext();
			ReportRequest reportContext = new ReportRequest(dataKey, model, fileChooser.getSelectedFile(), reportBuilder);
			// The key, model and selected file go into a ReportRequest that the TableReportWriter
			// task receives, and the task is handed to the report manager's executor.
			reportRunner.executor.execute(new TableReportWriter(reportContext));
		} else {
			logger.info("Export of results cancelled");
		}
	}
	
	public final void exportSerpSummary() {
		logger.info("Exporting SERP summary");
		logger.info("Asking user to selected a SERP data filter");
		// One row per SERP filter; each row's name fills the combo box and is later matched back
		// to its row by findFilter.
		List rows = SerpSummaryReportTask.buildSerpRows(crawlResults);
		JComboBox filterBox = new JComboBox();
		for(Iterator i = rows.iterator(); i.hasNext(); ) {
			SerpRow row = (SerpRow) i.next();
			filterBox.addItem(row.displayName);
		}
		JPanel filterPanel = new JPanel(new BorderLayout());
		filterPanel.add(new JLabel("Select SERP filter to export:"), BorderLayout.PAGE_START);
		filterPanel.add(filterBox, BorderLayout.CENTER);
		UiScale.scaleComponent(filterPanel);
		Object[] options = { "Next", "Cancel" };
		// Returns 0 for Next, 1 for Cancel and -1 if the dialog is closed, so only 0 goes on to
		// look up a filter.
		int option = JOptionPane.showOptionDialog(parent, filterPanel, AppInfo.getFullName(),
				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);		
		SerpRow filter = null;
		if (option == 0) {
			filter = findFilter(filterBox.getSelectedItem().toString(), rows);
		} else {
			logger.info("User cancelled instead of choosing a SERP data filter");
		}

		if (filter != null) {
			// Reached only when a filter row was found; a cancelled filter dialog skips the file
			// chooser entirely.
			int result = chooseExportFile("serp_summary");
			if (result == JFileChooser.APPROVE_OPTION) {
				logger.info("Saving SERP summary");

				ReportListener reportBuilder = createReportContext();
				FilteredReportContext reportContext = new FilteredReportContext(crawlResults, fileChooser.getSelectedFile(), reportBuilder, filter);
				reportRunner.executor.execute(new SerpSummaryReportTask(reportContext));
			} else {
				logger.info("Export of SERP summary cancelled");
			}
		}
	}
	
	/**
	 * Linear search for the first row whose name equals the chosen text; it returns null when none
	 * matches, which makes exportSerpSummary stop without asking for a file.
	 */
	private static SerpRow findFilter(String filerDesc, List rows) {
		SerpRow filter = null;		
		for(Iterator i = rows.iterator(); i.hasNext(); ) {
			SerpRow nextRow = (SerpRow) i.next();
			if (filerDesc.equals(nextRow.displayName)) {
				filter = nextRow;
				break;
			}
		}
		logger.info("Data filter selected " + filter);
		return filter;
	}
	
  /**
   * Builds a new files-only chooser with the default name preselected and the settings' saved
   * folder as the start. The accept-all filter is removed, so only the given filter and any added
   * later can be chosen.
   */
  public void prepareFileChooser(String defaultName, FileFilter defaultFileFilter) {
    this.fileChooser = new CheckedFileChooser();
    this.fileChooser.setSelectedFile(new File(defaultName));
    this.fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    this.fileChooser.removeChoosableFileFilter(this.fileChooser.getAcceptAllFileFilter());
    this.fileChooser.addChoosableFileFilter(defaultFileFilter);    
    this.fileChooser.setCurrentDirectory(new File(this.settings.getOpenSaveDir()));
  }
	
	public int chooseExportFile(String defaultName) {
		prepareFileChooser(defaultName, ColumnDataUtils.createCsvFilter());
		fileChooser.addChoosableFileFilter(ColumnDataUtils.createXlsFilter());
		fileChooser.addChoosableFileFilter(ColumnDataUtils.createXlsxFilter());		
		// Preselects the format last saved under ui.export_format, falling back to csv.
		ColumnDataUtils.selectFilterByDescription(fileChooser, this.settings.mConfig.getString("ui.export_format", "csv"));
		
		return fileChooser.showSaveDialog(parent);
	}
	
	/**
	 * Spaces become underscores, hyphens are dropped, the text is lowercased and double
	 * underscores collapse: "Internal - HTML" becomes "Internal_-_HTML", then "Internal__HTML",
	 * then "internal__html", then "internal_html".
	 */
	public static String sanitizeFileName(String name) {
		return name.replace(" ", "_").replace("-", "").toLowerCase().replace("__", "_");
	}
	
	/**
	 * Combines a progress reporter on the parent frame with an ExportReportListener given the
	 * settings, the chooser's current folder and the chosen filter description; a description of
	 * "xml" is passed on as an empty string.
	 */
	public ReportContext createReportContext() {
		CompositeReportListener reportBuilder = new CompositeReportListener();
		reportBuilder.addListener(new ExportProgressReporter(parentFrame));
		String selectedFilterDescription = ColumnDataUtils.getSelectedFilterDescription(fileChooser);
		if ("xml".equals(selectedFilterDescription)) {
			selectedFilterDescription = "";			
		}
		reportBuilder.addListener(new ExportReportListener(settings, fileChooser.getCurrentDirectory().toString(), selectedFilterDescription));
		return reportBuilder;
	}
}
