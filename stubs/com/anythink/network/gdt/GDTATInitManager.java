// Stand-in for the ad mediation SDK's network adapter init manager: keeps the privacy controller set.
package com.anythink.network.gdt;

public class GDTATInitManager {
    private static final GDTATInitManager instance = new GDTATInitManager();
    private GDTATCustomController controller;

    public static GDTATInitManager getInstance() {
        return instance;
    }

    public void setGDTATCustomController(GDTATCustomController controller) {
        this.controller = controller;
    }
}
