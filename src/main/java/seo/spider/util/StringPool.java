/*
 * Deduplicates equal strings across threads: intern returns one shared instance per distinct
 * value, keeping whichever instance was stored first, and the pool only grows because entries are
 * never removed.
 */
package seo.spider.util;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class StringPool implements Serializable{

    private static final long serialVersionUID = 1L;

    private ConcurrentMap map = new ConcurrentHashMap(1000);

    public final String intern(String value){
        if(value == null){
            return null;
        }

        String s;
        // putIfAbsent returns null when this call stored the value, so the caller's own instance
        // becomes the shared one; otherwise the earlier instance is returned.
        if((s = (String)map.putIfAbsent(value, value)) == null){
            return value;
        }
        return s;
    }

    public String toString(){
        return new StringBuilder("StringPool size=").append(map.size()).toString();
    }
}
