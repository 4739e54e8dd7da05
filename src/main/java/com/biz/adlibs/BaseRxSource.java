package com.biz.adlibs;

/**
 * Abstract generic base that adds no members to its reactive supertype.
 */
public abstract class BaseRxSource<T> extends io.reactivex.lllllliiOlllllllllllliiiio0O<T> {

}
