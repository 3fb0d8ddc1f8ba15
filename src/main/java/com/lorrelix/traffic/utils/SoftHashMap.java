/*
 * Caches values behind soft references, so the garbage collector may reclaim them under memory
 * pressure while their keys stay mapped until cleanup. Every SoftValue is registered with one
 * shared queue. Before touching the HashMap, put, get and containsKey drain that queue to drop the
 * entries whose values were reclaimed.
 */
package com.lorrelix.traffic.utils;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class SoftHashMap<K, V> {
    private static final String TAG = "SoftHashMap";
    private ReferenceQueue<V> queue = new ReferenceQueue<V>();
    private HashMap<K, SoftValue<K, V>> cache = new HashMap<K, SoftValue<K, V>>();

    public void put(K key, V value) {
        cleanCache();
        cache.put(key, new SoftValue<K, V>(key, value, queue));
    }

    public V get(K key) {
        cleanCache();
        SoftValue<K, V> softValue = cache.get(key);
        // Returns null both for an absent key and for a key whose value was cleared but not yet
        // queued.
        return softValue != null ? softValue.get() : null;
    }

    /**
     * 移除已被回收的值对应的键
     */
    private void cleanCache() {
        SoftValue<K, V> poll = null;
        while (true) {
            // The cast holds because only SoftValue instances are ever registered with this queue.
            poll = (SoftValue<K, V>) queue.poll();
            if (poll == null) {
                return;
            }
            LogUtil.i(TAG, poll.key.toString());
            // the key may since have been put again with a live value
            if (cache.get(poll.key) == poll) {
                cache.remove(poll.key);
            }
        }
    }

    private class SoftValue<K, V> extends SoftReference<V> {
        private Object key;

        public SoftValue(K key, V reference, ReferenceQueue<V> queue) {
            super(reference, queue);
            this.key = key;
        }
    }

    public boolean containsKey(K key) {
        cleanCache();
        return cache.containsKey(key);
    }
}
