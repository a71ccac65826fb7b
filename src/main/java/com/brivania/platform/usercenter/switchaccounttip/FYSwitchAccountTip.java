/*
 * Shows a confirm/cancel dialog for switching accounts, filled from string arguments, that reports
 * the choice through a public callback field. initView binds the views and wires the clicks.
 * initData then sets the title, content, button labels, visibility and colours from the arguments,
 * so initView must run first. onClick passes a button press to listener and dismisses the dialog.
 */
package com.brivania.platform.usercenter.switchaccounttip;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.app.PlatDialog;
import com.brivania.platform.base.contract.Presenter;

/**
 * 切换账号提示弹框
 */
public class FYSwitchAccountTip extends PlatDialog implements View.OnClickListener, SwitchAccountTipView {

    private ImageView closeView;
    private TextView titleView;
    private TextView contentView;
    private Button cancelButton;
    private Button sureButton;
    private RelativeLayout rootLayout;

    @Override
    public void onClick(View v) {
        // Confirm and cancel both notify the listener first and then close the dialog. The close
        // icon acts as cancel. A null listener only closes it.
        int id = v.getId();
        if (id == FYResUtils.getId("zoom_sure")) {
            //切换账号提示  确定
            if (listener != null) {
                listener.onConfirm();
            }
            dismissAllowingStateLoss();

        } else if (id == FYResUtils.getId("zoom_cancel") || id == FYResUtils.getId("fyusersw_po_close")) {//切换账号提示  取消
            if (listener != null) {
                listener.onCancel();
            }
            dismissAllowingStateLoss();
        }
    }

    @Override
    public final int getLayoutId() {
        // The layout is looked up by name at run time, so it must contain every id that initView
        // reads.
        return FYResUtils.getLayoutId("fy_usercenter_swtich");
    }

    @Override
    public void initView(View rootView) {
        rootLayout = rootView.findViewById(FYResUtils.getId("fyusersw_po_relayout"));
        closeView = rootView.findViewById(FYResUtils.getId("fyusersw_po_close"));
        titleView = rootView.findViewById(FYResUtils.getId("tv_title"));
        contentView = rootView.findViewById(FYResUtils.getId("tv_content"));
        cancelButton = rootView.findViewById(FYResUtils.getId("zoom_cancel"));
        sureButton = rootView.findViewById(FYResUtils.getId("zoom_sure"));
        // Only the confirm button, cancel button and close icon get click listeners, matching the
        // three ids that onClick checks.
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    public final void initData() {
        // Every value comes from getArguments, so the dialog must be created with an arguments
        // Bundle. A missing key keeps the layout's default, except that the title is then hidden.
        String title = getArguments().getString("title");
        if (title != null) {
            titleView.setText(title);
        }
        // The title is shown only for the exact string "1". Null, empty or any other value such as
        // "true" hides it, even when a title text was set.
        String isShowTitle = getArguments().getString("isShowTitle");
        if (!FYStringUtils.isEmpty(isShowTitle)) {
            if ("1".equals(isShowTitle)) {
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        } else {
            titleView.setVisibility(View.GONE);
        }

        String content = getArguments().getString("content");
        if (content != null) {
            contentView.setText(content);
        }
        String btntitle = getArguments().getString("btntitle");
        String btncancel = getArguments().getString("btncancel");
        // An empty or absent label keeps the text from the layout.
        if (!FYStringUtils.isEmpty(btntitle)) sureButton.setText(btntitle);
        if (!FYStringUtils.isEmpty(btncancel)) cancelButton.setText(btncancel);
        String isShowBtn = getArguments().getString("isShowBtn");
        if (!FYStringUtils.isEmpty(isShowBtn)) {
            // Only "0" hides the cancel button. The confirm button is never hidden here, so the
            // dialog always keeps a confirm button.
            if ("0".equals(isShowBtn)) {
                cancelButton.setVisibility(View.GONE);
            }
        }
        String zoom_sure_color = getArguments().getString("mZoomSureColor");
        String zoom_cancel_color = getArguments().getString("mZoomCancelColor");
        if (!FYStringUtils.isEmpty(zoom_sure_color)) {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException on a string it cannot parse, so a malformed colour argument
            // makes initData fail.
            sureButton.setTextColor(Color.parseColor(zoom_sure_color));
        }
        if (!FYStringUtils.isEmpty(zoom_cancel_color)) {
            cancelButton.setTextColor(Color.parseColor(zoom_cancel_color));
        }
    }

    @Override
    public final Presenter createPresenter() {
        return new SwitchAccountTipPresenterImpl();
    }

    public interface SwitchAccountTipCallback {
        /**
         * 确定
         */
        void onConfirm();

        void onCancel();
    }

    /**
     * The caller sets this field. It is read only when a button is clicked, so it may be assigned
     * after the dialog is shown.
     */
    public SwitchAccountTipCallback listener;
}
