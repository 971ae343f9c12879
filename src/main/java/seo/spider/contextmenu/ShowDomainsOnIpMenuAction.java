/*
 * Resolves the selected url's host to an IP address and opens a Bing ip: search for that address.
 * Urls that fail to parse and failed DNS lookups are logged at info level with the exception, and
 * nothing is opened.
 */
package seo.spider.contextmenu;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

import seo.spider.columndata.ColumnDataUtils;
import seo.spider.ui.DetailsPanel;

public class ShowDomainsOnIpMenuAction extends UrlMenuAction {

  private final static Logger logger = Logger.getLogger(ShowDomainsOnIpMenuAction.class.getName());

  public ShowDomainsOnIpMenuAction(final DetailsPanel detailsPanel) {
    super(detailsPanel, "Show Other Domains On IP");
  }

  @Override
  public final void openUrl(String url) {
    try {
      final URL urlObject = ColumnDataUtils.toUrl(url);
      final String host = urlObject.getHost();
      // getByName blocks on a DNS query on the calling thread and yields a single address even
      // when the host has several.
      final InetAddress ip = InetAddress.getByName(host);
      this.launcher.openInBrowser(new StringBuilder("http://www.bing.com/search?")
        .append("q=ip:").append(ip.getHostAddress()).toString());
    }
    catch (MalformedURLException e) {
      logger.info(new StringBuilder("Failed to launch Show Other Domains On IP, Invalid URL '")
          .append(url).append("' '").append(e.toString()).append("'").toString(), e);
    }
    catch (UnknownHostException e) {
      logger.info(new StringBuilder("Failed to launch Show Other Domains On IP, DNS Resolution failed '")
          .append(url).append("' '").append(e.toString()).append("'").toString(), e);
    }
  }
}
