/*
 * Hosts a two-tab pager of write-off records and statistics, plus a search bar that filters the
 * records tab. The type extra, read in findViews, picks which list and count fragments initData
 * creates. The same type decides which list fragment receives search and resetSearch calls. Two
 * flags drive the search bar: searching follows whether the soft keyboard is open, and
 * searchSubmitted records that a filter is active; updateSearchViews turns them into visibility.
 * The soft-input listener registered in findViews is removed in onDestroy.
 */
package com.evtevia.shopassistant.module.writeoff.record;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.adapter.SimpleTabPagerAdapter;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.utils.PromptManager;
import com.evtevia.shopassistant.weight.textplustab.TextPlusTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 核销记录，按 type 区分： ""、"timegoods"、"bookingGoods"
 */
public class WriteoffRecordActivity extends BaseActivity {
    @BindView(R.id.searchbg)
    LinearLayout llSearchBg;
    @BindView(R.id.search_keywords)
    EditText etKeywords;
    @BindView(R.id.search_cancle)
    TextView tvSearchCancel;
    @BindView(R.id.sliding_tab)
    TextPlusTabLayout mPlusTabLayout;
    @BindView(R.id.vp_record)
    ViewPager vpRecord;
    /**
     * searching is true while the soft keyboard is open. searchSubmitted is true from a submitted
     * search until cancelSearch.
     */
    private boolean searching = false;
    private boolean searchSubmitted = false;
    private String type = "";
    /**
     * Only the list fragment of the chosen type is kept, and search and cancel are routed to it.
     * The other two fields stay null.
     */
    private WriteoffRecordListTabFragment listFragment;
    private WriteoffTimeGoodsRecordListTabFragment timeGoodsFragment;
    private WriteoffBookingRecordListTabFragment bookingFragment;

    /**
     * Stores type under the extra "type", which findViews reads back.
     */
    public static void start(Context context, String type) {

        Intent intent = new Intent(context, WriteoffRecordActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_writeoff_record;
    }

    @Override
    protected String getTitleText() {
        return "核销记录";
    }

    @Override
    protected void initData() throws NullPointerException {
        // Both titles are always passed. With type "", the first tab is the record list and the
        // second is the count tab.
        String[] titles = new String[]{"核销记录", "核销统计"};
        List<Fragment> fragmentList = new ArrayList<>();
        // Any other value, including null, adds no fragment.
        if ("".equals(type)) {
            fragmentList.add(listFragment = WriteoffRecordListTabFragment.newInstance());
            fragmentList.add(WriteoffRecordCountTabFragment.newInstance());
        } else if ("timegoods".equals(type)) {
            fragmentList.add(timeGoodsFragment = WriteoffTimeGoodsRecordListTabFragment.newInstance());
            fragmentList.add(WriteoffTimeGoodsRecordCountTabFragment.newInstance());
        } else if ("bookingGoods".equals(type)) {
            fragmentList.add(bookingFragment = WriteoffBookingRecordListTabFragment.newInstance());
            fragmentList.add(WriteoffBookingRecordCountTabFragment.newInstance());
        }

        vpRecord.setAdapter(new SimpleTabPagerAdapter(getSupportFragmentManager(), fragmentList, titles));
        mPlusTabLayout.setViewPager(vpRecord);
    }

    @Override
    protected void findViews() {
        // initData reads type, so findViews must run before it. Every caller passes the type
        // through start().
        type = getIntent().getStringExtra("type");

        etKeywords.setHint("请输入商品名称或订单编号");
        etKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action submits. Every action returns true, so the event
                // is treated as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchSubmitted = true;
                    performSearch();
                }
                return true;
            }
        });

        KeyboardUtils.registerSoftInputChangedListener(mActivity, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // Keyboard changes are ignored while a PromptManager dialog is showing, so the
                // search bar state stays as it was.
                if (!PromptManager.isViewDialogShowing()) {
                    // A positive keyboard height means the keyboard is open.
                    searching = height > 0;
                    updateSearchViews();
                }
            }
        });
    }

    private void updateSearchViews() {
        // Cancel stays visible after the keyboard closes while a submitted search is active. The
        // background overlay shows only while the keyboard is open.
        tvSearchCancel.setVisibility(searching || searchSubmitted ? View.VISIBLE : View.GONE);
        llSearchBg.setVisibility(searching ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.search_cancle)
    void cancelSearch() {
        searching = false;
        KeyboardUtils.hideSoftInput(mActivity);

        // Text and focus are cleared before the list is reset.
        etKeywords.setText("");
        etKeywords.clearFocus();

        tvSearchCancel.setVisibility(View.GONE);
        // The list is reloaded only if a search was submitted, so cancelling an unsent query sends
        // no request. For an unmatched type, no fragment is called.
        if (searchSubmitted) {
            searchSubmitted = false;
            if ("".equals(type)) {
                listFragment.resetSearch();
            } else if ("timegoods".equals(type)) {
                timeGoodsFragment.resetSearch();
            } else if ("bookingGoods".equals(type)) {
                bookingFragment.resetSearch();
            }
        }
    }

    @OnClick(R.id.searchbg)
    void handleSearchBg() {
        // Only the flag and the keyboard change here; updateSearchViews is left to the soft-input
        // listener.
        searching = false;
        KeyboardUtils.hideSoftInput(mActivity);
    }

    private void performSearch() {
        searching = false;
        KeyboardUtils.hideSoftInput(mActivity);
        // The keyword is sent as typed, so an empty box still runs a search with "".
        String keyword = etKeywords.getText().toString();
        if ("".equals(type)) {
            listFragment.search(keyword);
        } else if ("timegoods".equals(type)) {
            timeGoodsFragment.search(keyword);
        } else if ("bookingGoods".equals(type)) {
            bookingFragment.search(keyword);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in findViews for this activity.
        KeyboardUtils.unregisterSoftInputChangedListener(mActivity);
    }

}
