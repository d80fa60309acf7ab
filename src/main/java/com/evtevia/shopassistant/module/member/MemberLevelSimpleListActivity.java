/*
 * Shows a single-choice list of member levels fetched from the server, with the level passed in at
 * launch preselected. When a row's radio button is checked, every visible row's button is
 * unchecked first, then that row's id goes into levelId and a MemberLevelSelectEvent is built;
 * unchecking the current choice clears both. The title-bar confirm button needs that event. It
 * sends changeLevel with memberId and the current levelId, and on success posts the event over
 * EventBus and closes. levelId and mEvent are the state shared between the adapter callbacks and
 * the confirm handler.
 */
package com.evtevia.shopassistant.module.member;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.MemberServiceApi;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.base.BaseListActivity;
import com.evtevia.shopassistant.bean.member.MemberLevelSimpleListBean;
import com.evtevia.shopassistant.event.chat.MemberLevelSelectEvent;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.weight.IconRadioButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class MemberLevelSimpleListActivity extends BaseListActivity<MemberLevelSimpleListBean.MemberLevelSimpleBean> {

    /**
     * Both are read from the launch intent. levelId then tracks the current selection and is set
     * to "" when the selected row is unchecked.
     */
    private String memberId,levelId;
    /**
     * This is non-null only after a row is checked on this screen, so a preselected level alone
     * does not let the user confirm.
     */
    private MemberLevelSelectEvent mEvent;

    /**
     * Fetches the whole level list. shouldClear is passed through to onDataLoaded, which decides
     * whether the rows replace or extend the current data. Only the success path is handled here.
     */
    private void loadLevels(boolean shouldClear) {

        MemberServiceApi.getLevelSimpleList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//停留在主线程
                .subscribe(new SimpleNetObserver<MemberLevelSimpleListBean>() {
                    @Override
                    public void onSuccess(MemberLevelSimpleListBean bean) {
                        onDataLoaded(bean.list, shouldClear);
                    }
                });

    }

    /**
     * levelId is compared with equals whenever a row binds, so callers pass a non-null string.
     */
    public static void start(Context context, String memberId,String levelId) {
        Intent intent = new Intent(context, MemberLevelSimpleListActivity.class);
        intent.putExtra("member_id", memberId);
        intent.putExtra("level_id",levelId);
        context.startActivity(intent);
    }

    @Override
    protected void loadPage(String page) {
        super.loadPage(page);
        // Later pages call the same unpaged request with shouldClear false.
        loadLevels(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commonlist;
    }

    @Override
    protected String getTitleText() {
        return "会员等级";
    }

    @Override
    protected void initData() throws NullPointerException {
        super.initData();

        showLoading();
        addDefaultDivider();
        disableRefresh();
        // The extras are read before the first load so that rows bound from the response already
        // see the initial levelId.
        Intent intent = getIntent();
        memberId = intent.getStringExtra("member_id");
        levelId = intent.getStringExtra("level_id");
        loadLevels(true);

        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setText("确定");
        rightTitleView.setOnClickListener(v -> {
            // This guard blocks the server call until a level has been picked on this screen.
            if (mEvent == null) {
                PromptManager.showNormalToast("请选择会员等级");
                return;
            }
            PromptManager.showLoadingDialog(mActivity);
            MemberServiceApi.changeLevel(memberId,levelId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())//停留在主线程
                    .subscribe(new SimpleNetObserver<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            PromptManager.dismissLoadingDialog();
                            PromptManager.showInfoToast("设置成功");
                            // The event is posted only after the server accepts the change, and
                            // the screen finishes right after.
                            EventBus.getDefault().post(mEvent);
                            finish();
                        }
                    });
        });


    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadLevels(true);
    }

    @Override
    protected void initAdapter() {

        adapter = new BaseQuickAdapter<MemberLevelSimpleListBean.MemberLevelSimpleBean, BaseViewHolder>(R.layout.item_member_level_list) {
            @Override
            protected void convert(BaseViewHolder helper, MemberLevelSimpleListBean.MemberLevelSimpleBean item) {
                final IconRadioButton button = helper.getView(R.id.button);
                // The checked state is recomputed from levelId on every bind, so a recycled holder
                // does not keep the previous row's state.
                button.setChecked(levelId.equals(item.id));
                button.setText(item.name);
                button.setOnCheckChangeListener(isChecked -> {
                    if (isChecked) {
                        // Only attached child views are reset here; off-screen rows get their
                        // state from levelId when they rebind.
                        int childCount = recyclerView.getChildCount();
                        for (int index = 0; index < childCount; index++) {
                            View view = recyclerView.getChildAt(index);
                            IconRadioButton radioButton = view.findViewById(R.id.button);
                            radioButton.setChecked(false);
                        }
                        levelId = item.id;
                        mEvent = new MemberLevelSelectEvent(item.id, item.name);
                        // The loop above also unchecked this row's own button, so it is checked
                        // again here.
                        button.setChecked(true);
                    } else {
                        // Unchecking a row that is not the current selection leaves levelId and
                        // mEvent untouched.
                        if (levelId.equals(item.id)) {
                            levelId = "";
                            mEvent = null;
                        }
                    }
                });
            }
        };

    }


}
