/*
 * Builds its two children in code: a square back image pinned left and a single-line title centred
 * in the bar. A back click goes to the one registered listener, if any, with ACTION_LEFT_BUTTON
 * and null text. Callers set the title text through getCenterTextView.
 */
package com.brivania.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;

/**
 * Title bar with a back button on the left (action 2) and a centred title.
 */
public class XTitleBar extends RelativeLayout {
    /**
     * Public so listeners can compare the action they receive with it.
     */
    public static final int ACTION_LEFT_BUTTON = 2;

    public interface OnTitleBarListener {
        void onClicked(View clickedView, int action, String text);
    }

    private final TextView centerTextView;
    private OnTitleBarListener listener;

    public XTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The back button is 48dp square with a quarter of that as padding: at density 2 that is
        // 96px, with 24px on each side.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        int pad = size / 4;
        ImageView back = new ImageView(context);
        back.setImageResource(FYResUtils.getDrawableId("backbuttonnormal"));
        back.setPadding(pad, pad, pad, pad);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClicked(v, ACTION_LEFT_BUTTON, null);
                }
            }
        });
        LayoutParams backParams = new LayoutParams(size, size);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(back, backParams);
        centerTextView = new TextView(context);
        // Size 18 is in sp, the unit setTextSize uses by default; the colour is opaque dark grey.
        centerTextView.setTextSize(18);
        centerTextView.setTextColor(0xFF333333);
        centerTextView.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(centerTextView, titleParams);
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }
}
