/*
 * Fetches the privacy config (version and is_apply) from the server and keeps the results for the
 * rest of the privacy module. requestConfig sends a signed GET at once and hands the reply to
 * ServerConfigResponse. When that reply fails or cannot be used, sendRequest adds the same kind of
 * signed request to the shared RequestQueue, whose results arrive in responseCallback. Both paths
 * put version and is_apply into FYPRInitServiceInfo. applyVersion writes the local values the
 * caller chooses.
 */
package com.brivania.privacy.config;

import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.queue.FYRequestQueueTask;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.d.RequestQueue;
import com.brivania.privacy.bean.FYPRInitInfo;
import com.brivania.privacy.bean.FYPRInitServiceInfo;
import com.brivania.privacy.net.PrivacyUrlProvider;
import com.brivania.privacy.store.PrivacyConfigStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class PrivacyServerConfig {
    private static PrivacyServerConfig instance;
    /**
     * Created once by the constructor, and package-visible so sendRequest can add tasks and read
     * its running flag.
     */
    RequestQueue queue;
    private FYStorageUtils storage = new FYStorageUtils();
    /**
     * Server response
     */
    private RequestQueue.RequestQueueListener responseCallback = new RequestQueue.RequestQueueListener() {
        @Override
        public final void onResult(boolean isSuccess, String data) {
            // Results of queued tasks land here; failed, unparsable or data-less replies are
            // dropped and nothing is queued again.
            if (!isSuccess) {
                return;
            }
            JSONObject json = FYJSONUtils.jsonToJSONObject(data);
            if (json == null) {
                return;
            }
            String status = json.optString("status", "");
            json.optString("message", "");
            final JSONObject value = json.optJSONObject("data");
            if (value == null) {
                return;
            }
            // Only a status string of exactly "0" counts as success; is_apply is read as an int,
            // so a missing value becomes "0".
            if ("0".equals(status)) {
                String version = value.optString("version");
                String is_apply = String.valueOf(value.optInt("is_apply"));
                FYPRInitServiceInfo.getInstance().setVersion(version);
                FYPRInitServiceInfo.getInstance().setIsApply(is_apply);
                // 当 version isEmpty 时，写入一遍即可，不会重复执行
                if(FYStringUtils.isEmpty(PrivacyConfigStore.getInstance().getLocalVersion())){
                    PrivacyConfigStore.getInstance().setLocalVersion(version);
                }
            }
        }
    };


    private PrivacyServerConfig() {
        queue = new RequestQueue("FYPRInitServerConfig", responseCallback);
    }


    public static PrivacyServerConfig getInstance() {
        if (instance == null) {
            instance = new PrivacyServerConfig();
        }
        return instance;
    }


    /**
     * Writes the local apply flag as "1" or "0"; a null or empty version leaves the stored local
     * version unchanged.
     */
    public static void applyVersion(boolean isApply, String version) {
        if (isApply) {
            PrivacyConfigStore.getInstance().setLocalIsApply("1");
        } else {
            PrivacyConfigStore.getInstance().setLocalIsApply("0");
        }
        if (!FYStringUtils.isEmpty(version)) {
            PrivacyConfigStore.getInstance().setLocalVersion(version);
        }
    }

    /**
     * Starts the config request; ServerConfigResponse sends a failure on through sendRequest.
     */
    public void requestConfig() {
        new FYVolley(FYVolley.GET).request(PrivacyUrlProvider.getInstance().getConfigUrl(), configParams(), new ServerConfigResponse(this));
    }

    /**
     * Builds the query with the server time as timestamp, an eight-character nonce cut from a
     * random UUID and fixed signing fields.
     */
    static Map<String, String> configParams() {
        Map<String, String> data = new HashMap<>();
        String timestamp = FYServerConfigManager.getInstance().getServerTime();
        String sign_nonce = FYStringUtils.getRandomUUID().substring(0, 8);

        data.put("app_id", FYPRInitInfo.getInstance().getAppId());
        data.put("timestamp", timestamp);
        data.put("sign_type", "md5");
        data.put("sign_nonce", sign_nonce);
        data.put("sign_version", "1.0");
        data.put("source", "feiyu");
        // The sign is computed before "sign" itself is added, so it is derived from the six other
        // entries and the app key.
        data.put("sign", FYSignUtils.sign(data, FYPRInitInfo.getInstance().getAppKey()));
        return data;
    }

    /**
     * Each call signs a fresh timestamp and nonce, so a retry does not reuse the earlier
     * parameters.
     */
    static void sendRequest(PrivacyServerConfig privacyServerConfig) {
        if (privacyServerConfig.queue == null) {
            FYLog.d("queue is null");
            return;
        }
        Map<String, String> data = configParams();

        String taskId = FYStringUtils.getRandomUUID();
        String url = PrivacyUrlProvider.getInstance().getConfigUrl();
        FYRequestQueueTask fyRequestQueueTask = new FYRequestQueueTask(taskId, url, data);
        RequestQueue queue = privacyServerConfig.queue;

        // A task with an empty id or url is only logged and not queued, yet the start step below
        // still runs.
        if (FYStringUtils.isEmpty(fyRequestQueueTask.getTaskId())) {
            FYLog.i("taskId empty");
        } else if (FYStringUtils.isEmpty(fyRequestQueueTask.getUrl())) {
            FYLog.i("url empty");
        } else {
            // Add a task to the queue.
           synchronized(queue){
                // Locking the queue keeps the list entry, task map entry and stored copy of one
                // task from interleaving with other updates that lock the same queue.
                String taskKey = queue.buildKey( fyRequestQueueTask.getTaskId());
                queue.cacheList.add(taskKey);
                queue.taskMap.put(taskKey, fyRequestQueueTask);
                String realKey = queue.buildKey(fyRequestQueueTask.getTaskId());
                // The key also goes into a persisted list so the task can be found again in
                // storage; its map is stored encrypted when the queue has an encryptKey, and plain
                // otherwise.
                queue.storage.setListItem(queue.buildKey("FYP_INIT_REQUEST_QUEUE_LIST"), realKey);
                data = fyRequestQueueTask.getMap();
                if (FYStringUtils.isEmpty(queue.encryptKey)) {
                    queue.storage.setMap(realKey, data);
                } else {
                    queue.storage.setEncryptMap(realKey, data, queue.encryptKey);
                }
            }

        }
        // running is set before scheduleNext, so a later call does not start the queue a second time.
        if (!queue.running) {
            queue.running = true;
            queue.scheduleNext();
        }

    }

}
