/*
 * Draws a row of six equal bordered boxes and lays a full-size EditText over them with transparent
 * text, hidden cursor and no background. Typing therefore goes to the EditText while the boxes
 * show its digits. After each edit a watcher copies the text into the boxes and informs the
 * listener, and setEmpty clears everything through that same watcher.
 */
package com.brivania.platform.widget.vcview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Code input: one box per digit over a transparent EditText that takes the typing. Reports every
 * change, and the code once all boxes are filled.
 */
public class VerificationCodeView extends FrameLayout {
    /**
     * Sets both the box count and the input's length limit, so typing cannot run past the last
     * box.
     */
    private static final int CODE_LENGTH = 6;

    public interface OnCodeFinishListener {
        void onTextChange(View view, String content);

        void onComplete(View view, String content);
    }

    private final EditText input;
    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private OnCodeFinishListener listener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            box.setTextColor(Color.BLACK);
            box.setMinHeight((int) (44 * density));
            GradientDrawable border = new GradientDrawable();
            border.setStroke((int) density, Color.GRAY);
            box.setBackground(border);
            // Zero width with weight 1 splits the row evenly, and each box keeps 4dp margins on
            // both sides.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins((int) (4 * density), 0, (int) (4 * density), 0);
            row.addView(box, lp);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        input.setCursorVisible(false);
        input.setTextColor(Color.TRANSPARENT);
        input.setBackgroundColor(Color.TRANSPARENT);
        input.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                String code = s.toString();
                for (int i = 0; i < CODE_LENGTH; i++) {
                    // Boxes past the text's length are blanked, so a deleted digit leaves its box
                    // empty: "12" fills boxes 0 and 1 and clears boxes 2 to 5.
                    boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
                }
                if (listener != null) {
                    listener.onTextChange(VerificationCodeView.this, code);
                    // onComplete follows onTextChange on any change that leaves exactly six
                    // characters; with no listener both are skipped.
                    if (code.length() == CODE_LENGTH) {
                        listener.onComplete(VerificationCodeView.this, code);
                    }
                }
            }
        });
        // Added after the row so it is drawn on top and takes the touches. GameHarness.typeCode
        // reaches it as child 1, so that order must stay.
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.listener = listener;
    }

    /**
     * Goes through the watcher, so the boxes clear and the listener hears an empty string.
     */
    public void setEmpty() {
        input.setText("");
    }
}
