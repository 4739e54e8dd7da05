/*
 * Joins FusionLoader and RxJava Disposable into one type, so a single object can be disposed.
 */
package com.biz.adlibs;

import io.reactivex.disposables.Disposable;

public interface DisposableResult<T> extends FusionLoader<T>, Disposable {

}
