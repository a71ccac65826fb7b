package com.brivania.platform.callback;

import android.os.Bundle;

/**
 * Receives the visitor bind pages' results as "bindType" bundles.
 */
public interface PlatCallback {
    void onBindTypeResult(Bundle bundle);
}
