/*
 * QQ SDK IUiListener with empty complete, error and cancel callbacks, so any login result passed
 * to it is dropped.
 */
package com.brivania.platform.app;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public final class EmptyQqLoginListener implements IUiListener {

    @Override
    public void onComplete(Object response) {
    }

    @Override
    public void onError(UiError error) {
    }

    @Override
    public void onCancel() {
    }
}
