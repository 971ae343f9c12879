/*
 * Layers per-thread overrides over a shared Properties. Writes go only to the calling thread's
 * private map from PropertiesHolder. Reads check that map first and then fall back to the
 * properties passed in, which serve as defaults.
 */
package seo.spider.util;

import java.util.Properties;

public class ThreadLocalProperties extends Properties{

    private static final long serialVersionUID = 1L;
    private final transient ThreadLocal localProperties = new PropertiesHolder(this);

    public ThreadLocalProperties(Properties properties){
        super(properties);
    }

    public String getProperty(String key){
        String value = ((Properties)localProperties.get()).getProperty(key);
        if(value == null){
            value = super.getProperty(key);
        }
        return value;
    }

    public Object setProperty(String key, String value){
        return ((Properties)localProperties.get()).setProperty(key, value);
    }
}
