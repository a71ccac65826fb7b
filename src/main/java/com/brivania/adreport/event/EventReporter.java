/*
 * Builds and sends analytics events through ReportClient, and holds the app identity and parameter
 * maps used around that. reportEvent copies the caller's params, adds event_id, event_time and
 * network_mode, and sends at once. The exceptions are events "303" and "302", which are posted to
 * a Handler and sent after timeOffset or delaySeconds seconds, with event_time moved back by the
 * same amount. The check methods use persistent FYStorageUtils keys to answer "1" or "0" for a
 * first launch, and for activity or registration not seen within 2592000 seconds (30 days). The
 * oaid field is filled by OaidCallback and read by ReportTask.
 */
package com.brivania.adreport.event;

import android.os.Handler;

import com.brivania.adreport.request.ReportClient;
import com.brivania.adreport.util.NetworkHelper;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYMD5Utils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

public final class EventReporter {
	public String appId;
	public String appKey;
	public String channelId;

	/**
	 * Stays "" until OaidCallback stores a value; reportEvent never adds it, and only ReportTask
	 * does.
	 */
	String oaid = "";

	public String reserveFieldOne;
	public String reserveFieldTwo;
	/**
	 * These maps are filled with placeholder keys here, but reportEvent sends only the map passed
	 * to it, never these.
	 */
	public HashMap<String, String> baseParams;
	public HashMap<String, String> loginParams;
	public HashMap<String, String> deviceIdParams;
	public HashMap<String, String> paymentParams;
	public HashMap<String, String> extraParams;

	/**
	 * 事件303的延时时间(秒)
	 * */
	int timeOffset = 2;
	/**
	 * Seconds: the send delay and event_time backdate for event "302", and the backdate that
	 * ReportTask applies to every event.
	 */
	public int delaySeconds = 3;

	/**
	 * Read once when the reporter is built; while it is true, reportEvent sends nothing, but
	 * ReportTask does not check it.
	 */
	public boolean debugMode = FYCoreConfigManager.getInstance().FY_GAME_DEBUG.equals("1");
	ReportClient reportClient;
	private FYStorageUtils storage = new FYStorageUtils();

	public EventReporter() {
		reportClient = new ReportClient();
		baseParams = new HashMap<String, String>();
		appId = FYCoreConfigManager.getInstance().FY_GAME_APPID;
		appKey = FYCoreConfigManager.getInstance().FY_GAME_APPKEY;
		channelId = FYCoreConfigManager.getInstance().FY_GAME_CHANNELID;

		baseParams.put("event_id", "");
		baseParams.put("event_time", "");
		// appId passes through clearNull, but channelId is stored as read.
		baseParams.put("app_id", FYStringUtils.clearNull(appId));
		// Generated once per reporter instance and reused for its lifetime.
		baseParams.put("v_device_id", FYDeviceInfo.getRandomDeviceId());
		baseParams.put("game_version", "");
		baseParams.put("event_type", "default");
		baseParams.put("os", "1");
		baseParams.put("channel_id", channelId);
		baseParams.put("up_type", "android_sdk");
		baseParams.put("sign_type", "md5");
		baseParams.put("sign_version", "1.0");
		baseParams.put("sdk_version", "3.3.39");

		extraParams = new HashMap<String, String>();
		loginParams = new HashMap<String, String>();
		loginParams.put("open_id", "");
		loginParams.put("union_id", "");
		deviceIdParams = new HashMap<String, String>();
		deviceIdParams.put("idfa", "");
		deviceIdParams.put("aaid", "");
		deviceIdParams.put("caid", "");
		paymentParams = new HashMap<String, String>();
		paymentParams.put("order_id", "");
		paymentParams.put("amount", "");
		paymentParams.put("goods_id", "");
		paymentParams.put("sandbox",  "");
		paymentParams.put("role_id", "");
		paymentParams.put("server_id", "");
		paymentParams.put("player_id", "");
	}

