/*
 * Labels values by lookup in a map filled through putLabel; a value never registered, or one
 * mapped to null, gets a null label.
 */
package seo.spider.ui.combo;

import java.util.HashMap;
import java.util.Map;

public final class LabelMap implements LabelFormatter {
  private Map labels;
  
  public LabelMap() { labels = new HashMap(); }

  @Override
  public final String format(Object o) { return (String)labels.get(o); }
  public final void putLabel(Object o, String label) { labels.put(o, label); }
}
