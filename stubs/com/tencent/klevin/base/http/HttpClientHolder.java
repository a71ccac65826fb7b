// Stand-in for the ad SDK's shared HTTP client slot.
package com.tencent.klevin.base.http;

public class HttpClientHolder {
    public static volatile HttpClient client;
}
