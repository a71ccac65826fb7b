/*
 * Converts dp to pixels, rounding by adding 0.5 before truncating: 10dp at density 1.5 gives 15.
 */
package com.brivania.platform.util;

import android.content.Context;

public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
