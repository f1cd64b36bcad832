/*
 * Watches one ExtendedEditText and acts after each edit according to the view id given at
 * construction. Only the PIN field id has an action of its own. For every id, known or not, the
 * field is then flagged as changed.
 */
package com.zaldero.moncasino.models.controls;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.R;
import com.zaldero.moncasino.models.logic.MainCallApiPcash;

@UseA4S
public class TextWatcherCustom
        implements TextWatcher {
    /**
     * Compared against R.id values in afterTextChanged to pick the action.
     */
    private int id = 0;
    private Activity reference;
    private ExtendedEditText editTextReference;

    public TextWatcherCustom(int id, ExtendedEditText ref, Activity r) {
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
            // At four or more characters the PIN is stored in MainCallApiPcash and returned with
            // RESULT_OK. Then the activity finishes. Longer input triggers the
            // same path again.
            case R.id.textViewPcashCodePin:
                // For example, typing 1, 2 and 3 does nothing, and the fourth digit makes the
                // value "1234" and ends the activity.
                if (editableValue.length() >= 4) {
                    Log.v("TextWatcherCustom", "textViewPcashCodePin");
                    Intent returnIntent = new Intent();
                    // The caller can read the PIN from the result intent under the key "pin".
                    returnIntent.putExtra("pin", editableValue);
                    MainCallApiPcash.getInstance().setPinCode(editableValue);
                    this.reference.setResult(Activity.RESULT_OK, returnIntent);
                    this.reference.finish();
                }
                break;
        }
        // This runs after the switch even when the activity was just finished, so the field is
        // flagged on every edit.
        this.editTextReference.setIsChanged(true);
    }
}
