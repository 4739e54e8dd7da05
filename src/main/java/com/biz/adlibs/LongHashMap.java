/*
 * Hash map from primitive long keys to values, chaining entries in singly linked lists hung off a
 * bucket array. put, get and remove fold the key to a non-negative int by XORing its high and low
 * 32 bits and take it modulo capacity, and resize rehashes every entry with the same fold. The
 * table doubles once size exceeds threshold, which is four thirds of capacity.
 */
package com.biz.adlibs;

public final class LongHashMap<T> {

  static final class Entry<T> {
    final long key;
    Entry<T> next;
    T value;

    Entry(long key, T value, Entry<T> next) {
      this.key = key;
      this.value = value;
      this.next = next;
    }
  }

  private Entry<T>[] buckets;

  private int capacity;

  private int size;

  private int threshold;

  public LongHashMap() {
    this(16);
  }

  public LongHashMap(int capacity) {
    this.capacity = capacity;
    // E.g. capacity 16 gives threshold 21, so the table first doubles on the 22nd distinct key.
    this.threshold = (capacity * 4) / 3;
    @SuppressWarnings("unchecked")
    Entry<T>[] newEntries = new Entry[capacity];
    buckets = newEntries;
  }

  public T put(long key, T newValue) {
    // E.g. key 0x100000005 folds to 1 ^ 5 = 4 and lands in bucket 4 of 16.
    int index = (((int) (key ^ (key >>> 32)))
        & Integer.MAX_VALUE) % this.capacity;
    Entry<T> entry = buckets[index];
    Entry<T> head = entry;
    while (entry != null) {
      if (entry.key == key) {
        T value = entry.value;
        entry.value = newValue;
        return value;
      }
      entry = entry.next;
    }
    // A new key is pushed at the head of its chain; a key already present was overwritten above,
    // returning the old value.
    buckets[index] = new Entry<T>(key, newValue, head);
    size++;
    if (size > threshold) {
      resize(capacity * 2);
    }
    return null;
  }

  public void ensureCapacity(int min) {
    // Resizes unconditionally, even to fewer buckets than now; e.g. min 12 gives 20 buckets.
    int newCapacity = min * 5 / 3;
    resize(newCapacity);
  }

  public T remove(long key) {
    int index = ((((int) key ^ (int) (key >>> 32)) & Integer.MAX_VALUE) % this.capacity);
    Entry<T> entry = buckets[index];
    Entry<T> prev = null;
    while (entry != null) {
      Entry<T> next = entry.next;
      if (entry.key == key) {
        if (prev == null) {
          buckets[index] = next;
        } else {
          prev.next = next;
        }
        size--;
        return entry.value;
      }
      prev = entry;
      entry = next;
    }
    return null;
  }

  public void resize(int newCapacity) {
    @SuppressWarnings("unchecked")
    Entry<T>[] newBuckets = new Entry[newCapacity];
    for (int i = 0, oldCapacity = buckets.length; i < oldCapacity; i++) {
      Entry<T> oldEntry = buckets[i];
      while (oldEntry != null) {
        long oldKey = oldEntry.key;
        int index = ((int) ((oldKey >>> 32) ^ oldKey)) & Integer.MAX_VALUE;
        index %= newCapacity;
        Entry<T> nextEntry = oldEntry.next;
        oldEntry.next = newBuckets[index];
        newBuckets[index] = oldEntry;
        oldEntry = nextEntry;
      }
    }
    buckets = newBuckets;
    this.capacity = newCapacity;
    this.threshold = (newCapacity * 4) / 3;
  }

  public T get(long key) {
    int index = ((int) key ^ (int) (key >>> 32)) & Integer.MAX_VALUE;
    index %= capacity;
    Entry<T> entry = buckets[index];
    while (entry != null) {
      if (entry.key == key) return entry.value;
      entry = entry.next;
    }
    return null;
  }
}
