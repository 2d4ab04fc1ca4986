/*
 * Provides a null-safe emptiness check and a joiner over items that expose getContent.
 */
package fenterio.cybercafe.utils;

import java.util.Collection;

/**
 * Explain :集合工具类
 */

public class CollectionUtils extends BaseUtils {

    public static boolean isEmpty(Collection collection){
        return collection == null || collection.size() == 0;
    }

    public interface Joinable {
        String getContent();
    }

    public static <T extends Joinable> String join(Collection<T> collection, String symbol){
        StringBuilder sb = new StringBuilder();
        for (T t : collection) {
            sb.append(t.getContent()).append(symbol);
        }
        // Every item is followed by symbol, then the final symbol is cut off: items a and b with a
        // comma give a,b, and then a,b.
        return sb.length() > 0 ? sb.substring(0, sb.length() - symbol.length()) : "";
    }

}
