// Stand-in for the ad SDK's HTTP call: one request on its way, handed to the event listener.
package com.tencent.klevin.base.http;

public class HttpCall {
    private final HttpRequest request;

    public HttpCall(HttpRequest request) {
        this.request = request;
    }

    public HttpRequest request() {
        return request;
    }
}
