/*
 * The automatic update check run once at start. It does nothing unless updatechecker.enabled (the
 * Help menu's Auto Check For Updates) is on and updatechecker.url names the address to ask. The
 * answer is the latest version number as text; when it is newer than the running version the user
 * is offered the update page.
 */
package seo.spider.update;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

import seo.spider.config.PersistentConfig;
import seo.spider.config.SpiderProxyConfig;
import seo.spider.ui.BrowserOpener;
import seo.spider.util.AppInfo;

public final class UpdateChecker implements Runnable {
	private static final Logger logger = Logger.getLogger(UpdateChecker.class.getName());
	private final SpiderProxyConfig proxySettings;
	private final PersistentConfig preferences;

	public UpdateChecker(SpiderProxyConfig proxySettings, PersistentConfig preferences) {
		this.proxySettings = proxySettings;
		this.preferences = preferences;
	}

	public final void run() {
		if (!preferences.getBoolean("updatechecker.enabled", true)) {
			logger.info("Automatic update check is turned off");
			return;
		}
		final String address = preferences.getString("updatechecker.url", "");
		if (address.isEmpty()) {
			logger.info("No update check address set in updatechecker.url");
			return;
		}
		try {
			Proxy proxy = Proxy.NO_PROXY;
			if (proxySettings.isEnabled2()) {
				proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxySettings.getAddress2(), proxySettings.getPort2()));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection(proxy);
			connection.setRequestProperty("User-Agent", AppInfo.getUserAgent());
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			final String latest;
			try (InputStream in = connection.getInputStream()) {
				latest = IOUtils.toString(in, StandardCharsets.UTF_8).trim();
			}
			logger.info("Latest version is " + latest + ", running " + AppInfo.getVersionNumber());
			if (Double.parseDouble(latest) > AppInfo.getVersionNumber()) {
				SwingUtilities.invokeLater(() -> {
					if (JOptionPane.showConfirmDialog(null, "Version " + latest + " is available, download it now?", "Update Available", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
						BrowserOpener.openInBrowser("http://www.vendor.example/seo-spider/check-updates/?version=" + AppInfo.getVersionNumber());
					}
				});
			}
		} catch (IOException | NumberFormatException e) {
			logger.warn("Update check failed " + e.toString());
		}
	}
}
