// Stand-in for the one-key login SDK's auth page theme (the real SDK is not served here); the
// stand-in shows no auth page, so the builder only checks the calls the code makes.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.CustomViewListener;

public class ShanYanUIConfig {

    /**
     * Every setter ignores its argument and build returns an empty config, unlike the real SDK,
     * whose builder keeps each setting for drawing its auth page.
     */
    public static class Builder {
        public Builder setAuthBGImgPath(Drawable d) { return this; }
        public Builder setDialogDimAmount(float f) { return this; }
        public Builder setNavColor(int c) { return this; }
        public Builder setNavText(String s) { return this; }
        public Builder setLogoHidden(boolean b) { return this; }
        public Builder setNumberColor(int c) { return this; }
        public Builder setNumFieldOffsetX(int i) { return this; }
        public Builder setNumFieldOffsetY(int i) { return this; }
        public Builder setNumberSize(int i) { return this; }
        public Builder setLogBtnText(String s) { return this; }
        public Builder setLogBtnTextColor(int c) { return this; }
        public Builder setLogBtnImgPath(Drawable d) { return this; }
        public Builder setLogBtnOffsetX(int i) { return this; }
        public Builder setLogBtnOffsetY(int i) { return this; }
        public Builder setLogBtnTextSize(int i) { return this; }
        public Builder setLogBtnWidth(int i) { return this; }
        public Builder setLogBtnHeight(int i) { return this; }
        public Builder setTextSizeIsdp(boolean b) { return this; }
        public Builder setPrivacyText(String a, String b, String c, String d, String e) { return this; }
        public Builder setPrivacyOffsetX(int i) { return this; }
        public Builder setPrivacyOffsetY(int i) { return this; }
        public Builder setAppPrivacyColor(int a, int b) { return this; }
        public Builder setCheckBoxHidden(boolean b) { return this; }
        public Builder setPrivacySmhHidden(boolean b) { return this; }
        public Builder setSloganTextColor(int c) { return this; }
        public Builder setSloganOffsetX(int i) { return this; }
        public Builder setSloganOffsetY(int i) { return this; }
        public Builder setSloganTextSize(int i) { return this; }
        public Builder addCustomView(View view, boolean finishOnClick, boolean inNavBar, CustomViewListener listener) { return this; }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig();
        }
    }
}
