/*
 * Iterates a collection endlessly: when the current pass runs out, hasNext and next start a fresh
 * iterator from the beginning. size, hasNext and next are synchronized on the instance.
 */
package com.belmelio.ads.util;

import java.util.Collection;
import java.util.Iterator;

public class CyclicIterator<E> implements Iterator<E> {

    private final Collection<E> collection;
    private Iterator<E> iterator;

    public <C extends Collection<E>> CyclicIterator(C collection) {
        this.collection = collection;
        this.iterator = collection.iterator();
    }

    public synchronized int size() {
        return collection.size();
    }

    public final Collection<E> getCollection() {
        return collection;
    }

    @Override
    public synchronized boolean hasNext() {
        // After the reset, hasNext is false only for an empty collection. In that case next throws
        // NoSuchElementException from the fresh iterator.
        if (!iterator.hasNext()) {
            iterator = collection.iterator();
        }
        return iterator.hasNext();
    }

    @Override
    public synchronized E next() {
        if (!iterator.hasNext()) {
            iterator = collection.iterator();
        }
        return iterator.next();
    }
}
