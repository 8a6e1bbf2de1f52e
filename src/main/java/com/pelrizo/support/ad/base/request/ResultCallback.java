/*
 * A single-method hook that hands an object a listener of type T.
 */
package com.pelrizo.support.ad.base.request;

public interface ResultCallback<T> {
    void setListener(T t);
}
