// Stand-in for the ad SDK's HTTP request: its URL.
package com.tencent.klevin.base.http;

import java.net.URL;

public class HttpRequest {
    private final URL url;

    public HttpRequest(URL url) {
        this.url = url;
    }

    public URL url() {
        return url;
    }
}
