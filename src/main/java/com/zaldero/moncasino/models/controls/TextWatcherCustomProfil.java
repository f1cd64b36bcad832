/*
 * Shows or hides the LLMajProfil view of ProfilActivity after each edit of a watched field,
 * depending on which field the id names, then flags that field as changed. It reads the activity's
 * fields directly, so those fields must be set before any edit arrives.
 */
package com.zaldero.moncasino.models.controls;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.activities.profil.ProfilActivity;

@UseA4S
public class TextWatcherCustomProfil
        implements TextWatcher {
    private int id = 0;
    private ProfilActivity reference;
    private ExtendedEditText editTextReference;

    public TextWatcherCustomProfil(int id, ExtendedEditText ref, ProfilActivity r) {
        this.id = id;
        this.editTextReference = ref;
        this.reference = r;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        String editableValue = s.toString();
        switch (this.id) {
            // Only the card field can hide the view again: emptying it sets the view to GONE.
            case R.id.textViewProfilCard:
                if (editableValue.length() > 0) {
                    this.reference.LLMajProfil.setVisibility(View.VISIBLE);
                } else {
                    this.reference.LLMajProfil.setVisibility(View.GONE);
                }
                break;
            // Both password ids share one check that reads the two activity fields rather than s,
            // so editing either box compares them again. Matching non-empty texts such as "abc"
            // and "abc" show the view, while a mismatch leaves its visibility as it was.
            case R.id.textViewProfiPasswd:
            case R.id.textViewProfiPasswd2:
                if (this.reference.extendedEditTextPasswd1.getText().length() > 0) {
                    String psswd1 = this.reference.extendedEditTextPasswd1.getText().toString();
                    String psswd2 = this.reference.extendedEditTextPasswd2.getText().toString();
                    if (psswd1.equals(psswd2)) {
                        this.reference.LLMajProfil.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Any other field id shows the view on any edit, even one that empties the field.
            default:
                this.reference.LLMajProfil.setVisibility(View.VISIBLE);
                break;
        }
        this.editTextReference.setIsChanged(true);
    }
}
