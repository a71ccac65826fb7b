/*
 * Runnable that builds one signed event payload and queues it on the reporter's ReportClient
 * polling queue. It copies params if present and adds event_id, network_mode, the reporter's oaid
 * and an event_time moved back by reporter.delaySeconds. It stops if the queue is null or the url
 * empty.
 */
package com.brivania.adreport.event;

import com.brivania.adreport.request.ReportClient;
import com.brivania.adreport.util.NetworkHelper;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.polling.FYCPollingQueueTask;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

public final class ReportTask implements Runnable {
	final EventReporter reporter;
	final Map params;
	final String eventId;
	final String url;

	/**
	 * Instantiates a new Report task.
	 *
	 * @param reporter the eventReporter
	 * @param params   the params
	 * @param eventId  the event id
	 * @param url      the url
	 */
	public ReportTask(EventReporter reporter, Map params, String eventId, String url) {
		this.reporter = reporter;
		this.params = params;
		this.eventId = eventId;
		this.url = url;
	}

	@Override
	public final void run() {
		final Map map = new HashMap();
		if (null != params) {
			map.putAll(params);
		}
		long timestamp;
		try {
			timestamp = Long.parseLong(FYServerConfigManager.getInstance().getServerTime());
		} catch (Exception e) {
			timestamp = System.currentTimeMillis() / 1000;
		}
		map.put("event_id", FYStringUtils.clearNull(eventId));
		map.put("network_mode", NetworkHelper.getNetworkMode(FYAPP.getInstance().getApplication()));
		// Backdated for every event id, not only "302"; with server time 1000 and delaySeconds 3,
		// this gives "997".
		map.put("event_time", String.valueOf(timestamp - reporter.delaySeconds));
		map.put("oaid", reporter.oaid);
		ReportClient client = reporter.reportClient;
		String reportUrl = url;
		String appKey = reporter.appKey;
		if (client.startQueue == null) {
			FYLog.d("mStartQueue is null");
			return;
		}
		if (FYStringUtils.isEmpty(reportUrl)) {
			FYLog.d("url is null");
			return;
		}
		// This UUID names the queue task; the nonce below comes from a second UUID, using its
		// first 8 characters.
		String randomUUID = FYStringUtils.getRandomUUID();
		String serverTime = FYServerConfigManager.getInstance().getServerTime();
		map.put("sign_nonce", FYStringUtils.getRandomUUID().substring(0, 8));
		// Unlike event_time, this is the raw server time string, with no fallback.
		map.put("timestamp", serverTime);
		// Signing happens after every other field is added, so a field put in after this line
		// would not be covered by the sign.
		map.put("sign", client.sign(map, appKey));
		// 加入轮询队列并立即触发发送
		client.startQueue.addTask(new FYCPollingQueueTask(randomUUID, reportUrl, map));
		client.startQueue.tick();
	}
}
