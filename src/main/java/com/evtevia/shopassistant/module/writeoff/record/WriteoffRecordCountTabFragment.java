/*
 * Shows the general write-off count tab. initView resizes four cards from the screen width.
 * loadData asks WriteoffServiceApi.getVerifyCount for totals on an io thread, then on the main
 * thread writes today, seven, fourteen and thirty into the four bound TextViews. It shares its
 * layout with the booking count tab and differs only in the request and the bean field names.
 */
package com.evtevia.shopassistant.module.writeoff.record;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.api.SimpleNetObserver;
import com.evtevia.shopassistant.api.WriteoffServiceApi;
import com.evtevia.shopassistant.base.LazyBaseFragment;
import com.evtevia.shopassistant.bean.writeoff.WriteoffRecordCountBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WriteoffRecordCountTabFragment extends LazyBaseFragment {
    @BindView(R.id.tv_today)
    TextView tvToday;
    @BindView(R.id.tv_seven)
    TextView tvSeven;
    @BindView(R.id.tv_fourteen)
    TextView tvFourteen;
    @BindView(R.id.tv_thirty)
    TextView tvThirty;

    /**
     * An empty Bundle is attached so that getArguments is non-null.
     */
    public static WriteoffRecordCountTabFragment newInstance() {

        Bundle args = new Bundle();
        WriteoffRecordCountTabFragment fragment = new WriteoffRecordCountTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_writeoff_record_count_tab;
    }

    @Override
    protected void initData() throws NullPointerException {

    }

    @Override
    protected void initView(View view) {
        adjustCardHeight();
    }

    @Override
    protected void loadData() {
        // Only onSuccess is handled. The io-to-main scheduling keeps the setText calls on the UI
        // thread.
        WriteoffServiceApi.getVerifyCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<WriteoffRecordCountBean>() {
                    @Override
                    public void onSuccess(WriteoffRecordCountBean recordCountBean) {
                        tvToday.setText(recordCountBean.today);
                        tvSeven.setText(recordCountBean.seven);
                        tvFourteen.setText(recordCountBean.fourteen);
                        tvThirty.setText(recordCountBean.thirty);
                    }
                });
    }

    /**
     * All four cards get a height of (screen width - 32dp) / 2 in pixels. Example: a 720px wide
     * screen at density 2 makes 32dp = 64px, and (720 - 64) / 2 = 328px.
     */
    private void adjustCardHeight() {
        int cardHeight = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(32f)) / 2;
        int[] cardIds = new int[]{R.id.ll_today, R.id.ll_seven, R.id.ll_fourteen, R.id.ll_thirty};

        for (int cardId : cardIds) {
            // Each id must exist in rootView, because a null lookup would make the height write
            // throw.
            View cardView = rootView.findViewById(cardId);
            cardView.getLayoutParams().height = cardHeight;
        }
    }
}
