/*
 * Builds a one-row form item from XML attributes: a title on the left, then either an input box
 * (the default) or a switch, plus an optional right-hand arrow. The constructor reads the
 * attributes into fields, inflates the row layout into this view and then configures the child
 * views from those fields. Only one of the input box and the switch is looked up, so `descView`
 * exists only without the switch and `switchView` only with it. Clicks on the input box and switch
 * changes are passed on to the listeners set on this view.
 */
package com.easy.module.customerview.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.easy.module.weight.R;

/**
 * 一行文本编辑组件
 * 可选择显示箭头，输入框，开关组件
 */
public class FormLayout extends RelativeLayout {

    private boolean bigSize;//是否是大号的视图
    private boolean showArrow;//是否显示右侧箭头
    private boolean showSwitch;
    private String descHint;//输入框的提示文字
    private String descText;//显示在输入框里面的文字
    private TextView titleView;
    /**
     * Assigned only when `showSwitch` is false; every method that touches it needs the row to have
     * been built without the switch.
     */
    private EditText descView;
    private ImageView arrowView;//右侧箭头
    private Switch switchView;
    private OnFormClickListener clickListener;
    private OnFormCheckedChangeListener checkedChangeListener;
    private View rootView;
    private String titleText;//标题
    private boolean enabled;//默认true; false时使用d3文字颜色
    private boolean inputNumber;//是否是输入数字
    private boolean editable;

    public FormLayout(Context context) {
        this(context, null);
    }

    public FormLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormLayout(Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These empty defaults are replaced straight away by `readAttributes`, where `getString`
        // gives null for any attribute left out of the XML.
        titleText = "";
        descText = "";
        descHint = "";
        // Must run before `initViews`, because `initViews` decides which widgets to set up from
        // the flags read here.
        readAttributes(context, attrs);
        // With `attachToRoot` true, `inflate` returns this layout itself, so `rootView` is this
        // view and not the inflated child.
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.view_settinglayout, this, true);
        initViews(rootView);
    }

    /**
     * Sets the row to 68dp high and lets the input box wrap to two left-aligned lines with an
     * ellipsis at the end; it needs `descView` to exist.
     */
    private void setupBigSize() {
        //调整高度
        rootView.findViewById(R.id.formview).getLayoutParams().height = ConvertUtils.dp2px(68);
        //布局调整
        descView.setLines(2);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        descView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }

    private void initViews(View view) {
        arrowView = view.findViewById(R.id.iv_arrow);
        arrowView.setVisibility(showArrow ? VISIBLE : INVISIBLE);

        titleView = view.findViewById(R.id.tv_setting_title);
        titleView.setText(titleText);
        if (showSwitch) {
            switchView = view.findViewById(R.id.switch_desc);
            switchView.setVisibility(VISIBLE);
            switchView.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                boolean isChecked) {
                            // The listener is read when the event fires, so it may be set after
                            // construction.
                            if (checkedChangeListener != null) {
                                checkedChangeListener
                                        .onCheckedChanged(buttonView, isChecked);
                            }
                        }
                    });
        } else {
            descView = view.findViewById(R.id.et_desc);
            descView.setVisibility(VISIBLE);
            // `editable` defaults to false, so by default the box takes no focus and a tap only
            // reaches `onFormClick`, not the keyboard.
            if (!editable) {
                disableFocus();
            }
            descView.setText(descText);
            descView.setHint(descHint);
            // A disabled row keeps its text but draws it in the d3 colour.
            if (!enabled) {
                applyEditStyle();
            }
            if (bigSize) {
                setupBigSize();
            } else {
                descView.setLines(1);
                descView.setEllipsize(TextUtils.TruncateAt.END);
            }

            // Accepts decimal numbers such as "12.5", not only whole numbers.
            if (inputNumber) {
                descView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
            //点击事件
            descView.setOnClickListener(v -> onFormClick(v));
        }
    }

    private void readAttributes(Context context,
            AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.FormLayout);
        titleText = a.getString(R.styleable.FormLayout_title_text);
        descText = a.getString(R.styleable.FormLayout_desc_text);
        descHint = a.getString(R.styleable.FormLayout_desc_hint);
        bigSize = a.getBoolean(R.styleable.FormLayout_big_size, false);
        // Unlike the other flags, the arrow is shown unless the XML turns it off.
        showArrow = a.getBoolean(R.styleable.FormLayout_show_arrow, true);
        showSwitch = a.getBoolean(R.styleable.FormLayout_form_switch, false);
        enabled = a.getBoolean(R.styleable.FormLayout_form_enable, true);
        inputNumber = a.getBoolean(R.styleable.FormLayout_form_input_number, false);
        editable = a.getBoolean(R.styleable.FormLayout_form_edit, false);
        // The TypedArray must be recycled after use; every value is copied into a field before
        // this call.
        a.recycle();
    }

    private void onFormClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    private void disableFocus() {
        descView.setFocusable(false);
    }

    private void applyEditStyle() {
        descView.setTextColor(
                ContextCompat.getColor(getContext(), R.color.d3));
        descView.setCursorVisible(true);
    }

    /**
     * Hides the arrow, drops focus, greys the text and disables the input box, so neither typing
     * nor clicks get through.
     */
    public void makeReadOnly() {
        arrowView.setVisibility(INVISIBLE);
        descView.setFocusable(false);
        descView.setTextColor(
                ContextCompat.getColor(getContext(), R.color.d3));
        descView.setCursorVisible(true);
        descView.setEnabled(false);
    }

    /**
     * Reads the live text, so it includes the user's edits, unlike the `descText` field, which
     * only holds the last value that was set.
     */
    public String getDescText() {
        return descView.getText().toString();
    }

    public EditText getEditText() {
        return descView;
    }

    /**
     * A row built without the switch always reports false.
     */
    public boolean getSwitchSelected() {
        if (switchView != null) {
            return switchView.isChecked();
        } else {
            return false;
        }
    }

    public Switch getSwitchView() {
        return switchView;
    }

    public String getTitleText() {
        return titleText;
    }

    /**
     * Applies the tall two-line layout at once instead of waiting for a rebuild.
     */
    public void setBigSize(boolean bigSize) {
        this.bigSize = bigSize;
        setupBigSize();
    }

    public void setDescHint(String hint) {
        this.descHint = hint;
        descView.setHint(hint);
    }

    public void setDescText(String descText) {
        this.descText = descText;
        descView.setText(descText);
    }

    public void setDescTextColor(int color) {
        descView.setTextColor(color);
    }

    public void setOnFormCheckedChangeListener(
            OnFormCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    public void setOnFormClickListener(OnFormClickListener listener) {
        this.clickListener = listener;
    }

    public void setSwitchEnabled(boolean enabled) {
        if (switchView != null) {
            switchView.setEnabled(enabled);
        }
    }

    public void setSwitchSelected(boolean selected) {
        if (switchView != null) {
            switchView.setChecked(selected);
        }
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        titleView.setText(titleText);
    }

    public interface OnFormCheckedChangeListener {

        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
    }

    public interface OnFormClickListener {

        void onClick(View view);
    }
}