	/**
	 * 上报事件
	 *
	 * */
	public final void reportEvent(final String eventId, Map params, final String url) {
		// Params are copied so the delayed runnables work on their own map; params must not be
		// null, because HashMap.putAll throws on null, whereas ReportTask checks for it.
		final Map map = new HashMap();
		if (debugMode) { //debug 模式下禁止上报
			return;
		}
		map.putAll(params);
		if ("303".equals(eventId)) {
			// new Handler() binds to the calling thread's Looper, so this branch needs a Looper
			// thread, and the send later runs on that thread.
			new Handler().postDelayed(new Runnable() {
				public final void run() {
					long timestamp;
					try {
						timestamp = Long.parseLong(FYServerConfigManager.getInstance().getServerTime());
					} catch (Exception e) {
						// A server time that is null or not a number falls back to device seconds.
						timestamp = System.currentTimeMillis() / 1000;
					}
					// Example: server time 1000 with timeOffset 2 gives event_time "998", the time
					// before the 2000 ms wait.
					map.put("event_time", String.valueOf(timestamp - EventReporter.this.timeOffset));
					map.put("event_id", FYStringUtils.clearNull(eventId));
					map.put("network_mode", NetworkHelper.getNetworkMode(FYAPP.getInstance().getApplication()));
					reportClient.send(map, url, appKey);
				}
			}, timeOffset * 1000);
		} else if ("302".equals(eventId)) {
			new Handler().postDelayed(new Runnable() {
				public final void run() {
					long timestamp;
					try {
						timestamp = Long.parseLong(FYServerConfigManager.getInstance().getServerTime());
					} catch (Exception e) {
						timestamp = System.currentTimeMillis() / 1000;
					}
					map.put("event_time", String.valueOf(timestamp - EventReporter.this.delaySeconds));
					map.put("event_id", FYStringUtils.clearNull(eventId));
					map.put("network_mode", NetworkHelper.getNetworkMode(FYAPP.getInstance().getApplication()));
					reportClient.send(map, url, appKey);
				}
			}, delaySeconds*1000);
		} else {
			// Other events send at once and take the server time string as it is, with no parse
			// and no device-clock fallback.
			map.put("event_id", FYStringUtils.clearNull(eventId));
			map.put("event_time", FYStringUtils.clearNull(FYServerConfigManager.getInstance().getServerTime()));
			map.put("network_mode", NetworkHelper.getNetworkMode(FYAPP.getInstance().getApplication()));
			reportClient.send(map, url, appKey);
		}

	}


	/**
	 * Hashes the name and server id joined with no separator, so ("ab","1") and ("a","b1") give
	 * the same id; only paymentParams is updated.
	 */
	public final String updateRoleId(String roleName, String serverId) {
		String md5RoleId = FYMD5Utils.md5(roleName + serverId);
		paymentParams.put("role_id", md5RoleId);
		return md5RoleId;
	}
	/**
	 * 检测是否第一次激活
	 *
	 * */
	public final String checkFirstLaunch() {

		// Stores the MD5 of the app id, so "1" is returned on the first call and again whenever
		// the app id changes; later calls with the same id return "0".
		String firstLaunchKey = "FY_ADREPORT_FIRST_KEY";
		final String localFirstLaunch = storage.getString(firstLaunchKey);

		String appid = FYStringUtils.clearNull(appId);
		FYLog.d(appid);

		String md5Appid = FYMD5Utils.md5(appid);
		FYLog.d(md5Appid);
		if (!md5Appid.equals(localFirstLaunch)) {
			storage.setString(firstLaunchKey, md5Appid);
			return "1";
		} else {
			return "0";
		}
	}

	/**
	 * Returns "1" and stores the server time when nothing is stored, or when more than 2592000
	 * seconds have passed, else "0". An unparsable server time counts as 0, giving a negative gap
	 * and "0"; an unparsable stored value counts as 0, giving "1".
	 */
	public final String checkEffectActivity() {
		String serverTimestamp = FYServerConfigManager.getInstance().getServerTime();
		Long timestamp = Long.valueOf(0);
		try {
			timestamp = Long.valueOf(serverTimestamp);
		} catch (Exception e) {
			FYLog.d(e.toString());
		}

		String localStr = storage.getString("FY_ADREPORT_EFFECTACTIVITY_KEY");
		Long localTimestamp = Long.valueOf(0);
		try {
			if(!FYStringUtils.isEmpty(localStr)) {
				localTimestamp = Long.valueOf(localStr);
			}
		} catch (Exception e) {
			FYLog.d(e.toString());
		}
		if(FYStringUtils.isEmpty(localStr)) {
			storage.setString("FY_ADREPORT_EFFECTACTIVITY_KEY", serverTimestamp);
			return "1";
		} else {
			if(timestamp-localTimestamp > 2592000) {
				storage.setString("FY_ADREPORT_EFFECTACTIVITY_KEY", serverTimestamp);
				return "1";
			} else {
				return "0";
			}
		}
	}

	/**
	 * Applies the same 2592000-second rule as checkEffectActivity, but per role id inside one
	 * stored map; an empty rid returns "0" without touching storage.
	 */
	public final String checkEffectRegister(String rid) {
		if(FYStringUtils.isEmpty(rid)){
			return "0";
		}
		String serverTimestamp = FYServerConfigManager.getInstance().getServerTime();
		Long timestamp = Long.valueOf(0);
		try {
			timestamp = Long.valueOf(serverTimestamp);
		} catch (Exception e) {
			FYLog.d(e.toString());
		}

		String timestampStr = storage.getMapItem("FY_NEW_ADREPORT_EFFECT_REGISTER_ARR", rid);
		Long localTimestamp = Long.valueOf(0);
		try {
			if(!FYStringUtils.isEmpty(timestampStr)) {
				localTimestamp = Long.valueOf(timestampStr);
			}
		} catch (Exception e) {
			FYLog.d(e.toString());
		}
		if(FYStringUtils.isEmpty(timestampStr)) {
			storage.setMapItem("FY_NEW_ADREPORT_EFFECT_REGISTER_ARR", rid, serverTimestamp);
			return "1";
		} else {
			if(timestamp-localTimestamp > 2592000) {
				storage.setMapItem("FY_NEW_ADREPORT_EFFECT_REGISTER_ARR", rid, serverTimestamp);
				return "1";
			} else {
				return "0";
			}
		}
	}
}
