/*
 * Exposes one bridge object to the page and sends each call to a Java object registered under a
 * namespace. The call is parsed and the method is looked up on the calling thread; the method then
 * runs on the main thread. Its answer comes back through evaluateJavascript, which calls the
 * page's named callback function.
 */
package com.brivania.core.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose page calls methods of the objects added under a namespace:
 * window._dsbridge.call("namespace.method", JSON.stringify({data: arg, _dscbstub: "cbName"})).
 * A @JavascriptInterface method (Object, CompletionHandler) runs on the main thread and its
 * complete(value) calls window[cbName](String(value)); the call itself answers {"code":0}, or
 * {"code":-1} when no such method was added.
 */
public class FYDWebView extends WebView {
    /**
     * Maps each namespace to its object; "" holds the object used for names without a dot.
     */
    private final Map<String, Object> objects = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public FYDWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        // A second object under the same namespace replaces the first; a null namespace is stored
        // as "".
        objects.put(namespace == null ? "" : namespace, object);
    }

    /** The object the page reaches as window._dsbridge. */
    public final class Bridge {
        @JavascriptInterface
        public String call(String method, String args) {
            return FYDWebView.this.call(method, args);
        }
    }

    String call(String method, String args) {
        // The last dot splits the name, so "a.b.login" looks up "login" on the object under "a.b",
        // and "login" alone uses the "" namespace.
        int dot = method == null ? -1 : method.lastIndexOf('.');
        Object target = objects.get(dot < 0 ? "" : method.substring(0, dot));
        String name = dot < 0 ? method : method.substring(dot + 1);
        // Text that is missing or not a JSON object is handled as {}, so data is null and the
        // callback name is "".
        JSONObject arg = FYJSONUtils.jsonToJSONObject(args);
        if (arg == null) {
            arg = new JSONObject();
        }
        final Object data = arg.isNull("data") ? null : arg.opt("data");
        final String cb = arg.optString("_dscbstub", "");
        try {
            if (target == null) {
                throw new NoSuchMethodException(method);
            }
            // Only a public, annotated method taking exactly (Object, CompletionHandler)
            // qualifies; any other overload counts as missing.
            Method async = find(target, name, Object.class, CompletionHandler.class);
            if (async == null) {
                throw new NoSuchMethodException(method);
            }
            // The value is sent as a quoted JS string, and nothing happens when window has no
            // function under the callback name.
            final CompletionHandler<Object> handler = value -> main.post(() -> evaluateJavascript(
                    "(function(f){if(typeof f==='function'){f(" + JSONObject.quote(String.valueOf(value))
                            + ");}})(window[" + JSONObject.quote(cb) + "]);", null));
            // The method runs later on the main thread, so {"code":0} only means it was found, and
            // its exceptions are only logged.
            main.post(() -> {
                try {
                    async.invoke(target, data, handler);
                } catch (Exception e) {
                    FYLog.d("bridge " + method + " failed: " + e);
                }
            });
            return "{\"code\":0}";
        } catch (Exception e) {
            FYLog.d("bridge " + method + " failed: " + e);
            return "{\"code\":-1}";
        }
    }

    private static Method find(Object target, String name, Class<?>... types) {
        try {
            Method m = target.getClass().getMethod(name, types);
            // A public method without the annotation is treated as absent.
            return m.isAnnotationPresent(JavascriptInterface.class) ? m : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
