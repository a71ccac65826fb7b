// Stand-in for the ad mediation SDK's network adapter init manager: keeps the privacy controller set.
package com.anythink.network.baidu;

public class BaiduATInitManager {
    private static final BaiduATInitManager instance = new BaiduATInitManager();
    private BaiduATCustomController controller;

    public static BaiduATInitManager getInstance() {
        return instance;
    }

    public void setBaiduATCustomController(BaiduATCustomController controller) {
        this.controller = controller;
    }
}
