/*
 * Keeps a list of URLs that share a key with at least one other URL. Keys for each URL come from
 * the UrlListProvider, with empty strings dropped. mDuplicateMap maps each key to the set of URLs
 * carrying it, and mExistingDups records which URLs were already put into the list so that none is
 * added twice. addUrl lists both the earlier holder of a key and the newcomer; removeUrl drops the
 * URL and, when a key is left with a single holder, may drop that holder too.
 */
package seo.spider.seoelements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import seo.spider.data.SpiderURL;
import seo.spider.results.SpiderURLList;
import seo.spider.util.MultiMap;

public final class DuplicateTracker {

    private final SpiderURLList mList;

    private final MultiMap mDuplicateMap;

    /**
     * URLs already placed into mList.
     */
    private final Set mExistingDups;

    private final UrlListProvider mKeyProvider;

    public DuplicateTracker(final SpiderURLList list, final UrlListProvider keyProvider) {
        this.mList = list;
        this.mDuplicateMap = new MultiMap();
        this.mExistingDups = new HashSet();
        this.mKeyProvider = keyProvider;
    }

    /**
     * For example, A with key "t" is only recorded. B with "t" then finds {A}, so A is added to
     * mList, replaceUrl(A, B) is called, B is marked, and the set becomes {A, B}.
     */
    public final void addUrl(final SpiderURL url) {
        final List<String> keys = this.getDuplicateKeys(url);
        for (final String key : keys) {
            final Set set = this.mDuplicateMap.get(key);
            if (set != null && !set.isEmpty()) {
                final SpiderURL first = firstUrl(set);
                if (set.size() == 1 && !this.mExistingDups.contains(first) && !this.mExistingDups.contains(first)) {
                    this.mList.addUrl(first);
                    this.mExistingDups.add(first);
                }
                if (!first.equals(url) && !this.mExistingDups.contains(url)) {
                    this.mList.replaceUrl(first, url);
                    this.mExistingDups.add(url);
                }
            }
            Set value;
            // The set for a new key is created by writing directly into mDuplicateMap.mMultiMap.
            if ((value = (Set) this.mDuplicateMap.mMultiMap.get(key)) == null) {
                value = new HashSet();
                this.mDuplicateMap.mMultiMap.put(key, value);
            }
            value.add(url);
        }
    }

    public final void removeUrl(final SpiderURL url) {
        this.removeFromDuplicates(url);
        final List<String> keys = this.getDuplicateKeys(url);
        for (final String name : keys) {
            final Set set = this.mDuplicateMap.get(name);
            if (set != null) {
                set.remove(url);
                if (set.size() == 1) {
                    final SpiderURL lastUrl = firstUrl(set);
                    final List<String> secondKeys = this.getDuplicateKeys(lastUrl);
                    // the remaining URL stays a duplicate while it shares another key
                    int duplicateCount = 0;
                    for (final String name2 : secondKeys) {
                        // This counts, up to one, the keys of lastUrl whose sets also hold another URL
                        // or that lastUrl holds twice, as addUrl lists a URL repeating its own key.
                        // The URL is removed only when the count is 0: any such key keeps it listed.
                        if ((this.mDuplicateMap.get(name2).size() > 1
                                || secondKeys.indexOf(name2) != secondKeys.lastIndexOf(name2))
                                && ++duplicateCount == 1) {
                            break;
                        }
                    }
                    if (duplicateCount != 0) {
                        continue;
                    }
                    this.removeFromDuplicates(lastUrl);
                }
            }
        }
    }

    /**
     * mList is not cleared here; it belongs to the caller that passed it in.
     */
    public final void clear() {
        this.mDuplicateMap.mMultiMap.clear();
        this.mExistingDups.clear();
    }

    private void removeFromDuplicates(final SpiderURL url) {
        this.mList.removeUrl(url);
        this.mExistingDups.remove(url);
    }

    /**
     * The sets are created as HashSet, so which element comes "first" is unspecified. The set must
     * be non-empty.
     */
    private static SpiderURL firstUrl(final Set set) {
        return (SpiderURL) set.iterator().next();
    }

    private List getDuplicateKeys(final SpiderURL url) {
        // The provider's list is copied, so dropping every empty-string key does not alter the
        // provider's data.
        final List keys = new ArrayList(this.mKeyProvider.getListFor(url));
        keys.removeAll(Arrays.asList(""));
        return keys;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("\nmDuplicates: size = " + this.mList.size());
        sb.append(", " + this.mList);
        sb.append("\n");
        sb.append("mExistingDups: size = " + this.mExistingDups.size());
        sb.append(", " + this.mExistingDups);
        sb.append("\n");
        sb.append("mDuplicateMap: ");
        sb.append(this.mDuplicateMap);
        return sb.toString();
    }
}
