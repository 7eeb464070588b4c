// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves: how a QQ request
// reports back.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
