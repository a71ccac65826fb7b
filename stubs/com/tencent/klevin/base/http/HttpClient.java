// Stand-in for the ad SDK's HTTP client: built and kept in HttpClientHolder; nothing in this project
// sends a request through it.
package com.tencent.klevin.base.http;

import java.util.concurrent.TimeUnit;

public class HttpClient {
    private HttpClient() {
    }

    public static class Builder {
        public Builder(boolean followRedirects) {
        }

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            return this;
        }

        public Builder writeTimeout(long timeout, TimeUnit unit) {
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            return this;
        }

        public Builder retryOnConnectionFailure(boolean retry) {
            return this;
        }

        public Builder eventListener(HttpEventListener listener) {
            return this;
        }

        public HttpClient build() {
            return new HttpClient();
        }
    }
}
