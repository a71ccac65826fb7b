/*
 * Base activity for platform screens. After the base onCreate, it records itself in
 * FYPlatConfigActivity, and finish only defers to the base class.
 */
package com.brivania.platform.app;

import android.os.Bundle;

import com.brivania.platform.base.FYBaseActivity;
import com.brivania.platform.base.contract.Presenter;
import com.brivania.platform.bean.FYPlatConfigActivity;

public abstract class PlatActivity<T extends Presenter> extends FYBaseActivity<T> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FYPlatConfigActivity.getInstance().setActivity(this);
	}

	@Override
	public void finish() {
		super.finish();
	}
}
