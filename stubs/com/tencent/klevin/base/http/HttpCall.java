// Stand-in for the ad SDK's HTTP call (the argument of HttpEventListener's hooks; the HttpClient stand-in
// makes no call).
package com.tencent.klevin.base.http;

public class HttpCall {
    public HttpRequest request() {
        return null;
    }
}
