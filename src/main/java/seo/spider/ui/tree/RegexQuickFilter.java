/*
 * Quick filter that accepts a value when the regex matches anywhere in its string form.
 */
package seo.spider.ui.tree;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.netbeans.swing.etable.QuickFilter;

final class RegexQuickFilter implements QuickFilter {
  
  private Pattern pattern;


  RegexQuickFilter(final SpiderURLTreeTable treeTable, final Pattern pattern) {
    this.pattern = pattern;
  }
  
  @Override
  public final boolean accept(final Object value) {
    Matcher matcher = pattern.matcher(value.toString());
    // Uses find, not matches, so a partial match passes: pattern "blog" accepts "/blog/post".
    return matcher.find();
  }
}
