/*
 * Presents a blocking two-button tip dialog whose text is the logged-in user's deregistration
 * notice, then turns the user's choice into a login result for the listener held by
 * FYPListenerHolder. Cancelling sends a freeze request with "2", wipes both login caches and
 * reports LOGIN_FAILURE. Confirming sends a freeze request with "1" and, depending on the reply,
 * either wipes the user the same way or starts online reporting and delivers the user's login
 * details. The back key is swallowed so the dialog must be answered, and a dialog that cannot be
 * shown ends in the same failure result.
 */
package com.brivania.platform.dialogactvity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.brivania.core.utils.FYAESUtil;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.app.PlatActivity;
import com.brivania.platform.app.PlatformActions;
import com.brivania.platform.base.contract.Presenter;
import com.brivania.platform.bean.FYPLoginCallbackInfo;
import com.brivania.platform.bean.FYPLoginUserInfo;
import com.brivania.platform.bean.FYPResponse;
import com.brivania.platform.bean.FYPlatConfig;
import com.brivania.platform.c.LoginUserCache;
import com.brivania.platform.report.OnlineReportManager;
import com.brivania.platform.util.ToastUtils;
import com.brivania.platform.listener.FYPListenerHolder;
import com.brivania.platform.manager.CertificationManager;
import com.brivania.platform.manager.account.AccountApi;
import com.brivania.platform.usercenter.switchaccounttip.FYSwitchAccountTip;

import java.util.Map;

import org.json.JSONObject;

