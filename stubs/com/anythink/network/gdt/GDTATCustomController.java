// Stand-in for the ad mediation SDK's network adapter privacy controller.
package com.anythink.network.gdt;

public class GDTATCustomController {
    public boolean getAgreePrivacyStrategy() {
        return true;
    }
}
