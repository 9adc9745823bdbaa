package unnamed;

import java.util.Map;

/**
 * Map kept as a doubly linked list of nodes in insertion order; lookups walk the list (used by FastSafeIterableMap,
 * as androidx.arch.core's SafeIterableMap, whose nodes and put are not public).
 */
public class LinkedEntryMap<K, V> {
    public Node<K, V> start;
    public Node<K, V> end;

    /**
     * Linear scan from start comparing with equals; null when the key is absent.
     */
    public Node<K, V> lookup(K key) {
        Node<K, V> node = start;
        while (node != null && !node.key.equals(key)) {
            node = node.next;
        }
        return node;
    }

    /**
     * An existing entry is kept: its value is returned and left unchanged; otherwise the pair is
     * appended and null returned.
     */
    public V putEntry(K key, V value) {
        Node<K, V> node = lookup(key);
        if (node != null) {
            return node.value;
        }
        appendNode(key, value);
        return null;
    }

    /**
     * Appends without checking for duplicates; putEntry does that check.
     */
    public Node<K, V> appendNode(K key, V value) {
        Node<K, V> node = new Node<>(key, value);
        if (end == null) {
            start = node;
        } else {
            end.next = node;
            node.previous = end;
        }
        end = node;
        return node;
    }

    public V removeEntry(K key) {
        Node<K, V> node = lookup(key);
        if (node == null) {
            return null;
        }
        if (node.previous != null) {
            node.previous.next = node.next;
        } else {
            start = node.next;
        }
        if (node.next != null) {
            node.next.previous = node.previous;
        } else {
            end = node.previous;
        }
        // Clears the removed node's links so it no longer refers to its neighbours.
        node.next = null;
        node.previous = null;
        return node.value;
    }

    public static class Node<K, V> implements Map.Entry<K, V> {
        public final K key;
        public final V value;
        public Node<K, V> next;
        public Node<K, V> previous;

        public Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        @Override
        public V setValue(V value) {
            // Entries are immutable; to change a value, remove the entry and put it again.
            throw new UnsupportedOperationException();
        }
    }
}
