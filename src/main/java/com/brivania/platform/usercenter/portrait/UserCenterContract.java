/*
 * Splits the user center into a view and a presenter. The presenter's account requests (profile
 * load, one-key and code binding, phone change, unbinds) answer only through the view's callbacks,
 * which show the profile, ask for a switch confirmation, open the code step, reload the profile or
 * end the session.
 */
package com.brivania.platform.usercenter.portrait;

import com.brivania.platform.base.contract.LoadingView;
import com.brivania.platform.base.contract.Presenter;
import com.brivania.platform.bean.FYPUserCenterInfo;

import org.json.JSONObject;

public interface UserCenterContract {

    interface UserCenterView extends LoadingView {
        void showUserInfo(FYPUserCenterInfo userCenterInfo);

        /** object carries "mobile" and "verifyToken". */
        void onPhoneVerified(JSONObject object);

        void retryUserInfo();

        void bindPhoneByCode(String mobile);

        void logoutAndFinish();

        /** object carries "confirm", "mobile" and "verifyToken". */
        void showSwitchConfirm(JSONObject object);

        void showLogoutNotice();
    }

    interface UserCenterPresenter extends Presenter {
        void loadUserInfo();

        void oneKeyBindPhone(String token);

        void bindPhone(String mobile, String verifyToken);

        void changeBoundPhone(String mobile);

        void unbindWechat(String token);

        void unbindQQ(String token);
    }
}
