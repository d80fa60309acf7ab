/*
 * A compound view that shows a check state as an icon-font glyph beside a radio-button label,
 * inflated from a layout resource into this layout. The constructor reads the styled attributes
 * before inflating, because initView depends on the texts, the checked state, the click mode and
 * the margin already being set. The checked field holds the state. updateView copies it to the
 * glyph, the colours, the label and the inner radio button. When clickToggle is on, a click flips
 * the state and tells the optional listener.
 */
package com.evtevia.shopassistant.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.blankj.utilcode.util.StringUtils;
import com.easy.module.customerview.IconFontTextView;
import com.evtevia.shopassistant.R;

public class IconRadioButton extends LinearLayout {
    private IconFontTextView iconView;
    private RadioButton radioButton;
    /**
     * When the checkedText attribute is empty, readAttributes falls back to uncheckedText, so the
     * label does not change with the state.
     */
    private String checkedText, uncheckedText;

    private boolean checked = false;
    private boolean checkedTextColored = false;
    /**
     * This is read only while initView runs. Changing it later has no effect.
     */
    private boolean clickToggle = true;
    /**
     * A pixel size from getDimension, truncated to an int when it is applied.
     */
    private float iconRightMargin;
    private OnCheckChangeListener checkChangeListener;

    /**
     * Delegates to the attribute constructor with no attributes, so the defaults apply and the
     * layout is inflated.
     */
    public IconRadioButton(Context context) {
        this(context, null);
    }

    private void updateView(boolean checked) {
        radioButton.setChecked(checked);
        iconView.setText(checked ? R.string.radio_checked : R.string.radio_unchecked);
        // The glyph uses colour m when checked and d2 otherwise. The label uses m only when it is
        // checked and checkedTextColored is true.
        iconView.setTextColor(checked ? ContextCompat.getColor(getContext(), R.color.m) : ContextCompat.getColor(getContext(), R.color.d2));
        radioButton.setTextColor((checked && checkedTextColored) ? ContextCompat.getColor(getContext(), R.color.m) : ContextCompat.getColor(getContext(), R.color.d2));
        radioButton.setText(checked ? checkedText : uncheckedText);
    }

    private void initView(View view) {
        iconView = (IconFontTextView) view.findViewById(R.id.icon_radio);
        radioButton = (RadioButton) view.findViewById(R.id.text_radio);
        // The label is hidden only when both texts are empty. The blankj isEmpty treats null as
        // empty.
        if (StringUtils.isEmpty(uncheckedText) && StringUtils.isEmpty(checkedText)) {
            radioButton.setVisibility(GONE);
        } else {
            radioButton.setVisibility(VISIBLE);
        }
        radioButton.setText(uncheckedText);
        updateView(checked);
        if (clickToggle) {
            // inflate with attachToRoot true returns this view itself, so a click anywhere on the
            // component toggles it.
            view.setOnClickListener(v -> onRadioClicked(v));
        }
        if (iconRightMargin > 0) {
            // The cast assumes the icon's parent in the layout is a LinearLayout. The margin is
            // applied only when it is positive.
            LayoutParams params = (LayoutParams) iconView.getLayoutParams();
            params.rightMargin = (int) iconRightMargin;
        }
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.IconRadioButton);
        uncheckedText = typedArray.getString(R.styleable.IconRadioButton_uncheckedText);
        checked = typedArray.getBoolean(R.styleable.IconRadioButton_checked, false);
        checkedTextColored = typedArray.getBoolean(R.styleable.IconRadioButton_checkedTextColored, false);
        checkedText = typedArray.getString(R.styleable.IconRadioButton_checkedText);
        iconRightMargin = typedArray.getDimension(R.styleable.IconRadioButton_iconRightMargin, 0);
        clickToggle = typedArray.getBoolean(R.styleable.IconRadioButton_clickToggle, true);
        if (TextUtils.isEmpty(checkedText)) {
            checkedText = uncheckedText;
        }
        // Every attribute must be read before this call, because a recycled TypedArray can no
        // longer be used.
        typedArray.recycle();
    }


    public IconRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this view makes the layout's children direct children of this LinearLayout.
        View view = inflater.inflate(R.layout.view_radiobutton, this, true);
        initView(view);
    }

    private void onRadioClicked(View view) {
        checked = !checked;
        updateView(checked);
        radioButton.setChecked(checked);
        if (checkChangeListener != null) {
            // The listener runs after the view has been updated and gets the new state.
            checkChangeListener.onCheckChanged(checked);
        }
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean is) {
        // Unlike a click, this does not notify the change listener.
        checked = is;
        updateView(checked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the glyph colour changes here, and a disabled view gets a fixed colour. On
        // re-enabling, the glyph again takes its colour from the checked state.
        iconView.setTextColor(enabled ? ContextCompat.getColor(getContext(), checked ? R.color.m : R.color.d2) : Color.parseColor("#cccccc"));
    }

    public void setIconShow(boolean isShow) {
        iconView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public interface OnCheckChangeListener {
        void onCheckChanged(boolean check);
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        this.checkChangeListener = listener;
    }

    public void setRadioButtonColor(int color) {
        // The next updateView or setEnabled call overwrites this colour.
        this.iconView.setTextColor(color);
    }

    public void setText(String str) {
        // Both texts are set, so the label stays the same in either state. The label is also made
        // visible even if it was hidden because it had no text.
        this.uncheckedText = str;
        this.checkedText = str;
        radioButton.setText(str);
        radioButton.setVisibility(VISIBLE);
    }
}
