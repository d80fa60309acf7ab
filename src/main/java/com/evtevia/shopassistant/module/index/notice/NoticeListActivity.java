/*
 * Shows shop announcements page by page from ShopServiceApi.getNoticeList, each row giving the
 * title and creation time, and opens a hint dialog with a notice's text when its row is tapped.
 * The first load, pull-to-refresh and loading a further page all go through loadNotices. It
 * requests the page held in currentPage on an IO thread and passes the list to onDataLoaded on the
 * main thread, marked either as a refresh or as an appended page.
 */
package com.evtevia.shopassistant.module.index.notice;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.shop.ShopServiceApi;
import com.evtevia.shopassistant.base.BaseListActivity;
import com.evtevia.shopassistant.bean.shop.NoticeListBean;
import com.evtevia.shopassistant.utils.PromptManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Shop announcements, page by page; tapping one shows its text.
 */
public class NoticeListActivity extends BaseListActivity<NoticeListBean.ListBean> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_list;
    }

    @Override
    protected String getTitleText() {
        return "店铺公告";
    }

    @Override
    protected void initAdapter() {
        // The platform two-line list item supplies text1 and text2, so no layout of the app's own
        // is needed for a row.
        adapter = new BaseQuickAdapter<NoticeListBean.ListBean, BaseViewHolder>(android.R.layout.simple_list_item_2) {
            @Override
            protected void convert(BaseViewHolder helper, NoticeListBean.ListBean item) {
                helper.setText(android.R.id.text1, item.title)
                        .setText(android.R.id.text2, item.create_time);
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            NoticeListBean.ListBean item = adapter.getItem(position);
            // content_text is the notice without markup; the description stands in when it is empty.
            PromptManager.showHintDialog(mActivity, item.title,
                    TextUtils.isEmpty(item.content_text) ? item.description : item.content_text);
        });
    }

    @Override
    protected void initData() throws NullPointerException {
        super.initData();
        // The loading indicator is shown only on the first load; refresh and paging rely on the
        // base class's own indicators.
        showLoading();
        loadNotices(true);
    }

    @Override
    protected void loadPage(String page) {
        // loadNotices reads currentPage, so the base class handles the page first and the request
        // is sent after it.
        super.loadPage(page);
        loadNotices(false);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadNotices(true);
    }

    private void loadNotices(boolean isRefresh) {
        // The page number is sent as text, for example page 2 becomes "2".
        ShopServiceApi.getNoticeList(String.valueOf(currentPage))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<NoticeListBean>() {
                    @Override
                    public void onSuccess(NoticeListBean bean) {
                        // isRefresh comes from the caller: true replaces the list, and false
                        // appends a page to it.
                        onDataLoaded(bean.list, isRefresh);
                    }
                });
    }
}
