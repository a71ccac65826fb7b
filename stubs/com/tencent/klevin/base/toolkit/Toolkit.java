// Stand-in for the ad SDK's toolkit init (what it would keep is read only by the APK installer, which
// this project never calls).
package com.tencent.klevin.base.toolkit;

import android.content.Context;

public class Toolkit {
    public static void init(Context c) {
    }
}
