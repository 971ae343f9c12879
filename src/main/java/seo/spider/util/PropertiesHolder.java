/*
 * Gives each thread its own empty Properties on first get, which ThreadLocalProperties uses for
 * per-thread overrides.
 */
package seo.spider.util;

import java.util.Properties;

final class PropertiesHolder extends ThreadLocal{
    PropertiesHolder(ThreadLocalProperties threadlocalproperties){}

    protected final Object initialValue(){
        return new Properties();
    }
}
