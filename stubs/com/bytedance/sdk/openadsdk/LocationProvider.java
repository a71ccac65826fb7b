// Stand-in for an ad network SDK's LocationProvider (a location the app supplies); nothing of it is called.
package com.bytedance.sdk.openadsdk;

public interface LocationProvider {
}
