/*
 * Context-menu contract: show at a point, rebuild contents, expose items as a raw list.
 */
package seo.spider.ui;

import java.awt.Point;
import java.util.List;

public interface ContextMenuTarget 
{
	public void showAt(Point newLocation);
	public void refresh();
	public List getItems();
}
