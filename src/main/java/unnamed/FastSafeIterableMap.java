/*
 * Keeps a HashMap index over LinkedEntryMap's nodes, so key lookups and contains checks go through
 * the hash table. Inserts and removals update both structures to keep the index in step with the
 * links.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class FastSafeIterableMap<K, V> extends LinkedEntryMap<K, V> {
    public HashMap<K, LinkedEntryMap.Node<K, V>> cacheMap = new HashMap<K, LinkedEntryMap.Node<K, V>>();

    @Override
    public V putEntry(K key, V value) {
        LinkedEntryMap.Node<K,V> old = lookup(key);
        // An existing key keeps its old value: the new value is dropped and the old one is
        // returned.
        if (old != null) return old.value;
        else cacheMap.put(key, appendNode(key, value));
        return null;
    }

    @Override
    public V removeEntry(K key) {
        V v = super.removeEntry(key);
        cacheMap.remove(key);
        return v;
    }

    public Map.Entry<K, V> ceil(K key) {
        // Returns the entry linked just before the key's node, or null when the key is absent.
        if (contains(key))
            return cacheMap.get(key).previous;
        return null;
    }

    public boolean contains(K key) {
        return cacheMap.containsKey(key);
    }

    @Override
    public LinkedEntryMap.Node<K,V> lookup(K key) {
        return cacheMap.get(key);
    }
}
