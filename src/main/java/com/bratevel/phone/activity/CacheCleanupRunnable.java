/*
 * Trims NewReaderActivity's read-time map once it holds more than 3000 entries. Only entries whose
 * Long timestamp is within the last three days are kept, and that smaller map is saved back. Any
 * exception is printed and ends the run.
 */
package com.bratevel.phone.activity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class CacheCleanupRunnable implements Runnable {
    final NewReaderActivity activity;

    CacheCleanupRunnable(NewReaderActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        try {
            Map map = activity.getReadMap();
            if (map.size() > 3000) {
                // 只保留最近三天的记录
                long cutoff = System.currentTimeMillis() - 259200000L;
                HashMap recentMap = new HashMap();
                Iterator<String> iterator = map.keySet().iterator();
                while (iterator.hasNext()) {
                    Object key = iterator.next();
                    long readTime = (Long) map.get(key);
                    if (readTime > cutoff) {
                        recentMap.put(key, readTime);
                    }
                }
                activity.saveReadMap(recentMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
