/*
 * Builds once the fixed set of file formats offered when a URL list is uploaded (plain text,
 * several CSV variants, Excel and sitemap) and adds them to a file chooser. It then preselects the
 * format stored under the list mode setting.
 */
package seo.spider.ui;

import java.util.LinkedList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.ui.filter.FileExtensionFilter;

/*
 * Holds the file filters offered when uploading a URL list.
 */
public final class FileFormatFilters {

    UIConfigStore settings;

    /**
     * Filters are created once and stored untyped, so the same instances are shared by every
     * chooser this object fills, and each element is cast back to FileFilter when added.
     */
    private List filters;

    public FileFormatFilters(UIConfigStore settings) {
        this.settings = settings;
        this.filters = new LinkedList();
        this.filters.add(new FileExtensionFilter("Text (*.txt)", "txt"));
        this.filters.add(ColumnDataUtils.createCsvFilter());
        this.filters.add(ColumnDataUtils.createWindowsCsvFilter());
        // Unlike the other text filters, this one also takes a charset argument, so AdWords Editor
        // exports are matched as UTF-16LE CSV.
        this.filters.add(new FileExtensionFilter("Unicode Text - AdWords Editor (*.csv)", "csv", "UTF-16LE"));
        this.filters.add(ColumnDataUtils.createXlsFilter());
        this.filters.add(ColumnDataUtils.createXlsxFilter());
        this.filters.add(ColumnDataUtils.createSitemapFilter());
    }

    /**
     * Adds all filters to the chooser and selects the last used format.
     */
    public final void addFiltersTo(CheckedFileChooser chooser) {
        for (Object filter1 : this.filters) {
            FileFilter filter = (FileFilter) filter1;
            chooser.addChoosableFileFilter(filter);
        }

        // When no format has been saved, the description "txt" is used to choose the preselected
        // filter.
        String description = this.settings.mConfig.getString("ui.list_mode_format", "txt");

        ColumnDataUtils.selectFilterByDescription(chooser, description);
    }
}
