/*
 * Keeps one shared boolean code-success flag, reached through getInstance, which stays false until
 * setCodeSucess(true).
 */
package com.brivania.platform.bean;

public class FYSwtichLoginStatus {

    private static FYSwtichLoginStatus instance;

    public static FYSwtichLoginStatus getInstance() {
        if (instance == null) {
            instance = new FYSwtichLoginStatus();
        }

        return instance;
    }

    private boolean codeSucess;

    public boolean isCodeSucess() {
        return codeSucess;
    }

    public void setCodeSucess(boolean codeSucess) {
        this.codeSucess = codeSucess;
    }
}
