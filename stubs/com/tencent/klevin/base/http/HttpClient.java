// Stand-in for the ad SDK's HTTP client: a GET over HttpURLConnection with the builder's timeouts,
// redirect and retry settings, telling the event listener where the call is.
package com.tencent.klevin.base.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

public class HttpClient {
    private final Builder b;

    private HttpClient(Builder b) {
        this.b = b;
    }

    /** Sends a GET and returns the HTTP status; the body is read and dropped. */
    public int get(String url) throws IOException {
        HttpCall call = new HttpCall(new HttpRequest(new URL(url)));
        b.listener.callStart(call);
        for (int attempt = 1; ; attempt++) {
            HttpURLConnection c = null;
            try {
                c = (HttpURLConnection) call.request().url().openConnection();
                c.setInstanceFollowRedirects(b.followRedirects);
                c.setConnectTimeout((int) b.connectMs);
                c.setReadTimeout((int) b.readMs);
                c.connect();
                b.listener.responseHeadersStart(call);
                int code = c.getResponseCode();
                b.listener.responseBodyStart(call);
                InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
                if (in != null) {
                    byte[] buf = new byte[4096];
                    while (in.read(buf) != -1) {
                    }
                    in.close();
                }
                return code;
            } catch (IOException e) {
                if (!b.retry || attempt >= 2) {
                    throw e;
                }
            } finally {
                if (c != null) {
                    c.disconnect();
                }
            }
        }
    }

    public static class Builder {
        final boolean followRedirects;
        long connectMs = 10000, readMs = 10000;
        boolean retry;
        HttpEventListener listener = new HttpEventListener();

        public Builder(boolean followRedirects) {
            this.followRedirects = followRedirects;
        }

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            connectMs = unit.toMillis(timeout);
            return this;
        }

        /** A GET writes no body, so the write timeout has nothing to bound here. */
        public Builder writeTimeout(long timeout, TimeUnit unit) {
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            readMs = unit.toMillis(timeout);
            return this;
        }

        public Builder retryOnConnectionFailure(boolean retry) {
            this.retry = retry;
            return this;
        }

        public Builder eventListener(HttpEventListener listener) {
            this.listener = listener;
            return this;
        }

        public HttpClient build() {
            return new HttpClient(this);
        }
    }
}
