/*
 * Drives the verification-code step of a phone bind through AccountApi. requestCode checks the
 * number format and asks for a code, and on status 0 starts the resend countdown, which the
 * main-thread handler runs by re-posting countdownTask each second. submitCode checks the entered
 * code and passes the returned verify token and mobile to the view; submitBindToken then sends
 * that token with the logged-in user's token. Each network callback guards in the same order:
 * request failure, empty body, unparsable JSON, then status, and the first three show the error's
 * data value and reset the get-code button.
 */
package com.brivania.platform.usercenter.bindcode;

import android.os.Handler;
import android.os.Looper;

import com.brivania.core.networkservice.FYNetErrorResponse;
import com.brivania.core.trace.FYLogTrace;
import com.brivania.core.trace.FYLogTraceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.base.BasePresenter;
import com.brivania.platform.bean.FYPBindCallbackInfo;
import com.brivania.platform.bean.FYPLoginUserInfo;
import com.brivania.platform.util.RegexUtils;
import com.brivania.platform.util.ToastUtils;
import com.brivania.platform.listener.FYPListenerHolder;
import com.brivania.platform.manager.account.AccountApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the verification-code step of binding a phone. requestCode sends a code,
 * startCountdown starts the resend countdown, submitCode checks the code and submitBindToken
 * performs the bind.
 */
public final class BindCodePresenter extends BasePresenter<BindCodeContract.BindCodeView> implements BindCodeContract.Presenter {

	/**
	 * Bound to the main looper, so countdownTask runs on the UI thread whichever thread calls
	 * startCountdown.
	 */
	public Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Seconds left before a resend is allowed. startCountdown resets it to 60 before each countdown.
	 */
	public int countdown = 60;
	// Updates the resend button once per second until the countdown reaches zero
	public Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			// Decrementing before the check means a fresh 60 shows 59s on the first tick; the
			// sixtieth tick reaches 0 and shows the plain resend label, enabled, without
			// re-posting, which ends the chain.
			countdown--;
			if (countdown == 0) {
				view.updateGetCodeButton("重新发送", true);
				handler.removeCallbacks(countdownTask);
				return;
			}
			view.updateGetCodeButton("重新发送(" + countdown + "s)", false);
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	public void startCountdown() {
		countdown = 60;
		// Removing any pending tick before posting keeps a single chain alive; two chains would
		// each decrement countdown, so it would drop by two per second.
		handler.removeCallbacks(countdownTask);
		handler.post(countdownTask);
	}

