// Stand-in for the ad SDK's download record: what file, where, and the ad it came from.
package com.tencent.klevin.download;

import org.json.JSONObject;

import java.util.Map;

public class DownloadInfo {
    public FileType fileType;
    public JSONObject trackData;
    public String extra;
    public String dirPath;
    public String fileName;
    public Map<String, String> params;
}
