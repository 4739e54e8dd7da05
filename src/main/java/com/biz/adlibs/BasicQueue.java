package com.biz.adlibs;

/**
 * Minimal queue contract whose poll may throw a checked exception.
 */
public interface BasicQueue<T> {
    boolean offer(T t);

    T poll() throws Exception;

    void clear();
    boolean isEmpty();
}
