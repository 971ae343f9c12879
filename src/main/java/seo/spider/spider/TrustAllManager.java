/*
 * Supplies the trust manager that SpiderFacade installs for HTTPS: both check methods return
 * without throwing for any chain, and no accepted issuers are listed.
 */
package seo.spider.spider;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {
	
	TrustAllManager(SpiderFacade me) {
	}
	
	@Override
	public final java.security.cert.X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[]{};
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] certs, String authType) {
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] certs, String authType) {
	}

}
