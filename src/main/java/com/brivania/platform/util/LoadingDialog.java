/*
 * Loading dialog configured fully in its constructor, so it is ready to show once created.
 */
package com.brivania.platform.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.brivania.core.utils.FYResUtils;

/**
 * Non-cancelable dialog showing the SDK's loading layout.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(FYResUtils.getLayoutId("fypo_init_loading_dialog"));
        setCancelable(false);
    }
}
