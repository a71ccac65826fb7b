// Stand-in for the ad SDK's HTTP event listener: each hook does nothing unless overridden.
package com.tencent.klevin.base.http;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

public class HttpEventListener {
    public void callStart(HttpCall call) {}
    public void dnsStart(HttpCall call, String domainName) {}
    public void dnsEnd(HttpCall call, String domainName, List<InetAddress> inetAddressList) {}
    public void connectStart(HttpCall call, InetSocketAddress inetSocketAddress, Proxy proxy) {}
    public void secureConnectStart(HttpCall call) {}
    public void secureConnectEnd(HttpCall call, TlsHandshake handshake) {}
    public void connectEnd(HttpCall call, InetSocketAddress inetSocketAddress, Proxy proxy, HttpProtocol protocol) {}
    public void responseHeadersStart(HttpCall call) {}
    public void responseBodyStart(HttpCall call) {}
}
