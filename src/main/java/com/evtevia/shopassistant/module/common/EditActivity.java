/*
 * Edits one plain-text value. start passes a title, the initial text and an editable flag as
 * intent extras. The title also picks the character limit, which is applied as an input filter and
 * shown in a live "len/max" counter. Saving non-empty text posts an EditEvent with the title and
 * the text on the default EventBus and closes the screen. When editing is off, the clear and save
 * controls are hidden and the field is disabled.
 */
package com.evtevia.shopassistant.module.common;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.easy.module.customerview.IconFontTextView;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.event.EditEvent;
import com.evtevia.shopassistant.utils.PromptManager;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class EditActivity extends BaseActivity {
    @BindView(R.id.et_edit_content)
    EditText etContent;
    @BindView(R.id.tv_content_size)
    TextView tvContentCount;
    @BindView(R.id.clear)
    IconFontTextView tvClear;
    @BindView(R.id.tv_save)
    TextView tvSave;

    private String title;
    private String content;

    private int maxLength;

    private boolean canEdit = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_edit;
    }

    @Override
    protected void initData() throws NullPointerException {

    }

    @Override
    protected String getTitleText() {
        return "";
    }

    /**
     * For 12 characters with limit 40 this shows "12/40".
     */
    private void updateCount(int len) {
        tvContentCount.setText(String.format(Locale.CHINA, "%d/%d", len, maxLength));
    }

    @Override
    protected void findViews() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        canEdit = intent.getBooleanExtra("canEdit", true);

        // The counter starts at 0 when content is null or empty. Otherwise the initial text is
        // placed in the field and its length becomes the starting count.
        int len = 0;
        if (!TextUtils.isEmpty(content)) {
            len = content.length();
            etContent.setText(content);
        }

        // "商品名称" gets a limit of 40, "副标题" gets 90, and any other title, including null, gets 100.
        if ("商品名称".equals(title)) {
            maxLength = 40;
        }else if ("副标题".equals(title)) {
            maxLength = 90;
        }else {
            maxLength =100;
        }
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        updateCount(len);
        titleView.setText(title);

        // Only afterTextChanged does work. It refreshes the counter after every change, including
        // the empty text written by clear().
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = s.toString().length();
                updateCount(len);
            }
        });

        tvClear.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        tvSave.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        etContent.setEnabled(canEdit);
    }

    @OnClick(R.id.tv_save)
    void save() {
        // The field's current text replaces the stored content. Empty text stops the save with a
        // toast that prefixes the title, and the screen stays open.
        content = etContent.getText().toString();
        if (TextUtils.isEmpty(content)){
            PromptManager.showSuccessToast(title+"不能为空");
            return;
        }
        EventBus.getDefault().post(new EditEvent(title, content));
        finish();
    }

    @OnClick(R.id.clear)
    void clear() {
        etContent.setText("");
    }

    /**
     * Passing canEdit false opens the same screen read-only.
     */
    public static void start(Context ctx, String title, String content, boolean canEdit) {
        Intent intent = new Intent(ctx, EditActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("canEdit", canEdit);
        ctx.startActivity(intent);
    }
}
