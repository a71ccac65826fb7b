package com.brivania.admediation.bean;

/**
 * The ad placement a load or show call is for.
 */
public class FYAMInfo {
    private String placementId;

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }
}
