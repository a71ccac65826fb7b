package com.brivania.platform.pay.bean;

/**
 * What the game's pay listener receives (320101: the pay page was closed).
 */
public class FYPAPayCallbakInfo {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
