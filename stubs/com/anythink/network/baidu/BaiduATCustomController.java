// Stand-in for the ad mediation SDK's network adapter privacy controller: every permission granted unless overridden.
package com.anythink.network.baidu;

public class BaiduATCustomController {
    public boolean getPermissionOAID() { return true; }
    public boolean getPermissionLocation() { return true; }
    public boolean getPermissionReadDeviceID() { return true; }
    public boolean getPermissionStorage() { return true; }
    public boolean getPermissionAppList() { return true; }
    public boolean getPermissionDeviceInfo() { return true; }
    public boolean getPermissionRunningApp() { return true; }
    public boolean getPermissionAppUpdate() { return true; }
}
