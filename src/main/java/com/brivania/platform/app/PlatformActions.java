/*
 * Static entry points for WeChat and QQ login, account switching, the three real-name screens and
 * an in-app web page. Both logins pass through isRepeatCall, which drops a second call within 1500
 * ms. A dropped call still sends its trace. Switch and real-name actions are wrapped in an
 * AccountActionTask and started with prepare().start(). The real-name traces are sent right after
 * start(), not after the screen opens.
 */
package com.brivania.platform.app;

import android.content.Intent;
import android.os.Bundle;

import com.brivania.core.base.FYAPP;
import com.brivania.core.trace.FYLogTrace;
import com.brivania.core.trace.FYLogTraceInfo;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.bean.FYPLoginUserInfo;
import com.brivania.platform.bean.FYPlatConfig;
import com.brivania.platform.helper.AccountActionTask;
import com.brivania.platform.util.ThirdPartyBindState;
import com.brivania.platform.webview.WebActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public final class PlatformActions {


	/**
	 * Time in ms of the last accepted call, shared by both logins. It starts at 0, so the first
	 * call always passes.
	 */
	private static long lastCallTime;

	/**
	 * 微信登陆
	 */
	public static void loginWeChat() {
		// The debounce only skips the auth request; the trace below is reported on every call,
		// repeats included.
		if (!isRepeatCall()) {
			// Stored in the shared ThirdPartyBindState before the request is sent.
			ThirdPartyBindState.getInstance().loginType = "wxlogin";
			final IWXAPI wxApi = FYPlatform.getInstance().getWXApi();
			//将该app注册到微信
			wxApi.registerApp(FYPlatConfig.getInstance().getmWeixinAppId());
			SendAuth.Req req = new SendAuth.Req();
			// snsapi_userinfo requests user-info authorization from WeChat, and the state value is
			// returned in the auth response.
			req.scope = "snsapi_userinfo";
			req.state = "wechat_login";
			wxApi.sendReq(req);
		}
		FYLogTraceInfo traceInfo = new FYLogTraceInfo();
		traceInfo.setId("40009");
		traceInfo.setProject("fyp");
		traceInfo.setProjectVersion(FYPlatform.FYPlatformVersion);
		traceInfo.setDesc("weixin_login");
		traceInfo.setLevel("1");
		FYLogTrace.getInstance().report(traceInfo);
	}

	/**
	 * QQ登陆
	 */
	public static void loginQQ() {
		if (!isRepeatCall()) {
			Tencent tencent = FYPlatform.getInstance().getmTencent();
			// Logs in here with a no-op listener only when tencent exists and isQQInstalled
			// reports false. Every other case opens FYQQLoginActivity.
			if (tencent != null && !tencent.isQQInstalled(FYAPP.getInstance().getTopActivity())) {
				tencent.login(FYAPP.getInstance().getTopActivity(), "all", new IUiListener() {

					@Override
					public void onComplete(Object response) {
					}

					@Override
					public void onError(UiError error) {
					}

					@Override
					public void onCancel() {
					}
				});
			} else {
				Intent intent = new Intent();
				// The "type" extra tells FYQQLoginActivity which flow to run; NEW_TASK is required
				// because the start happens from the application context.
				intent.putExtra("type", "qqlogin");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(FYAPP.getInstance().getApplication(), com.brivania.platform.login.qqLogin.FYQQLoginActivity.class);
				FYAPP.getInstance().getApplication().startActivity(intent);
			}
		}

		FYLogTraceInfo traceInfo = new FYLogTraceInfo();
		traceInfo.setId("40010");
		traceInfo.setProject("fyp");
		traceInfo.setProjectVersion(FYPlatform.FYPlatformVersion);
		traceInfo.setDesc("qq_login");
		traceInfo.setLevel("1");
		FYLogTrace.getInstance().report(traceInfo);
	}



	public static void switchAccount2() {
		// No trace is sent here because FYPlatform.switchAccount reports trace 40006 itself when
		// the task runs.
		AccountActionTask task = new AccountActionTask();
		task.action = new AccountActionTask.TaskAction() {
			@Override
			public void run() {
				FYPlatform.getInstance().switchAccount();
			}
		};
		task.prepare().start();
	}

	/**
	 * 展示实名制界面
	 */
	public static void showRealName() {
		AccountActionTask task = new AccountActionTask();
		task.action = new AccountActionTask.TaskAction() {
			@Override
			public void run() {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The three real-name methods differ only in these flags: this one sends isForce
				// "0" with isTwoRealName "0", the forced screen "1"/"0", and the second check
				// "1"/"1". Trial users (isTrial "1") get the visitor activity and all others get
				// FYPRealNameActivity.
				bundle.putString("isForce", "0");
				bundle.putString("isTwoRealName", "0");
				intent.putExtras(bundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if ("1".equals(FYPLoginUserInfo.getInstance().getIsTrial())) {
					intent.setClass(FYAPP.getInstance().getApplication(), com.brivania.platform.realname.vistoractivity.FYPVisRealNameActivity.class);
				} else {
					intent.setClass(FYAPP.getInstance().getApplication(), com.brivania.platform.realname.FYPRealNameActivity.class);
				}
				FYAPP.getInstance().getApplication().startActivity(intent);
			}
		};
		task.prepare().start();

		FYLogTraceInfo traceInfo = new FYLogTraceInfo();
		traceInfo.setId("40017");
		traceInfo.setProject("fyp");
		traceInfo.setProjectVersion(FYPlatform.FYPlatformVersion);
		traceInfo.setDesc("show_realname");
		traceInfo.setLevel("1");
		traceInfo.setExtra("code:1,message:展示实名页面");
		FYLogTrace.getInstance().report(traceInfo);
	}


	/**
	 * 展示强制实名制界面
	 */
	public static void showForceRealName() {
		AccountActionTask task = new AccountActionTask();
		task.action = new AccountActionTask.TaskAction() {
			@Override
			public void run() {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Same as showRealName except isForce is "1"; its trace extra uses code 0 instead
				// of 1.
				bundle.putString("isForce", "1");
				bundle.putString("isTwoRealName", "0");
				intent.putExtras(bundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if ("1".equals(FYPLoginUserInfo.getInstance().getIsTrial())) {
					intent.setClass(FYAPP.getInstance().getApplication(), com.brivania.platform.realname.vistoractivity.FYPVisRealNameActivity.class);
				} else {
					intent.setClass(FYAPP.getInstance().getApplication(), com.brivania.platform.realname.FYPRealNameActivity.class);
				}
				FYAPP.getInstance().getApplication().startActivity(intent);
			}
		};
		task.prepare().start();


		FYLogTraceInfo traceInfo = new FYLogTraceInfo();
		traceInfo.setId("40017");
		traceInfo.setProject("fyp");
		traceInfo.setProjectVersion(FYPlatform.FYPlatformVersion);
		traceInfo.setDesc("show_realname");
		traceInfo.setLevel("1");
		traceInfo.setExtra("code:0,message:强制实名页面");
		FYLogTrace.getInstance().report(traceInfo);
	}

	/**
	 * 展示第二次实名制界面
	 */
	public static void showTwoRealName() {
		AccountActionTask task = new AccountActionTask();
		task.action = new AccountActionTask.TaskAction() {
			@Override
			public void run() {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("isForce", "1");
				// Both flags are "1"; the trace below uses the bare extra "0" rather than the
				// code/message text of the other two.
				bundle.putString("isTwoRealName", "1");
				intent.putExtras(bundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if ("1".equals(FYPLoginUserInfo.getInstance().getIsTrial())) {
					intent.setClass(FYAPP.getInstance().getApplication(), com.brivania.platform.realname.vistoractivity.FYPVisRealNameActivity.class);
				} else {
					intent.setClass(FYAPP.getInstance().getApplication(), com.brivania.platform.realname.FYPRealNameActivity.class);
				}
				FYAPP.getInstance().getApplication().startActivity(intent);
			}
		};
		task.prepare().start();

		FYLogTraceInfo traceInfo = new FYLogTraceInfo();
		traceInfo.setId("40017");
		traceInfo.setProject("fyp");
		traceInfo.setProjectVersion(FYPlatform.FYPlatformVersion);
		traceInfo.setDesc("show_realname");
		traceInfo.setLevel("1");
		traceInfo.setExtra("0");
		FYLogTrace.getInstance().report(traceInfo);
	}


	public static void openWebPage(String title, String url) {
		Intent intent = new Intent(FYAPP.getInstance().getApplication(), WebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		// Started from the top activity rather than the application, so no NEW_TASK flag is needed
		// and the page joins that activity's task.
		FYAPP.getInstance().getTopActivity().startActivity(intent);
	}

	// 1.5秒内重复调用返回true
	public static boolean isRepeatCall() {
		long now = System.currentTimeMillis();
		// With lastCallTime 10000, a call at 11000 gives a gap of 1000, returns true and leaves
		// lastCallTime unchanged. A call at 11600 gives 1600, returns false and stores 11600. A
		// rejected call never extends the window. A gap of 0 (same ms) or below 0 (clock moved
		// back) counts as new.
		if (now - lastCallTime > 0 && now - lastCallTime < 1500) {
			return true;
		}
		lastCallTime = now;
		return false;
	}


}
