package com.tencent.klevin;

import android.content.Context;
import android.text.TextUtils;

/**
 * What the app hands KlevinSdk.init: its app id, the environment, the log switch and the privacy
 * controller. Built with {@link Builder}.
 */
public class KlevinConfig {
    private final String appId;
    private final boolean testEnv;
    private final boolean debugMode;
    private final CustomController customController;

    private KlevinConfig(Builder b) {
        appId = b.appId;
        testEnv = b.testEnv;
        debugMode = b.debugMode;
        customController = b.customController != null ? b.customController : new CustomController();
    }

    /** An app id is required. */
    public boolean checkValidity(Context context) {
        return context != null && appId != null && !TextUtils.isEmpty(appId.trim());
    }

    public boolean isTestEnv() {
        return testEnv;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public CustomController getCustomController() {
        return customController;
    }

    /** Device values the app supplies itself; an OAID given here is used instead of the SDK's own. */
    public static class CustomController {
        public String getDevOaid() {
            return null;
        }
    }

    public static class Builder {
        private String appId;
        private boolean testEnv;
        private boolean debugMode;
        private CustomController customController;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder testEnv(boolean testEnv) {
            this.testEnv = testEnv;
            return this;
        }

        public Builder debugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder customController(CustomController customController) {
            this.customController = customController;
            return this;
        }

        public KlevinConfig build() {
            return new KlevinConfig(this);
        }
    }
}
