package com.brivania.core.webview;

/** Hands the answer of an asynchronous bridge method back to the page. */
public interface CompletionHandler<T> {
    void complete(T value);
}
