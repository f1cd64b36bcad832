package com.zaldero.moncasino.models.controls;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.a4s.sdk.plugins.annotations.UseA4S;

import java.util.ArrayList;

/**
 * EditText qui garde la liste de ses TextWatcher pour pouvoir tous les retirer, et un drapeau
 * "modifié" posé par ces watchers.
 */
@UseA4S
public class ExtendedEditText extends EditText {

    private ArrayList<TextWatcher> mListeners;
    private boolean isChanged = false;

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        mListeners.add(watcher);
        super.addTextChangedListener(watcher);
    }

    /**
     * Removes every TextWatcher added through addTextChangedListener.
     */
    public void clearTextChangedListeners() {
        if (mListeners != null) {
            for (TextWatcher watcher : mListeners) {
                super.removeTextChangedListener(watcher);
            }
            mListeners.clear();
        }
    }

    public boolean getIsChanged() {
        return isChanged;
    }

    public void setIsChanged(boolean isChanged) {
        this.isChanged = isChanged;
    }
}
