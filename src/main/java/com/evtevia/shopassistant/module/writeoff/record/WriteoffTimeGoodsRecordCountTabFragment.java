/*
 * Shows four write-off counts, for today and for the last 7, 14 and 30 days, from
 * WriteoffServiceApi.getTimeGoodsStatistics in a grid of four cells. initView sizes the cells and
 * sets their labels. loadData fills the count views on the main thread when the request succeeds.
 * The TextView fields are bound through their BindView ids.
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
import com.evtevia.shopassistant.bean.writeoff.WriteoffTimeGoodsRecordCountBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WriteoffTimeGoodsRecordCountTabFragment extends LazyBaseFragment {

    @BindView(R.id.tv_today)
    TextView tvToday;
    @BindView(R.id.tv_seven)
    TextView tvSeven;
    @BindView(R.id.tv_fourteen)
    TextView tvFourteen;
    @BindView(R.id.tv_thirty)
    TextView tvThirty;
    @BindView(R.id.tv_today_text)
    TextView tvTodayText;
    @BindView(R.id.tv_7day_text)
    TextView tv7TodayText;
    @BindView(R.id.tv_14day_text)
    TextView tv14TodayText;
    @BindView(R.id.tv_30day_text)
    TextView tv30TodayText;

    public WriteoffTimeGoodsRecordCountTabFragment() {
        // Required empty public constructor
    }

    public static WriteoffTimeGoodsRecordCountTabFragment newInstance() {
        Bundle args = new Bundle();

        WriteoffTimeGoodsRecordCountTabFragment fragment = new WriteoffTimeGoodsRecordCountTabFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initData() throws NullPointerException {

    }

    @Override
    protected void initView(View view) {
        // Runs before the labels are set and relies on rootView already holding the inflated
        // layout.
        adjustItemHeight();

        tvTodayText.setText("今日核销(次)");
        tv7TodayText.setText("7日核销(次)");
        tv14TodayText.setText("14日核销(次)");
        tv30TodayText.setText("30日核销(次)");
    }

    @Override
    protected void loadData() {
        WriteoffServiceApi.getTimeGoodsStatistics().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleNetObserver<WriteoffTimeGoodsRecordCountBean>() {
                    @Override
                    public void onSuccess(WriteoffTimeGoodsRecordCountBean recordCountBean) {
                        // Each count's text comes straight from the matching bean field. These
                        // views are written only here, so a failed request leaves the earlier
                        // values in place.
                        tvToday.setText(recordCountBean.today);
                        tvSeven.setText(recordCountBean.day_7);
                        tvFourteen.setText(recordCountBean.day_14);
                        tvThirty.setText(recordCountBean.day_30);

                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_writeoff_record_count_tab;
    }

    private void adjustItemHeight() {
        // Computes half of the screen width less 32dp and uses it as each cell's height. For
        // example, a 1080px screen at 3x density gives (1080 - 96) / 2 = 492px.
        int width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(32)) / 2;
        int[] ids = new int[]{R.id.ll_today, R.id.ll_seven, R.id.ll_fourteen, R.id.ll_thirty};
        // The loop bound of 4 matches the length of ids. If an id is missing from the layout,
        // findViewById returns null and the next line throws.
        for (int i = 0; i < 4; i++) {
            View ll = rootView.findViewById(ids[i]);
            // Changes the existing layout params in place without calling setLayoutParams, so the
            // new height applies on the next layout pass.
            ll.getLayoutParams().height = width;
        }
    }
}
