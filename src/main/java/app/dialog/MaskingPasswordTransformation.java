/*
 * Password display transformation that shows every character as an asterisk while keeping the
 * original length.
 */
package app.dialog;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class MaskingPasswordTransformation extends PasswordTransformationMethod {

    /**
     * Wraps the source text, and its length always follows that text as the text changes.
     */
    public class MaskedCharSequence implements CharSequence {
        public CharSequence sequence;

        public MaskedCharSequence(CharSequence sequence) {
            this.sequence = sequence;
        }

        @Override
        public char charAt(int i) {
            // The index is ignored, so every position reads as an asterisk.
            return '*';
        }

        @Override
        public int length() {
            return this.sequence.length();
        }

        @Override
        public CharSequence subSequence(int i, int i2) {
            return this.sequence.subSequence(i, i2);
        }
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // A new wrapper is built for each source text.
        return new MaskedCharSequence(source);
    }
}
