/*
 * QQ SDK IUiListener whose three callbacks are all empty, for calls that need a listener but
 * ignore the outcome.
 */
package com.brivania.platform.app;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public final class EmptyQqAuthListener implements IUiListener {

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
