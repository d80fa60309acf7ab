/*
 * A composite input row: it reads its styled attributes once, inflates a fixed layout into itself,
 * then sets up an optional left icon and label, an EditText, an optional right icon and label, and
 * an underline view below them. parseAttributes fills the fields that initViews then reads, so the
 * constructor must run them in that order. Focus changes swap the underline colour, and the
 * password input types set a mode flag that togglePasswordVisibility flips. The public setters and
 * listener hooks act on the views captured in initViews, so they depend on inflation having
 * succeeded.
 */
package com.evtevia.shopassistant.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easy.module.customerview.IconFontTextView;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.utils.MyStringUtils;

/**
 * 自定义带下划线输入框
 * 功能包括：带清除图标和 textWatcher
 */
public class UnderLineEditText extends ConstraintLayout {

    /**
     * Sizes and margins below come from TypedArray.getDimension and are therefore already in
     * pixels. They are applied with COMPLEX_UNIT_PX or cast to int, which truncates, so 10.7
     * becomes 10.
     */
    private float hintTextSize;
    private int hintColor;
    private String hint;
    private float underlineHeight;
    private float underlineTopMargin;
    private int underlineColor;
    private int focusedUnderlineColor;
    private int textColor;
    private float textSize;
    private float editPaddingRight;
    private String text;
    private String leftIconText;
    private float leftIconMargin;
    private float leftTextMargin;
    private String leftText;
    private int leftTextColor;
    private float leftTextSize;
    private float paddingLeft;
    private float paddingRight;
    private boolean leftTextBold;
    private String rightIconText;
    private float rightIconMargin;
    private float rightTextMargin;
    private String rightText;
    private int rightTextColor;
    private float rightTextSize;
    private boolean rightTextBold;
    /**
     * inputType keeps the raw attribute value and defaults to TYPE_CLASS_TEXT. maxLength uses -1
     * to mean no length limit.
     */
    private int inputType;
    private int maxLength;

    /**
     * These views are assigned in initViews and stay null if inflation returns null.
     */
    private EditText editText;
    private IconFontTextView rightIconView;
    private TextView rightTextView;
    private TextWatcher textWatcher;

    /**
     * True while the field masks its input. It is set from inputType in initViews and flipped by
     * togglePasswordVisibility.
     */
    private boolean passwordMode = false;

    public UnderLineEditText(Context context) {
        this(context, null);
    }

