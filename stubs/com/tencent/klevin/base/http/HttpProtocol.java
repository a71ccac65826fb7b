// Stand-in for the ad SDK's HTTP protocol version (an argument of HttpEventListener.connectEnd).
package com.tencent.klevin.base.http;

public enum HttpProtocol {
}
