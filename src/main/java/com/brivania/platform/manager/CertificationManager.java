package com.brivania.platform.manager;

import android.os.Handler;
import android.os.Looper;

import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.app.PlatformActions;
import com.brivania.platform.bean.FYInitServerConfig;
import com.brivania.platform.bean.FYPLoginUserInfo;
import com.brivania.platform.bean.FYPRealnameCallbackInfo;
import com.brivania.platform.bean.FYPResponse;
import com.brivania.platform.listener.FYPListenerHolder;

/**
 * Play-time limit of a user without real name: FYInitServerConfig's trial time counts down while
 * the game is not stopped and is kept per user, so logging in again does not reset it. At zero
 * the game hears VISITOR_REALNAME_TIME and the forced real-name screen opens.
 */
public final class CertificationManager {
    private static final String KEY = "FYP_REALNAME_REMAIN_";
    private static CertificationManager instance;
    public boolean stopped;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FYStorageUtils storage = new FYStorageUtils();
    private String openId;
    private int remain;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!stopped && remain > 0) {
                remain--;
                if (remain % 10 == 0) {
                    storage.setString(KEY + openId, String.valueOf(remain));
                }
            }
            if (remain <= 0) {
                timeUp();
                return;
            }
            handler.postDelayed(this, 1000);
        }
    };

    public static CertificationManager getInstance() {
        if (instance == null) {
            instance = new CertificationManager();
        }
        return instance;
    }

    /**
     * A user without real name logged in: the limit counts, and the real-name screen is offered
     * when the server enables certification.
     */
    public void showCertification() {
        start();
        if (FYInitServerConfig.getInstance().isEnableCertification()) {
            PlatformActions.showRealName();
        }
    }

    /**
     * Runs after the caller has stored the user's new state: real name done ends the limit,
     * anything else keeps it counting.
     */
    public void checkCertification() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if ("0".equals(FYPLoginUserInfo.getInstance().getIsCertificate())) {
                    onCertified();
                } else {
                    start();
                }
            }
        });
    }

    /**
     * Stops counting for the current user; the time left stays stored for that user.
     */
    public void clearCertification() {
        handler.removeCallbacks(tick);
        if (openId != null) {
            storage.setString(KEY + openId, String.valueOf(remain));
        }
        openId = null;
    }

    /**
     * The user gave a real name: the limit ends for good.
     */
    public void onCertified() {
        clearCertification();
        storage.removeValue(KEY + FYPLoginUserInfo.getInstance().getOpenId());
    }

    private void start() {
        String id = FYPLoginUserInfo.getInstance().getOpenId();
        if (FYStringUtils.isEmpty(id) || id.equals(openId)) {
            return;
        }
        clearCertification();
        openId = id;
        String left = storage.getString(KEY + id);
        remain = seconds(FYStringUtils.isEmpty(left) ? FYInitServerConfig.getInstance().getTrialTime() : left);
        handler.postDelayed(tick, 1000);
    }

    private void timeUp() {
        storage.setString(KEY + openId, "0");
        FYPRealnameCallbackInfo info = new FYPRealnameCallbackInfo();
        info.setStatus(FYPResponse.VISITOR_REALNAME_TIME);
        info.setRemainTime("0");
        info.setTotalTime(FYInitServerConfig.getInstance().getTrialTime());
        if (FYPListenerHolder.getInstence().getListener() != null) {
            FYPListenerHolder.getInstence().getListener().fypRealnameCallback(info);
        }
        PlatformActions.showForceRealName();
    }

    private static int seconds(String value) {
        try {
            return Math.max(0, Integer.parseInt(value.trim()));
        } catch (NumberFormatException e) {
            return 3600;
        }
    }
}
