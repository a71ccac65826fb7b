// Stand-in for an ad network SDK's privacy controller: every use allowed and no device values supplied unless overridden.
package com.bytedance.sdk.openadsdk;

public class TTCustomController {
    public boolean isCanUseLocation() { return true; }
    public LocationProvider getTTLocation() { return null; }
    public boolean alist() { return true; }
    public boolean isCanUsePhoneState() { return true; }
    public String getDevImei() { return null; }
    public boolean isCanUseWifiState() { return true; }
    public String getMacAddress() { return null; }
    public boolean isCanUseWriteExternal() { return true; }
    public String getDevOaid() { return null; }
}
