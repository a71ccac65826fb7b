/*
 * Fitting an EditText with an input filter that keeps only letters and the two dot characters used
 * in names.
 */
package com.brivania.platform.g;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Name input: keeps letters and the middle dot of compound names, drops spaces, digits and symbols.
 */
public final class EditTextHelper {
    private EditTextHelper() {
    }

    public static void prepare(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                // Each typed or pasted chunk is scanned, and only letters and the two dot
                // characters are kept.
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (Character.isLetter(c) || c == '·' || c == '•') {
                        kept.append(c);
                    }
                }
                // Returning null accepts the input unchanged; otherwise the kept text replaces it,
                // so "a1b" is entered as "ab".
                return kept.length() == end - start ? null : kept;
            }
        }});
    }
}
