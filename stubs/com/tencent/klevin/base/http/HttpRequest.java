// Stand-in for the ad SDK's HTTP request: its URL.
package com.tencent.klevin.base.http;

import java.net.URL;

public class HttpRequest {
    public URL url() {
        return null;
    }
}
