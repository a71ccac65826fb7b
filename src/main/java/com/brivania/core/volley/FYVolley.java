/*
 * Sends GET or form POST requests on a shared pool of worker threads and reports the result on the
 * main thread. request fixes the method and encodes the parameters on the caller's thread, then
 * the worker builds the URL, sends any body, and collects the status, headers and body text. Each
 * call builds its own connection and result map, so one instance can make many requests at once.
 */
package com.brivania.core.volley;

import android.os.Handler;
import android.os.Looper;

import com.brivania.core.utils.FYLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP on a worker thread: method 0 GET (params in the query), 1 POST form-encoded, UTF-8.
 * The callback runs on the main looper. Its map holds the response headers, "statusCode"
 * (-1 when no answer came) and, on failure, "message".
 */
public class FYVolley {
    public static final int GET = 0;
    public static final int POST = 1;
    /**
     * Daemon threads do not keep the process alive, and the cached pool creates threads as needed
     * and reuses idle ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "FYVolley");
        t.setDaemon(true);
        return t;
    });
    private int method;

    public interface FYVolleyResponse {
        void onResponse(boolean success, String body, Map headers);
    }

    public FYVolley(int method) {
        this.method = method;
    }

    public void setHttpMethod(int method) {
        this.method = method;
    }

    public void request(final String url, Map params, final FYVolleyResponse callback) {
        // The method and parameters are captured now, so a later setHttpMethod or change to the
        // map does not affect a request already queued.
        final int m = method;
        final String query = encode(params);
        EXECUTOR.execute(() -> {
            final Map<String, Object> map = new HashMap<>();
            boolean ok = false;
            String body = "";
            int code = -1;
            HttpURLConnection conn = null;
            try {
                String target = url;
                if (m == GET && query.length() > 0) {
                    target = url + (url.contains("?") ? "&" : "?") + query;
                }
                conn = (HttpURLConnection) new URL(target).openConnection();
                // Both the connect and the read wait give up after 15 seconds, and the timeout
                // exception goes to the failure path.
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setRequestProperty("Accept-Charset", "UTF-8");
                if (m == POST) {
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    // The encoded form is written as the body and the stream is closed before the
                    // response code is read.
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(query.getBytes("UTF-8"));
                    }
                }
                code = conn.getResponseCode();
                // The status line has a null key and is skipped; a header with several values
                // keeps only its first.
                for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                    if (e.getKey() != null && !e.getValue().isEmpty()) {
                        map.put(e.getKey(), e.getValue().get(0));
                    }
                }
                ok = code >= 200 && code < 300;
                // For an error status the error stream may be null, and read then gives "".
                body = read(ok ? conn.getInputStream() : conn.getErrorStream());
                if (!ok) {
                    map.put("message", "HTTP " + code);
                }
            } catch (Exception e) {
                // The status code keeps the value it had reached: -1 if no answer came, or the
                // real code if reading the body failed.
                FYLog.d("request " + url + " failed: " + e);
                map.put("message", String.valueOf(e.getMessage()));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // statusCode is set last, so it replaces any response header of the same name.
            map.put("statusCode", code);
            final boolean success = ok;
            final String text = body;
            if (callback != null) {
                // A null callback means the result is dropped without any main-thread post.
                new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(success, text, map));
            }
        });
    }

    /**
     * URL-encodes the parameters as key=value pairs joined by '&', skipping null keys and values;
     * {q="a b", n=null} gives "q=a+b".
     */
    static String encode(Map params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Object o : params.entrySet()) {
                Map.Entry e = (Map.Entry) o;
                if (e.getKey() == null || e.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 support is required by Java, so this wraps only unexpected failures.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = is.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
