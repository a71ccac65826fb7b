/*
 * Base dialog for platform screens that cannot be dismissed by a touch outside it or by the back
 * key.
 */
package com.brivania.platform.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brivania.platform.base.FYBaseDialog;
import com.brivania.platform.base.contract.Presenter;

public abstract class PlatDialog<T extends Presenter> extends FYBaseDialog<T> {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consuming the back key's ACTION_DOWN stops the dialog from being cancelled by
				// it; every other key returns false and gets default handling.
				return (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN);
			}
		});
		return dialog;
	}
}
