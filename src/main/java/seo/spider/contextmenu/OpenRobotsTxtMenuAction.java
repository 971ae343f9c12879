/*
 * Opens robots.txt at the root of the selected url's site, keeping its protocol, host and port. A
 * url that cannot be parsed is logged as a warning and nothing opens.
 */
package seo.spider.contextmenu;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.log4j.Logger;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.ui.DetailsPanel;

public class OpenRobotsTxtMenuAction extends UrlMenuAction {

  private final static Logger logger = Logger.getLogger(OpenRobotsTxtMenuAction.class.getName());

  public OpenRobotsTxtMenuAction(final DetailsPanel detailsPanel) {
    super(detailsPanel, "Open robots.txt");
  }

  @Override
  public final void openUrl(final String url) {
    try {
      final URL urlObject = ColumnDataUtils.toUrl(url);
      // getPort is -1 when the url has no explicit port. The path, query and fragment of the
      // selected url are not passed on.
      final URL robotsUrl = ColumnDataUtils.newUrl(urlObject.getProtocol(), 
          urlObject.getHost(), urlObject.getPort(), "/robots.txt");
      this.launcher.openInBrowser(robotsUrl.toString());
    }
    catch (MalformedURLException e) {
      logger.warn(new StringBuilder("Failed to open robots.txt for ")
          .append(url).append(" because ").append(e.toString()).toString(), e);
    }
  }
}
