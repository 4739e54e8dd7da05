package com.biz.adlibs;

/**
 * A loader that is also a Queue of T. requestFusion receives a retry count.
 */
public interface FusionLoader<T> extends Queue<T> {

    int requestFusion(int retryNum);

}
