/*
 * Shows any text as a row of bullets of the same length: the wrapper takes its length from the
 * source, and every character read returns '•'.
 */
package com.brivania.platform.widget.vcview;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {

	@Override
	public CharSequence getTransformation(CharSequence source, View view) {
		return new AsteriskCharSequence(source);

	}

	private final class AsteriskCharSequence implements CharSequence {
		private CharSequence text;

		public AsteriskCharSequence(CharSequence source) {
			text = source;
		}

		@Override
		public final int length() {
			return text.length();
		}

		@Override
		public final char charAt(int index) {
			return '•';
		}

		@Override
		public final CharSequence subSequence(int start, int end) {
			return text.subSequence(start, end);
		}
	}
}
