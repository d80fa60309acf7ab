/*
 * Shows the booking statistics tab. initView sizes four cards from the screen width. loadData
 * fetches the totals on an io thread and writes the four values into the bound TextViews on the
 * main thread. The TextView fields are filled by the matching _ViewBinding class, so they must be
 * bound before the success callback runs. initData has nothing to set up.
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
import com.evtevia.shopassistant.bean.writeoff.WriteoffBookingRecordCountBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WriteoffBookingRecordCountTabFragment extends LazyBaseFragment {
    @BindView(R.id.tv_today)
    TextView tvToday;
    @BindView(R.id.tv_seven)
    TextView tvSeven;
    @BindView(R.id.tv_fourteen)
    TextView tvFourteen;
    @BindView(R.id.tv_thirty)
    TextView tvThirty;

    /**
     * Attaches an empty Bundle, so getArguments returns a Bundle rather than null for this
     * instance.
     */
    public static WriteoffBookingRecordCountTabFragment newInstance() {

        Bundle args = new Bundle();
        WriteoffBookingRecordCountTabFragment fragment = new WriteoffBookingRecordCountTabFragment();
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
        // The request runs on Schedulers.io and its result is delivered on the main thread, which
        // the setText calls need. Only onSuccess is overridden; any other outcome is left to
        // SimpleNetObserver.
        WriteoffServiceApi.getBookingStatistics()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<WriteoffBookingRecordCountBean>() {
                    @Override
                    public void onSuccess(WriteoffBookingRecordCountBean recordCountBean) {
                        // Each bean field goes straight into setText: day_7, day_14 and day_30
                        // feed the 7, 14 and 30 day views.
                        tvToday.setText(recordCountBean.today);
                        tvSeven.setText(recordCountBean.day_7);
                        tvFourteen.setText(recordCountBean.day_14);
                        tvThirty.setText(recordCountBean.day_30);
                    }
                });
    }

    /**
     * Gives all four cards the same height, half of the screen width left after 32dp. Example: a
     * 1080px wide screen at density 3 makes 32dp = 96px, so (1080 - 96) / 2 = 492px. Integer
     * division drops any odd pixel.
     */
    private void adjustCardHeight() {
        int cardHeight = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(32f)) / 2;
        int[] cardIds = new int[]{R.id.ll_today, R.id.ll_seven, R.id.ll_fourteen, R.id.ll_thirty};

        for (int cardId : cardIds) {
            // rootView must already hold the inflated layout with all four ids. A missing id
            // returns null, and the height write would then throw.
            View cardView = rootView.findViewById(cardId);
            cardView.getLayoutParams().height = cardHeight;
        }
    }
}
