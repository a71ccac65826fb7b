/*
 * AccountActionTask step that opens FYPLoginStatusActity from the application context with an
 * empty extras bundle. The trial flag is checked, but both branches select that same activity.
 */
package com.brivania.platform.app;

import android.content.Intent;
import android.os.Bundle;

import com.brivania.core.base.FYAPP;
import com.brivania.platform.bean.FYPLoginUserInfo;
import com.brivania.platform.dialogactvity.FYPLoginStatusActity;
import com.brivania.platform.helper.AccountActionTask;

public final class LoginStatusAction implements AccountActionTask.TaskAction {

    @Override
    public void run() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if ("1".equals(FYPLoginUserInfo.getInstance().getIsTrial())) {
            intent.setClass(FYAPP.getInstance().getApplication(), FYPLoginStatusActity.class);
        } else {
            intent.setClass(FYAPP.getInstance().getApplication(), FYPLoginStatusActity.class);
        }
        FYAPP.getInstance().getApplication().startActivity(intent);
    }
}
