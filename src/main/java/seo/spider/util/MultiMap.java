/*
 * Wraps a HashMap whose values are Sets; callers fill it directly through the public mMultiMap
 * field.
 */
package seo.spider.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class MultiMap{

    public MultiMap(){
        mMultiMap = new HashMap();
    }

    /**
     * Returns null, not an empty set, when the key has no entry.
     */
    public final Set get(Object container){
        return (Set)mMultiMap.get(container);
    }

    public final String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("MultiMap [mMultiMap=").append(mMultiMap).append("]");
        return sb.toString();
    }

    public final Map mMultiMap;
}
