// Stand-in for the ad mediation SDK's network adapter init manager: keeps the privacy controller and the download switch.
package com.anythink.network.toutiao;

import com.bytedance.sdk.openadsdk.TTCustomController;

public class TTATInitManager {
    private static final TTATInitManager instance = new TTATInitManager();
    private TTCustomController controller;
    private boolean openDirectDownload = true;

    public static TTATInitManager getInstance() {
        return instance;
    }

    public void setTtCustomController(TTCustomController controller) {
        this.controller = controller;
    }

    public void setIsOpenDirectDownload(boolean open) {
        this.openDirectDownload = open;
    }
}
