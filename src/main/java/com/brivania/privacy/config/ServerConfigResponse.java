/*
 * Handles the reply to the direct config GET. A usable reply with status 0 stores version and
 * is_apply as server values in PrivacyConfigStore and in FYPRInitServiceInfo, then reports a trace
 * event. A failed request, an empty body, unparsable JSON or a missing data object falls back to
 * PrivacyServerConfig.sendRequest, which queues another attempt.
 */
package com.brivania.privacy.config;

import com.brivania.core.trace.FYLogTrace;
import com.brivania.core.trace.FYLogTraceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.privacy.bean.FYPRInitServiceInfo;
import com.brivania.privacy.store.PrivacyConfigStore;

import java.util.Map;

import org.json.JSONObject;

public final class ServerConfigResponse implements FYVolley.FYVolleyResponse {
    final PrivacyServerConfig config;

    public ServerConfigResponse(PrivacyServerConfig config) {
        this.config = config;
    }

    @Override
    public final void onResponse(boolean isSuccess, String data, Map headers) {
        if (isSuccess) {
            if (FYStringUtils.isEmpty(data)) {
                PrivacyServerConfig.sendRequest(config);
                return;
            }
            JSONObject json = FYJSONUtils.jsonToJSONObject(data);
            if (json == null) {
                PrivacyServerConfig.sendRequest(config);
                return;
            }
            JSONObject value = json.optJSONObject("data");
            if (value == null) {
                PrivacyServerConfig.sendRequest(config);
                return;
            }
            // optInt gives 0 for a missing or non-numeric status, so such a reply is handled as
            // status "0"; any other status stores nothing and is not retried.
            String status = String.valueOf(json.optInt("status"));
            if ("0".equals(status)) {
                String version = value.optString("version");
                // is_apply likewise becomes "0" when it is absent.
                String is_apply = String.valueOf(value.optInt("is_apply"));
                PrivacyConfigStore.getInstance().setServerVersion(version);
                PrivacyConfigStore.getInstance().setServerIsApply(is_apply);
                FYPRInitServiceInfo.getInstance().setVersion(version);
                FYPRInitServiceInfo.getInstance().setIsApply(is_apply);
                FYLogTraceInfo fyLogTraceInfo = new FYLogTraceInfo();
                fyLogTraceInfo.setProjectVersion("3.3.39");
                fyLogTraceInfo.setProject("privacy");
                fyLogTraceInfo.setLevel("1");
                fyLogTraceInfo.setDesc("request_config");
                fyLogTraceInfo.setId("80002");
                // The extra field carries the status and the whole raw response body.
                fyLogTraceInfo.setExtra("code:" + status + ",message:" + data);
                FYLogTrace.getInstance().report(fyLogTraceInfo);
            }
        } else {
            // Retry
            PrivacyServerConfig.sendRequest(config);
        }
    }
}
