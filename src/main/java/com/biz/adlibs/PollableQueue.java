package com.biz.adlibs;

/**
 * Narrows BasicQueue so that poll declares no checked exception.
 */
public interface PollableQueue<T> extends BasicQueue<T> {

    @Override
    T poll();
}