    public UnderLineEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnderLineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are parsed before inflation because initViews reads the fields they fill.
        parseAttributes(context, attrs);
        // With attachToRoot true the inflated children are added to this layout, so every
        // findViewById below searches this view's own children.
        final View rootView = LayoutInflater.from(context).inflate(R.layout.view_ed_underline, this, true);
        if (rootView == null) return;
        initViews(rootView);
    }

    private void initViews(View rootView) {
        IconFontTextView leftIconView = rootView.findViewById(R.id.iv_left);
        TextView leftTextView = rootView.findViewById(R.id.tv_left);
        LinearLayout linearLayout = rootView.findViewById(R.id.ll_edit);
        View rightDivider = rootView.findViewById(R.id.view_right_divider);
        rightIconView = rootView.findViewById(R.id.iv_right);
        rightTextView = rootView.findViewById(R.id.tv_right);
        editText = rootView.findViewById(R.id.edittext);
        final View underline = rootView.findViewById(R.id.view_underline);
        // When the icon attribute is null the icon keeps the visibility given in the layout. The
        // margin is set on the view's existing LayoutParams object, and the text goes through
        // Html.fromHtml, so entity strings in the attribute become characters.
        if (leftIconText != null) {
            leftIconView.setVisibility(VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) leftIconView.getLayoutParams();
            lp.rightMargin = (int) leftIconMargin;
            leftIconView.setText(Html.fromHtml(leftIconText));
        }
        // Unlike the icons, the label is shown only for non-empty text, so an empty string
        // attribute keeps it hidden.
        if (!MyStringUtils.isEmpty(leftText)) {
            leftTextView.setVisibility(VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) leftTextView.getLayoutParams();
            lp.rightMargin = (int) leftTextMargin;
            leftTextView.setTextColor(leftTextColor);
            leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
            leftTextView.setText(leftText);
            leftTextView.setTypeface(Typeface.defaultFromStyle(leftTextBold ? Typeface.BOLD : Typeface.NORMAL));
        }
        if (rightIconText != null) {
            rightIconView.setVisibility(VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rightIconView.getLayoutParams();
            lp.leftMargin = (int) rightIconMargin;
            rightIconView.setText(Html.fromHtml(rightIconText));
        }
        if (!MyStringUtils.isEmpty(rightText)) {
            rightTextView.setVisibility(VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rightTextView.getLayoutParams();
            lp.leftMargin = (int) rightTextMargin;
            rightTextView.setTextColor(rightTextColor);
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
            rightTextView.setText(rightText);
            rightTextView.setTypeface(Typeface.defaultFromStyle(rightTextBold ? Typeface.BOLD : Typeface.NORMAL));
        }
        // The divider appears only when both a right icon and non-empty right text are present; if
        // either one is missing it is GONE.
        rightDivider.setVisibility(rightIconText != null && !MyStringUtils.isEmpty(rightText) ? VISIBLE : GONE);
        // The underline's height and its gap above it come from the attributes; the default height
        // is the shared line dimension.
        ViewGroup.MarginLayoutParams lp = (ConstraintLayout.LayoutParams) underline.getLayoutParams();
        lp.height = (int) underlineHeight;
        lp.topMargin = (int) underlineTopMargin;
        linearLayout.setPadding((int) paddingLeft, 0, (int) paddingRight, 0);
        editText.setHintTextColor(hintColor);
        editText.setPadding(0, 0, (int) editPaddingRight, 0);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        editText.setTextColor(textColor);
        underline.setBackgroundColor(underlineColor);
        // The underline starts in the normal colour and switches whenever the EditText gains or
        // loses focus.
        editText.setOnFocusChangeListener((v, hasFocus) -> updateUnderlineColor(underline, v, hasFocus));
        // The hint is wrapped in an AbsoluteSizeSpan in pixels (dip false), so its size is
        // independent of textSize. For example, a 24px hint stays 24px beside 30px typed text. A
        // null hint becomes an empty span.
        SpannableString ss = new SpannableString(hint == null ? "" : hint);
        ss.setSpan(new AbsoluteSizeSpan((int) hintTextSize, false), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        CharSequence hint = new SpannedString(ss);
        editText.setHint(hint);

        // Initial text is applied only when non-empty, which leaves the hint visible otherwise.
        if (!MyStringUtils.isEmpty(text)) editText.setText(text);

        // A bare password variation gets its class bits added: TEXT_VARIATION_PASSWORD (0x80)
        // becomes 0x81 with TYPE_CLASS_TEXT, and NUMBER_VARIATION_PASSWORD (0x10) becomes 0x12
        // with TYPE_CLASS_NUMBER. Both cases start in password mode.
        if (this.inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | this.inputType);
            passwordMode = true;
        } else if (this.inputType == InputType.TYPE_NUMBER_VARIATION_PASSWORD) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | this.inputType);
            passwordMode = true;
        } else {
            // Any other value is passed through unchanged and counts as non-password.
            editText.setInputType(this.inputType);
            passwordMode = false;
        }

        // setFilters replaces the EditText's whole filter array with this single length filter.
        if (maxLength != -1) {
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
            editText.setFilters(filters);
        }
    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        // When attrs is null, as with the one-argument constructor, every lookup falls back to its
        // default. The array is recycled once all values have been copied into fields.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UnderLineEditText);
        hintTextSize = ta.getDimension(R.styleable.UnderLineEditText_hintTextSize, context.getResources().getDimension(R.dimen.textsize_30px));
        hintColor = ta.getColor(R.styleable.UnderLineEditText_hintColor, ContextCompat.getColor(context, R.color.d2));
        hint = ta.getString(R.styleable.UnderLineEditText_hint);
        underlineHeight = ta.getDimension(R.styleable.UnderLineEditText_underlineHeight, context.getResources().getDimension(R.dimen.comm_samemodule_line_height));
        underlineTopMargin = ta.getDimension(R.styleable.UnderLineEditText_underlineTopMargin, 0);
        underlineColor = ta.getColor(R.styleable.UnderLineEditText_underlineColor, ContextCompat.getColor(context, R.color.line));
        focusedUnderlineColor = ta.getColor(R.styleable.UnderLineEditText_focusedUnderlineColor, ContextCompat.getColor(context, R.color.d4));
        textColor = ta.getColor(R.styleable.UnderLineEditText_textColor, ContextCompat.getColor(context, R.color.d1));
        textSize = ta.getDimension(R.styleable.UnderLineEditText_textSize, context.getResources().getDimension(R.dimen.textsize_30px));
        editPaddingRight = ta.getDimension(R.styleable.UnderLineEditText_editPaddingRight, 0);
        text = ta.getString(R.styleable.UnderLineEditText_text);
        leftIconText = ta.getString(R.styleable.UnderLineEditText_leftIconText);
        leftIconMargin = ta.getDimension(R.styleable.UnderLineEditText_leftIconMargin, 0);
        leftTextMargin = ta.getDimension(R.styleable.UnderLineEditText_leftTextMargin, 0);
        paddingLeft = ta.getDimension(R.styleable.UnderLineEditText_paddingLeft, 0);
        paddingRight = ta.getDimension(R.styleable.UnderLineEditText_paddingRight, 0);
        leftText = ta.getString(R.styleable.UnderLineEditText_leftText);
        leftTextColor = ta.getColor(R.styleable.UnderLineEditText_leftTextColor, ContextCompat.getColor(context, R.color.d1));
        leftTextSize = ta.getDimension(R.styleable.UnderLineEditText_leftTextSize, context.getResources().getDimension(R.dimen.textsize_30px));
        leftTextBold = ta.getBoolean(R.styleable.UnderLineEditText_leftTextBold, false);
        rightIconText = ta.getString(R.styleable.UnderLineEditText_rightIconText);
        rightIconMargin = ta.getDimension(R.styleable.UnderLineEditText_rightIconMargin, 0);
        rightTextMargin = ta.getDimension(R.styleable.UnderLineEditText_rightTextMargin, 0);
        rightText = ta.getString(R.styleable.UnderLineEditText_rightText);
        rightTextColor = ta.getColor(R.styleable.UnderLineEditText_rightTextColor, ContextCompat.getColor(context, R.color.d1));
        rightTextSize = ta.getDimension(R.styleable.UnderLineEditText_rightTextSize, context.getResources().getDimension(R.dimen.textsize_30px));
        rightTextBold = ta.getBoolean(R.styleable.UnderLineEditText_rightTextBold, false);
        inputType = ta.getInt(R.styleable.UnderLineEditText_inputType, InputType.TYPE_CLASS_TEXT);
        maxLength = ta.getInt(R.styleable.UnderLineEditText_maxLength, -1);
        ta.recycle();
    }

    /**
     * Called from the focus listener: the focused colour applies while the EditText has focus and
     * the normal colour applies otherwise.
     */
    private void updateUnderlineColor(View underline, View v, boolean hasFocus) {
        if (hasFocus) {
            underline.setBackgroundColor(focusedUnderlineColor);
        } else {
            underline.setBackgroundColor(underlineColor);
        }
    }

    /**
     * Used as the right icon's click handler by initClearIcon. Setting empty text fires the text
     * watchers, which then hide the clear icon again.
     */
    private void clearText(View v) {
        editText.setText("");
    }

    /**
     * 添加 textWatcher
     */
    public void addTextWatcher(TextWatcher textWatcher) {
        // The watcher is stored and attached directly. Each call adds one more listener and does
        // not remove any earlier one.
        this.textWatcher = textWatcher;
        if (editText != null) {
            editText.addTextChangedListener(textWatcher);
        }
    }

    public boolean isPasswordMode() {
        return passwordMode;
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Returns the trimmed content, so "  abc " yields "abc"; it returns an empty string when no
     * EditText was captured.
     */
    public String getText() {
        if (editText == null) return "";
        return editText.getText().toString().trim();
    }

    /**
     * 切换显示/隐藏
     */
    public void togglePasswordVisibility() {
        // Toggling acts only when the stored attribute value is one of the two bare password
        // variations, and it flips between the masked type and its plain class. Any other
        // inputType leaves the field unchanged.
        if (this.inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
            passwordMode = !passwordMode;
            int inputType = passwordMode ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT;
            editText.setInputType(inputType);
            // Moves the caret after the last character once the type changes; with 6 characters
            // the selection is set to 6.
            editText.setSelection(editText.getText().length());
        } else if (this.inputType == InputType.TYPE_NUMBER_VARIATION_PASSWORD) {
            passwordMode = !passwordMode;
            int inputType = passwordMode ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD : InputType.TYPE_CLASS_NUMBER;
            editText.setInputType(inputType);
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * Turns the right icon into a clear button. It is hidden at first, then shown only while the
     * text is non-empty, and clicking it empties the field. Call this after construction; each
     * call adds another watcher and replaces the icon's click listener.
     */
    public void initClearIcon() {
        if (rightIconText != null) {
            rightIconView.setVisibility(GONE);
            rightIconView.setOnClickListener(this::clearText);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    rightIconView.setVisibility(editable.length() > 0 ? VISIBLE : GONE);
                }
            });
        }
    }

    /**
     * Only the EditText's type changes here. The stored inputType and passwordMode stay as they
     * were, so togglePasswordVisibility still acts on the attribute value.
     */
    public void setInputType(int type) {
        if (editText != null) {
            editText.setInputType(type);
            postInvalidate();
        }
    }

    /**
     * The string is parsed with Html.fromHtml like the icon attributes. Visibility is left
     * unchanged, so an icon that is hidden stays hidden.
     */
    public void setRightDrawable(String drawableId) {
        rightIconView.setText(Html.fromHtml(drawableId));
    }

    public void setRightImageListener(OnClickListener listener) {
        rightIconView.setOnClickListener(listener);
    }

    public void setRightTextListener(OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
    }

    /**
     * Setting text fires every attached watcher, including the clear-icon watcher if initClearIcon
     * was called.
     */
    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * Resolves the string resource through the view's context before setting it, with the same
     * watcher effects as setText(String).
     */
    public void setText(@StringRes int id) {
        editText.setText(getContext().getString(id));
    }
}
