/*
 * Declares a queue type that adds one call taking a retry count and returning an int.
 */
package com.biz.adlibs;

import java.util.Queue;

public interface FusionLoader<T> extends Queue<T> {

    int requestFusion(int retryNum);

}
