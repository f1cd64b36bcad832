package com.zaldero.moncasino.models.logic;

import android.text.InputFilter;
import android.text.Spanned;

import com.a4s.sdk.plugins.annotations.UseA4S;

import java.util.regex.Pattern;

/**
 * Limite la saisie d'un montant à digitsBeforePoint chiffres avant le séparateur décimal et
 * digitsAfterPoint après. Le séparateur peut être "." ou ",".
 */
@UseA4S
public class DecimalDigitsInputFilter implements InputFilter {

    private Pattern mPattern;

    public DecimalDigitsInputFilter(int digitsBeforePoint, int digitsAfterPoint) {
        mPattern = Pattern.compile("[0-9]{0," + digitsBeforePoint + "}([.,][0-9]{0," + digitsAfterPoint + "})?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text as it would be after this edit must still match, otherwise the edit is refused.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        if (mPattern.matcher(result).matches()) {
            return null;
        }
        return "";
    }
}
