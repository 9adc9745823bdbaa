package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

public class MaxValueInputFilter implements InputFilter {
    public int maxValue;

    public MaxValueInputFilter(int maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        try {
            // Builds the text the field would hold after this edit, so the whole resulting value
            // is checked.
            StringBuilder target = new StringBuilder(dest);
            target.replace(dstart, dend, source.subSequence(start, end).toString());
            // A value too large for int, or an empty result, throws NumberFormatException and is
            // rejected.
            int intValue = Integer.parseInt(target.toString());

            if (intValue <= maxValue) {
                // Null accepts the edit unchanged; an empty string (below) drops the inserted
                // text.
                return null;
            }
        } catch (NumberFormatException e) {
            // Not a number: the input is rejected below
        }
        return "";
    }
}
