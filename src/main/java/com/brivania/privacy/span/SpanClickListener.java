package com.brivania.privacy.span;

import android.text.style.ClickableSpan;

/**
 * A clickable link span; the subclass says what a click does.
 */
public abstract class SpanClickListener extends ClickableSpan {
}
