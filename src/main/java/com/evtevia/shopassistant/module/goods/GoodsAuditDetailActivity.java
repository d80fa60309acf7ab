/*
 * Shows the goods item from the intent extras, then either an approve form or a refuse form,
 * chosen by the isRefuse extra. findViews reads the extras and picks the visible form; initData
 * loads the shop's goods groups, but only for approval. The group picker reports its choice back
 * as a GoodsGroupSelectEvent, which fills groupId and the group label. submit checks the input,
 * calls agreeGoods or refuseGoods, and on success sets RESULT_OK and finishes.
 */
package com.evtevia.shopassistant.module.goods;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.easy.module.image.ImageLoader;
import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.goods.GoodsServiceApi;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.bean.goods.GoodsGroupListBean;
import com.evtevia.shopassistant.bean.goods.GoodsGroupSelectEvent;
import com.evtevia.shopassistant.module.goods.edit.GoodsGroupEditActivity;
import com.evtevia.shopassistant.utils.MediaUtils;
import com.evtevia.shopassistant.utils.PromptManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Decision on one merchant goods item, opened by GoodsEditActivity (extras id, title, thumb, price,
 * audit_time, isRefuse): approve into a goods group, or refuse with a reason. RESULT_OK tells the
 * editor to close.
 */
public class GoodsAuditDetailActivity extends BaseActivity {
    private TextView tvGroup;
    private EditText etReason;

    /**
     * Read once in findViews; it decides the visible form, the checks in submit, the API that is
     * called and the success toast.
     */
    private boolean isRefuse;
    private String goodsId;
    /**
     * Null until a group is picked in the picker; approval sends an empty string in its place.
     */
    private String groupId;
    /**
     * Null until the group list loads, and always null in refuse mode; taps on the group row do
     * nothing while it is null.
     */
    private List<GoodsGroupListBean.ListBean> groups;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_audit_detail;
    }

    @Override
    protected String getTitleText() {
        // Reads the same isRefuse extra straight from the intent rather than the field.
        return getIntent().getBooleanExtra("isRefuse", false) ? "审核拒绝" : "审核通过";
    }

    @Override
    protected void findViews() {
        Intent intent = getIntent();
        isRefuse = intent.getBooleanExtra("isRefuse", false);
        goodsId = intent.getStringExtra("id");
        ImageLoader.getInstance().createOptions(MediaUtils.toAbsoluteUrl(intent.getStringExtra("thumb"))).with(mActivity)
                .into((ImageView) findViewById(R.id.iv_thumb));
        ((TextView) findViewById(R.id.tv_title)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_price)).setText("¥" + intent.getStringExtra("price"));
        ((TextView) findViewById(R.id.tv_audit_time)).setText("提交时间：" + intent.getStringExtra("audit_time"));
        tvGroup = findViewById(R.id.tv_group);
        etReason = findViewById(R.id.et_reason);
        // Approve mode shows the group row and hides the reason box; refuse mode shows the
        // reverse.
        findViewById(R.id.ll_group).setVisibility(isRefuse ? View.GONE : View.VISIBLE);
        etReason.setVisibility(isRefuse ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_group).setOnClickListener(v -> {
            // Hands over the loaded groups and the current groupId; the pick comes back through
            // onGroupSelected.
            if (groups != null) GoodsGroupEditActivity.start(mActivity, groups, groupId);
        });
        findViewById(R.id.tv_submit).setOnClickListener(v -> submit());
    }

    @Override
    protected void initData() throws NullPointerException {
        // A refusal needs no group, so groups stays null and the row is hidden anyway.
        if (isRefuse) return;
        GoodsServiceApi.getGoodsGroupList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<GoodsGroupListBean>() {
                    @Override
                    public void onSuccess(GoodsGroupListBean bean) {
                        // Only stored: the picker and the group check in submit read it, and
                        // nothing is drawn here.
                        groups = bean.list;
                    }
                });
    }

    @Subscribe
    public void onGroupSelected(GoodsGroupSelectEvent event) {
        // Keeps the id for submit and shows the name on the row; a later pick replaces both.
        groupId = event.id;
        tvGroup.setText(event.name);
    }

    private void submit() {
        // Trimmed, so a reason made only of spaces counts as empty and is blocked.
        String reason = etReason.getText().toString().trim();
        if (isRefuse && TextUtils.isEmpty(reason)) {
            PromptManager.showInfoToast("请输入拒绝原因");
            return;
        }
        // A group is required whenever the shop has any.
        if (!isRefuse && TextUtils.isEmpty(groupId) && groups != null && !groups.isEmpty()) {
            PromptManager.showInfoToast("请选择商品分组");
            return;
        }
        // A refusal sends the trimmed reason. An approval sends groupId, or an empty string when
        // none was picked, which submit allows only when the groups are not loaded or the list is
        // empty.
        PromptManager.showLoadingDialog(mActivity);
        (isRefuse ? GoodsServiceApi.refuseGoods(goodsId, reason)
                : GoodsServiceApi.agreeGoods(goodsId, groupId == null ? "" : groupId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        PromptManager.dismissLoadingDialog();
                        PromptManager.showSuccessToast(isRefuse ? "已拒绝" : "审核通过");
                        // Set only after the server accepts the decision, so a failed call leaves
                        // the caller's result unchanged.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
