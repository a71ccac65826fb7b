package com.brivania.platform.util;

import android.content.Context;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.CustomViewListener;

/**
 * "Local number" label of the one-key bind page: a caption, so a click keeps the page as it is.
 */
public class ShanYanLocalNumberLabelClickListener implements CustomViewListener {
    @Override
    public void onClick(Context context, View view) {
    }
}
