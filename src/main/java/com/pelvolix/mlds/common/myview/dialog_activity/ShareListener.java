/*
 * Callbacks for share results: cancel, complete with a payload, or a UiError.
 */
package com.pelvolix.mlds.common.myview.dialog_activity;

import com.tencent.tauth.UiError;

public interface ShareListener {
    void onCancel();
    void onComplete(Object o);
    void onError(UiError uiError);
}