	@Override
	public void submitCode(final String mobile, String code) {
		// Codes under four characters are rejected without a request, e.g. "123" shows the
		// input-error toast and enables the get-code button.
		if (code.length() < 4) {
			view.logMessage("请输入验证码");
			ToastUtils.show("验证码输入错误，请重新输入");
			view.enableGetCodeButton();
			return;
		}
		AccountApi.getInstance().verifyVcode(mobile, "bind", code, new FYVolley.FYVolleyResponse() {
			public void onResponse(boolean isSuccess, String responseStr, Map map) {
				FYNetErrorResponse errorResponse = new FYNetErrorResponse(map, false);
				if (!isSuccess) {
					ToastUtils.show(errorResponse.getDataValue());
					view.resetGetCodeButton();
					return;
				}
				FYLog.d(responseStr);
				if (FYStringUtils.isEmpty(responseStr)) {
					ToastUtils.show(errorResponse.getDataValue());
					view.resetGetCodeButton();
					return;
				}
				JSONObject json = FYJSONUtils.jsonToJSONObject(responseStr);
				if (json == null) {
					ToastUtils.show(errorResponse.getDataValue());
					view.resetGetCodeButton();
					return;
				}
				JSONObject data = json.optJSONObject("data");
				// optInt yields 0 when status is missing or not numeric, so such a response takes
				// the success branch when it has a data object.
				final String status = String.valueOf(json.optInt("status"));
				final String msg = String.valueOf(json.optString("message"));
				if ("0".equals(status) && data != null) {
					String verifyToken = data.optString("verify_token");
					// The view receives the token and mobile together as one JSON object under the
					// keys verifyToken and mobile; a missing verify_token gives an empty string.
					JSONObject param = new JSONObject();
					try {
						param.put("verifyToken", verifyToken);
						param.put("mobile", mobile);
						view.onVerifyTokenReceived(param);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// A non-zero status, or status 0 without a data object, shows the server
					// message and clears the code field so a new code can be typed.
					ToastUtils.show(msg);
					view.clearCodeInput();
				}
			}
		});
	}

	@Override
	public void submitBindToken(String mobile, String verifyToken) {
		// The bind request sends the logged-in user's token along with the mobile and the verify
		// token.
		String uidToken = FYPLoginUserInfo.getInstance().getToken();
		//进行绑定
		AccountApi.getInstance().bindMobile(mobile, verifyToken, uidToken, new FYVolley.FYVolleyResponse() {
			public void onResponse(boolean isSuccess, String responseStr, Map map) {
				FYNetErrorResponse errorResponse = new FYNetErrorResponse(map, false);
				if (!isSuccess) {
					ToastUtils.show(errorResponse.getDataValue());
					view.resetGetCodeButton();
					return;
				}
				FYLog.d(responseStr);
				if (FYStringUtils.isEmpty(responseStr)) {
					ToastUtils.show(errorResponse.getDataValue());
					view.resetGetCodeButton();
					return;
				}
				JSONObject json = FYJSONUtils.jsonToJSONObject(responseStr);
				if (json == null) {
					ToastUtils.show(errorResponse.getDataValue());
					view.resetGetCodeButton();
					return;
				}
				JSONObject data = json.optJSONObject("data");
				final String status = String.valueOf(json.optInt("status"));
				final String msg = String.valueOf(json.optString("message"));
				if ("0".equals(status)) {
					// The data object is serialized back to a string and passed through clearNull
					// before it reaches onBindSuccess.
					String result = FYStringUtils.clearNull(FYJSONUtils.jsonObjectToJSON(data));
					view.onBindSuccess(result);
				} else {
					// A failed bind is reported to FYLogTrace with the server message as extra
					// data, before the toast, the button reset and the bind callback.
					FYLogTraceInfo traceInfo = new FYLogTraceInfo();
					traceInfo.setId("40016");
					traceInfo.setProject("fyp");
					traceInfo.setProjectVersion("3.3.40.1");
					traceInfo.setDesc("bind_result");
					traceInfo.setLevel("1");
					Map extramap = new HashMap<>();
					extramap.put("extraMessage", String.valueOf(msg));
					extramap.put("message", "绑定失败");
					extramap.put("code", "1");
					traceInfo.setExtra(FYJSONUtils.jsonObjectToJSON(new JSONObject(extramap)));
					FYLogTrace.getInstance().report(traceInfo);
					ToastUtils.show(msg);
					view.resetGetCodeButton();
					FYPBindCallbackInfo fypBindCallbackInfo = new FYPBindCallbackInfo();
					fypBindCallbackInfo.setStatus(310501);
					// The status callback reaches a listener only when one is registered; with
					// none, the failure ends at the toast.
					if (FYPListenerHolder.getInstence().getListener() != null) {
						FYPListenerHolder.getInstence().getListener().fypBindCallback(fypBindCallbackInfo);
					}


				}

			}
		});
	}


	@Override
	public void requestCode(final String mobile) {
		// The pattern needs exactly 11 digits starting with 1, so 12345678901 passes while a
		// ten-digit number or one starting with 2 is rejected before any request.
		if (FYStringUtils.isEmpty(mobile) || !RegexUtils.matches("^[1]\\d{10}$", mobile)) {
			ToastUtils.show("手机号错误，请输入正确的手机号");
			view.resetGetCodeButton();
			return;
		}
		AccountApi.getInstance().sendVcode(mobile, "bind", new FYVolley.FYVolleyResponse() {
			public void onResponse(boolean isSuccess, String responseStr, Map map) {
				FYNetErrorResponse errorResponse = new FYNetErrorResponse(map, false);
				if (!isSuccess) {
					ToastUtils.show(errorResponse.getDataValue());
					view.resetGetCodeButton();
					return;
				}
				FYLog.d(responseStr);
				if (FYStringUtils.isEmpty(responseStr)) {
					ToastUtils.show(errorResponse.getDataValue());
					view.resetGetCodeButton();
					return;
				}
				JSONObject json = FYJSONUtils.jsonToJSONObject(responseStr);
				if (json == null) {
					ToastUtils.show(errorResponse.getDataValue());
					view.resetGetCodeButton();
					return;
				}
				JSONObject data = json.optJSONObject("data");
				final String status = String.valueOf(json.optInt("status"));
				final String msg = String.valueOf(json.optString("message"));
				if ("0".equals(status)) {
					// The button is enabled here, and the countdown's ticks then set the label and
					// disable it until the count reaches zero.
					startCountdown();
					view.enableGetCodeButton();
				} else if ("3101408".equals(status)) {
					view.showAccountCancelTip();
				} else {
					ToastUtils.show(msg);
					view.resetGetCodeButton();
				}
			}
		});
	}

	@Override
	public void detachView() {
		super.detachView();
		// Dropping the pending tick stops countdownTask from updating the view after it is
		// detached.
		this.handler.removeCallbacks(this.countdownTask);
	}


}
