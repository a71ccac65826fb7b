// Stand-in for the ad SDK's TLS handshake record (an argument of HttpEventListener.secureConnectEnd).
package com.tencent.klevin.base.http;

public class TlsHandshake {
}
