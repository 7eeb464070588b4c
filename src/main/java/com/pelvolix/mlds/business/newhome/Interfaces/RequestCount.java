/*
 * Interface with two no-argument callbacks, addCount and onRequestCallBack, for implementers to
 * supply.
 */
package com.pelvolix.mlds.business.newhome.Interfaces;

public interface RequestCount {
    void addCount();

    void onRequestCallBack();
}