public class FYPLoginStatusActity extends PlatActivity
		implements LoginStatusView, View.OnClickListener {

	@Override
	public void initView(View contentView) {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public final int getLayoutId() {
		return FYResUtils.getLayoutId("fy_activity_login");
	}

	@Override
	public final void initData() {
		// The dialog body is the notice text stored on the login-user singleton, so that singleton
		// must be filled before this activity starts.
		String msg = FYPLoginUserInfo.getInstance().getMderegisterAt();
		Bundle bundle = new Bundle();
		bundle.putString("title", "提示消息");
		bundle.putString("content", msg);
		bundle.putString("isShowBtn", "1");
		bundle.putString("btntitle", "继续");
		bundle.putString("btncancel", "退出");
		bundle.putString("mZoomCancelColor", "#333333");
		FYSwitchAccountTip dialogAlert = new FYSwitchAccountTip();
		dialogAlert.setArguments(bundle);
		// The listener is assigned before the dialog is shown, so both buttons route back into
		// this activity.
		dialogAlert.listener = new FYSwitchAccountTip.SwitchAccountTipCallback() {
			@Override
			public void onCancel() {
				//账号注销
				AccountApi.getInstance().freezeUser(FYPLoginUserInfo.getInstance().getToken(), "2", new FYVolley.FYVolleyResponse() {

					// The freeze reply is ignored; the local logout below runs at once without
					// waiting for it.
					@Override
					public void onResponse(boolean isSuccess, String response, Map headers) {
						//不做处理
					}
				});

				// Both the persisted cache and the in-memory user are cleared, so neither can be
				// reused for the next login.
				LoginUserCache.getInstance().clearLoginUserInfo();
				FYPLoginUserInfo.getInstance().clearUserInfo();

				if (FYPListenerHolder.getInstence().getListener() != null) {
					FYPLoginCallbackInfo cancelInfo = new FYPLoginCallbackInfo();
					cancelInfo.setStatus(FYPResponse.LOGIN_FAILURE);
					cancelInfo.setMessage("账号注销");
					FYPListenerHolder.getInstence().getListener().fypLoginCallback(cancelInfo);
				}
				// finish runs whether or not a listener was registered.
				finish();
			}

			@Override
			public void onConfirm() {
				FYPLoginCallbackInfo info = new FYPLoginCallbackInfo();

				// The birthday is decrypted with the app key only when an encrypted value exists;
				// otherwise the callback carries an empty string rather than null.
				info.setBirthday(!FYStringUtils.isEmpty(FYPLoginUserInfo.getInstance().getBirthdayEncrypted())?
						FYAESUtil.aesCBCEDecrypt(
						FYPLoginUserInfo.getInstance().getBirthdayEncrypted(), FYPlatConfig.getInstance().getmAppKey()):"");
				info.setOpenId(FYPLoginUserInfo.getInstance().getOpenId());
				info.setToken(FYPLoginUserInfo.getInstance().getToken());
				info.setUnionId(FYPLoginUserInfo.getInstance().getUnionId());
				info.setUserName(FYPLoginUserInfo.getInstance().getUsername());
				// Status 0 marks a successful login in the callback, unlike the LOGIN_FAILURE used
				// on every logout path.
				info.setStatus(0);
				// Without a listener the method returns here: no freeze request is sent and the
				// activity is not finished.
				if (FYPListenerHolder.getInstence().getListener() != null){

					// A certificate flag of "2" opens the second real-name screen and "-1" drops
					// stored certification; any other value leaves certification untouched. Both
					// checks run before the freeze request.
					if ("2".equals(FYPLoginUserInfo.getInstance().getIsCertificate())) {
						PlatformActions.showTwoRealName();
					}
					if ("-1".equals(FYPLoginUserInfo.getInstance().getIsCertificate())) {
						CertificationManager.getInstance().clearCertification();
					}
				} else {
					return;
				}
				// info is captured by this callback and is delivered only on the paths that also
				// call reportOnline.
				AccountApi.getInstance().freezeUser(FYPLoginUserInfo.getInstance().getToken(), "1", new FYVolley.FYVolleyResponse() {
					@Override
					public void onResponse(boolean isSuccess, String response, Map headers) {
						if (isSuccess) {
							String status;
							String message;
							// An empty body counts as success.
							if (FYStringUtils.isEmpty(response)) {
								finish();
								OnlineReportManager.getInstance().reportOnline();
								FYPListenerHolder.getInstence().getListener().fypLoginCallback(info);
							} else {
								JSONObject json = FYJSONUtils.jsonToJSONObject(response);
								if (json != null) {
									// optInt returns 0 when "status" is missing or not numeric,
									// which becomes "0" and falls to the success branch.
									status = String.valueOf(json.optInt("status"));
									message = String.valueOf(json.optString("message"));
									//status为以下错误码时，提示message给玩家并注销账号
									if (!"0".equals(status)) {
										// Three specific status codes show the server message,
										// finish, clear the user and report LOGIN_FAILURE; any
										// other non-zero status is treated like success.
										if ("3101410".equals(status)) {
											ToastUtils.show(message);
											finish();
											LoginUserCache.getInstance().clearLoginUserInfo();
											FYPLoginUserInfo.getInstance().clearUserInfo();
											if (FYPListenerHolder.getInstence().getListener() != null) {
											FYPLoginCallbackInfo cancelInfo = new FYPLoginCallbackInfo();
											cancelInfo.setStatus(FYPResponse.LOGIN_FAILURE);
											cancelInfo.setMessage("[fyp]账号注销");
											FYPListenerHolder.getInstence().getListener().fypLoginCallback(cancelInfo);
										}
										} else if ("3110617".equals(status)) {
											ToastUtils.show(message);
											finish();
											LoginUserCache.getInstance().clearLoginUserInfo();
											FYPLoginUserInfo.getInstance().clearUserInfo();
											if (FYPListenerHolder.getInstence().getListener() != null) {
											FYPLoginCallbackInfo cancelInfo = new FYPLoginCallbackInfo();
											cancelInfo.setStatus(FYPResponse.LOGIN_FAILURE);
											cancelInfo.setMessage("[fyp]账号注销");
											FYPListenerHolder.getInstence().getListener().fypLoginCallback(cancelInfo);
										}
										} else if ("3100604".equals(status)) {
											ToastUtils.show(message);
											finish();
											LoginUserCache.getInstance().clearLoginUserInfo();
											FYPLoginUserInfo.getInstance().clearUserInfo();
											if (FYPListenerHolder.getInstence().getListener() != null) {
											FYPLoginCallbackInfo cancelInfo = new FYPLoginCallbackInfo();
											cancelInfo.setStatus(FYPResponse.LOGIN_FAILURE);
											cancelInfo.setMessage("[fyp]账号注销");
											FYPListenerHolder.getInstence().getListener().fypLoginCallback(cancelInfo);
										}
										} else {
											finish();
											OnlineReportManager.getInstance().reportOnline();
											FYPListenerHolder.getInstence().getListener().fypLoginCallback(info);
										}
									} else {
										finish();
										OnlineReportManager.getInstance().reportOnline();
										FYPListenerHolder.getInstence().getListener().fypLoginCallback(info);
									}
								} else {
									// A body that cannot be parsed as JSON is also treated as
									// success.
									finish();
									OnlineReportManager.getInstance().reportOnline();
									FYPListenerHolder.getInstence().getListener().fypLoginCallback(info);

								}
							}
						} else {
							// A failed request does not block login; the user is still delivered.
							finish();
							OnlineReportManager.getInstance().reportOnline();
							FYPListenerHolder.getInstence().getListener().fypLoginCallback(info);
						}

					}
				});
			}
		};
		try {
			// The check keeps an already attached dialog from being added again.
			if (!dialogAlert.isAdded())
				dialogAlert.show(getSupportFragmentManager(), "");
		}catch (IllegalStateException e){
			// show throws IllegalStateException when the fragment manager has already saved its
			// state; the activity then finishes and the listener gets the same failure as a
			// cancel.
			finish();
			if (FYPListenerHolder.getInstence().getListener() != null) {
				FYPLoginCallbackInfo info = new FYPLoginCallbackInfo();
				info.setMessage("账号注销");
				info.setStatus(FYPResponse.LOGIN_FAILURE);
				FYPListenerHolder.getInstence().getListener().fypLoginCallback(info);
			}
		}

	}

	@Override
	public final Presenter createPresenter() {
		return new LoginStatusPresenterImpl();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the screen cannot be left without choosing a
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
