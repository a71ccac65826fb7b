package com.brivania.platform.util;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.brivania.platform.router.PlatRouter;
import com.chuanglan.shanyan_sdk.listener.CustomViewListener;

/**
 * "Other phone" label of the one-key bind page: the auth page closes and the user center shows
 * the manual bind phone page.
 */
public class ShanYanOtherPhoneLabelClickListener implements CustomViewListener {
    @Override
    public void onClick(Context context, View view) {
        if (PlatRouter.getInstance().pageSwitchListener != null) {
            Bundle bundle = new Bundle();
            bundle.putString("bindType", "bindPhone");
            PlatRouter.getInstance().pageSwitchListener.switchPage(bundle);
        }
    }
}
