/*
 * Paged list of message-center messages, with a clear-all action in the title bar. loadList
 * requests pages using the inherited currentPage, and its refresh flag tells onDataLoaded whether
 * the result is a fresh first load or a further page. Tapping a row or its show-detail label opens
 * the detail screen and marks that row read locally, which hides its red dot without any server
 * call here.
 */
package com.evtevia.shopassistant.module.msgCenter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.MsgCenterServiceApi;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.base.BaseListActivity;
import com.evtevia.shopassistant.bean.msgCenter.MsgCenterListBean;
import com.evtevia.shopassistant.utils.PromptManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MsgCenterListActivity extends BaseListActivity<MsgCenterListBean.MsgCenterBean> {
    @Override
    protected void initData() throws NullPointerException {
        super.initData();
        // Shows the loading state before the first request, and turns the right title text into
        // the clear button.
        showLoading();
        TextView rightTitle = findViewById(R.id.comm_title_right_text);
        rightTitle.setText("清空");
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setOnClickListener(this::onClearClick);
        loadList(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commonlist;
    }

    @Override
    protected String getTitleText() {
        return "消息中心";
    }

    @Override
    protected void initAdapter() {
        adapter = new BaseQuickAdapter<MsgCenterListBean.MsgCenterBean, BaseViewHolder>(R.layout.item_msg_center) {

            @Override
            protected void convert(BaseViewHolder baseViewHolder, MsgCenterListBean.MsgCenterBean msgCenterBean) {
                // The red dot is visible only while the message is unread.
                baseViewHolder.setText(R.id.txt_title, msgCenterBean.getTitle())
                        .setText(R.id.txt_desc, msgCenterBean.getBody())
                        .setText(R.id.txt_time, msgCenterBean.getCreate_time())
                        .setVisible(R.id.view_red, !msgCenterBean.isRead());
                // Registers txt_showDetail as a child-click target, so taps on it reach
                // onItemChildClick rather than the row click.
                baseViewHolder.addOnClickListener(R.id.txt_showDetail);
            }
        };
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    /**
     * Uses the adapter field, which the parameter of the same name hides; position indexes its
     * data list. The read flag is set locally, and notifyItemChanged rebinds the row so its red
     * dot disappears.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MsgCenterDetailActivity.start(this, this.adapter.getData().get(position).getId(), true);
        this.adapter.getData().get(position).setRead(true);
        this.adapter.notifyItemChanged(position);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        //进入详情界面，并取消当前item的红点
        MsgCenterDetailActivity.start(this, this.adapter.getData().get(position).getId(), true);
        this.adapter.getData().get(position).setRead(true);
        this.adapter.notifyItemChanged(position);
    }

    @Override
    protected void loadPage(String page) {
        super.loadPage(page);
        loadList(false);
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        loadList(true);
    }

    private void loadList(boolean refresh) {
        // The refresh value is captured by the observer and handed on with the list, so each
        // response keeps the mode it was requested with.
        MsgCenterServiceApi.getMessageList(String.valueOf(currentPage)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<MsgCenterListBean>() {
                    @Override
                    public void onSuccess(MsgCenterListBean model) {
                        onDataLoaded(model.list, refresh);
                    }
                });
    }

    private void onClearClick(View view) {
        // Nothing happens until the prompt is confirmed. After a successful clear, the list
        // reloads from the first page as a refresh.
        PromptManager.showPromptDialog(mActivity, "您确认要清空消息列表吗?", new PromptManager.OnPromptDialogListener() {
            @Override
            public void onConfirm() {
                PromptManager.dismissPromptDialog();
                PromptManager.showLoadingDialog(mActivity);
                MsgCenterServiceApi.clearMessages().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SimpleNetObserver<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse model) {
                                PromptManager.dismissLoadingDialog();
                                PromptManager.showSuccess("清空成功");
                                loadList(true);
                            }
                        });
            }

            @Override
            public void onCancel() {

            }
        });

    }
}
