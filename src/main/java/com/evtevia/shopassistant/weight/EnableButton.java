/*
 * A text view used as a button whose enabled state follows a set of bound edit texts.
 * bindEditTexts stores the fields and gives each one a watcher. After every text change in any
 * bound field, allInputsFilled checks all the fields again, and the button is enabled only when
 * none of them is blank.
 */
package com.evtevia.shopassistant.weight;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.evtevia.shopassistant.utils.MyStringUtils;

/**
 * 根据控件内容变化enable UI
 */
public class EnableButton extends AppCompatTextView {

    private EditText[] editTexts;

    public EnableButton(Context context) {
        super(context);
    }

    public EnableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A field holding only spaces counts as empty because of trim(). For example, "abc" and "  "
     * gives false. With no bound array the result is also false.
     */
    private boolean allInputsFilled() {
        if (editTexts != null) {
            for (EditText editText : editTexts) {
                if (MyStringUtils.isEmpty(editText.getText().toString().trim())) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    public void bindEditTexts(EditText... editTexts) {
        // A null argument leaves any earlier binding as it was.
        if (editTexts == null) return;
        this.editTexts = editTexts;
        for (EditText editText : editTexts) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every bound field is checked here, not just the one that changed, so
                    // clearing any one of them disables the button.
                    setEnabled(allInputsFilled());
                }
            });
        }
    }
}
