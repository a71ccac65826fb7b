package com.brivania.platform.bean;

/**
 * What fypRealnameCallback hands the game: the status, the play time left and in total (seconds)
 * and the birthday.
 */
public class FYPRealnameCallbackInfo extends FYPResponse {
    private String remainTime = "";
    private String totalTime = "";
    private String birthday = "";

    public String getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
