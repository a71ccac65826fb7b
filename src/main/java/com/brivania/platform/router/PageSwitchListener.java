package com.brivania.platform.router;

import android.os.Bundle;

/**
 * Switches the user center page named by the bundle's "bindType".
 */
public interface PageSwitchListener {
    void switchPage(Bundle bundle);
}
