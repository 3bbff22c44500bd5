package com.tencent.tauth;

/**
 * Stand-in for the Tencent QQ SDK (not available here): the callback a QQ call reports to.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
