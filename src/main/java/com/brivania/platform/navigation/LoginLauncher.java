package com.brivania.platform.navigation;

import android.os.Bundle;

/**
 * Page switch of the login screen: pages pass a Bundle whose "loginType" names the step, and the
 * shown FYLoginDialog, the navigator, switches pages.
 */
public final class LoginLauncher {
    public interface Navigator {
        void navigate(Bundle bundle);
    }

    private static LoginLauncher instance;
    public Navigator navigator;

    private LoginLauncher() {
    }

    public static LoginLauncher getInstance() {
        if (instance == null) {
            instance = new LoginLauncher();
        }
        return instance;
    }
}
