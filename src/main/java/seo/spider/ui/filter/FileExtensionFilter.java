/*
 * Filters a Swing file chooser by name suffix and always accepts directories, so folders stay
 * visible for navigation. The description is fixed at construction and returned unchanged.
 */
package seo.spider.ui.filter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** A file chooser filter that selects content by file extension */
public final class FileExtensionFilter extends FileFilter {
  private final String description;

  /** The extension to accept files by **/
  public final String extension;

  /** The character encoding of files of this type, empty unless given **/
  public final String encoding;

  /**
   * @param description description of the filter type 
   * @param fileExt the extension to accept files by 
   */
  public FileExtensionFilter(final String description, final String fileExt) {
    // Uses an empty encoding.
    this(description, fileExt, "");
  }

  /**
   * @param description description of the filter type 
   * @param fileExt the extension to accept files by 
   * @param encoding the character encoding of files of this type
   */
  public FileExtensionFilter(final String description, final String fileExt, final String encoding) {
    this.description = description;
    this.extension = fileExt;
    this.encoding = encoding;
  }

  /**
   * Whether the given file is accepted by this filter.
   * 
   * @return true if a <code>File</code> is accepted, <code>false</code>
   *         otherwise
   */
  @Override
  public final boolean accept(final File f) {
    // Matching is a case-sensitive endsWith: with extension ".csv", report.csv is accepted and
    // report.CSV is rejected. A directory is accepted whatever its name.
    if (f.getName().endsWith(extension) || f.isDirectory()) {
      return true;
    }
    return false;
  }

  /**
   * The description of this filter. 
   */
  @Override
  public final String getDescription() {
    return this.description;
  }
}
