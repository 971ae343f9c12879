/*
 * Gives typed, read-only access to the proxy settings held in a PersistentConfig, supplying
 * defaults: disabled, an empty address and port 3128. Each getter reads the shared properties
 * afresh, so values changed elsewhere are seen at once.
 */
package seo.spider.config;

public final class SpiderProxyConfig {

    public SpiderProxyConfig(PersistentConfig persistentConfig) {
        super();
        this.persistentConfig = persistentConfig;
    }

    public boolean isEnabled2(){
        final String ENABLED_KEY = "proxy.enabled";
        return persistentConfig.getBoolean(ENABLED_KEY, false);
    }

    public String getAddress2(){
        final String ADDRESS_KEY = "proxy.address";
        final String defaultAddress = "";
        return persistentConfig.getString(ADDRESS_KEY, defaultAddress);
    }

    public int getPort2(){
        final String PORT_KEY = "proxy.port";
        // Used whenever proxy.port is unset; a stored non-numeric port makes getInt throw instead.
        final int defaultPort = 3128;
        return persistentConfig.getInt(PORT_KEY, defaultPort);
    }

    /**
     * Public so the proxy settings panel can write keys through it; writes go straight to the
     * shared config and are saved at once.
     */
    public PersistentConfig persistentConfig;

    @Override
    public String toString() {
        return "SpiderProxyConfig [getAddress()=" + getAddress2() +
                ", getPort()=" + getPort2() +
                ", isEnabled()=" + isEnabled2() + "]";
    }
}
