/*
 * Keeps a fixed set of ten custom filter slots. A new instance fills all ten with empty filters.
 * On load, readObject appends fresh filters until there are ten again, so getFilter can index 0 to
 * 9 regardless of how many were saved.
 */
package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Vector;

public class SpiderCustomConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final int NUM_CUSTOM_FILTERS = 10;
      
    private Vector mFilters = new Vector(10);
    
    public SpiderCustomConfig() {
        for (int i=0;i<NUM_CUSTOM_FILTERS;i++) {
            mFilters.add(new SpiderCustomFilter());
        }
    }

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
    {
        // The stored vector is read first, and the loop only appends to it.
        ois.defaultReadObject();

        // Top up to the full number of filter slots
        int numExistingFilters = this.mFilters.size();
        if (numExistingFilters < NUM_CUSTOM_FILTERS)
        {
          // For example, data holding 6 filters gets 4 new empty ones, at indexes 6 to 9.
          for (int i = numExistingFilters; i < 10; ++i)
            this.mFilters.add(new SpiderCustomFilter());
        }
    }
    
    /**
     * Vector.get throws ArrayIndexOutOfBoundsException for an index outside 0 to 9.
     */
    public final SpiderCustomFilter getFilter(int i) {
        return (SpiderCustomFilter)mFilters.get(i);
    }
    
    public String toString() {
        StringBuilder ret = new StringBuilder();
        ret.append("SpiderCustomConfig [mFilters=").append(mFilters).append("]");
        
        return ret.toString();
    }
}
