/*
 * Runs the goods-management tab: the goods-list pager with its tabs, a keyword search bar, a
 * right-hand drawer of category filters, a draggable add-goods button and a banner for goods
 * awaiting audit. It talks to the list pages only through EventBus. Search keywords are posted as
 * sticky String events, and filter changes are saved to SpManager under "goods_cate_ids" and then
 * announced with GoodsFilterChanged. Tab switches post RefreshEvent. It receives the category tree
 * as a List of CateBean and the audit counts as ShowGoodsCheckEvent. `initData` registers the
 * fragment with EventBus, and `onDestroy` unregisters it and clears all sticky events.
 */
package com.evtevia.shopassistant.module.goods;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.easy.module.customerview.IconFontTextView;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.base.LazyBaseFragment;
import com.evtevia.shopassistant.bean.goods.GoodsListBean;
import com.evtevia.shopassistant.event.CancelEvent;
import com.evtevia.shopassistant.event.GoodsFilterChanged;
import com.evtevia.shopassistant.event.RefreshEvent;
import com.evtevia.shopassistant.event.ShowGoodsCheckEvent;
import com.evtevia.shopassistant.module.goods.edit.GoodsEditActivity;
import com.evtevia.shopassistant.utils.SpManager;
import com.evtevia.shopassistant.weight.MyDragView;
import com.evtevia.shopassistant.weight.PredicateLayout;
import com.evtevia.shopassistant.weight.textplustab.TextPlusTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NavGoodsFragment extends LazyBaseFragment {

  @BindView(R.id.goodslist_viewpager) ViewPager goodsListVp;
  @BindView(R.id.sliding_tab) TextPlusTabLayout tabLayout;
  @BindView(R.id.drawer) DrawerLayout mDrawerLayout;

  //搜索
  @BindView(R.id.search_keywords) EditText etKeywords;
  @BindView(R.id.search_cancle) TextView tvSearchCancel;
  @BindView(R.id.searchbg) LinearLayout llSearchBg;

  @BindView(R.id.ll_goods_check) LinearLayout llGoodsCheck;
  @BindView(R.id.tv_goods_check) TextView tvGoodsCheck;

  //分类

  @BindView(R.id.plFilterCate) PredicateLayout plFilterCate;
  @BindView(R.id.linFilterCate2) LinearLayout linFilterCate2;
  @BindView(R.id.linFilterCate3) LinearLayout linFilterCate3;
  @BindView(R.id.svCategory1) NestedScrollView svCategory1;
  @BindView(R.id.svCategory2) NestedScrollView svCategory2;
  @BindView(R.id.svCategory3) NestedScrollView svCategory3;

  @BindView(R.id.tv_filter_text) TextView tvFilterText;
  @BindView(R.id.tv_filter_icon) IconFontTextView tvFilterIcon;

  private List<GoodsListBean.CateBean> cateList;


  /**
   * `isSearching` is true while the soft keyboard is open. `hasSearchKeyword` is true from a
   * submitted search until `resetSearch` runs.
   */
  private boolean isSearching = false;
  private boolean hasSearchKeyword = false;
  /**
   * This and the next field are read once when the fragment is constructed, so later changes to
   * SpManager are not seen through them.
   */
  private boolean isChildMerchant = SpManager.isMerch();
  private boolean isSimpleMode = SpManager.isStore();

  /**
   * Null until `setupDragView` runs, which is why `setDragViewVisible` checks it.
   */
  private TextView addTextView;
  /**
   * Used as a set of ids, with key and value equal: the ids of the checked boxes at the current
   * filter level.
   */
  private Map<String, String> selectedCateIds = new HashMap<>();
  /**
   * Tree depth from 1 to 3, taken from the first category in `onReceiveGoodsFilterData`; it picks
   * the container that is shown and the one `resetFilter` searches.
   */
  private int filterLevel = 1;

  public static NavGoodsFragment newInstance() {
    Bundle args = new Bundle();
    NavGoodsFragment fragment = new NavGoodsFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_nav_goods;
  }

  @Override
  protected String getTitle() {
    return "商品管理";
  }

  private void updateFilterState() {
    StringBuilder demo = new StringBuilder();
    // The ids are joined with commas in HashMap iteration order, which is unspecified, so
    // {"3","7"} may be saved as "3,7" or "7,3".
    for (String key : selectedCateIds.keySet()) {
      if (demo.length() > 0) {
        demo.append(",");
      }
      demo.append(key);
    }

    if (selectedCateIds.keySet().size() > 0) {
      tvFilterText.setTextColor(getResources().getColor(R.color.m));
      tvFilterIcon.setTextColor(getResources().getColor(R.color.m));
    } else {
      tvFilterText.setTextColor(getResources().getColor(R.color.d2));
      tvFilterIcon.setTextColor(getResources().getColor(R.color.d2));
    }

    // The ids are saved before the event is posted, so subscribers reading SpManager on
    // GoodsFilterChanged see the new selection.
    SpManager.putString("goods_cate_ids", demo.toString());
    EventBus.getDefault().post(new GoodsFilterChanged());
  }

  @Override
  protected void initData() throws NullPointerException {
    // Registration must come before any category list or audit event is posted, or this fragment
    // misses it.
    EventBus.getDefault().register(this);
  }

  private void updateSearchViews() {
    // The cancel text shows while typing or while a keyword is applied, but the dim background
    // shows only while the keyboard is open.
    tvSearchCancel.setVisibility((isSearching || hasSearchKeyword) ? View.VISIBLE : View.GONE);
    llSearchBg.setVisibility(isSearching ? View.VISIBLE : View.GONE);
  }

  private void resetSearch() {
    // The views are refreshed with the current flags before `isSearching` is cleared, and the
    // keyboard listener refreshes them again once the keyboard height drops to zero.
    updateSearchViews();
    KeyboardUtils.hideSoftInput(mActivity);
    isSearching = false;
    CancelEvent cancelEvent = new CancelEvent();
    // CancelEvent is posted on every reset, even when no keyword was applied.
    EventBus.getDefault().post(cancelEvent);

    if (hasSearchKeyword) {
      hasSearchKeyword = false;
      etKeywords.setText("");
      tvSearchCancel.setVisibility(View.GONE);
      // An empty sticky string replaces the previous keyword, so list pages that subscribe later
      // also start unfiltered.
      EventBus.getDefault().postSticky("");
    }
  }

  private void performSearch() {
    isSearching = false;
    KeyboardUtils.hideSoftInput(mActivity);
    // Posted sticky, so a list page created or registered later still receives the latest keyword;
    // an empty box posts "".
    EventBus.getDefault().postSticky(etKeywords.getText().toString());
  }

  private void setupDragView() {
    addTextView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.view_addtextview, null);
    // In simple mode the button is inflated but hidden and given neither a click handler nor drag
    // behaviour.
    if (isSimpleMode) {
      addTextView.setVisibility(View.GONE);
    } else {
      addTextView.setOnClickListener(this::openAddGoods);
      new MyDragView.Builder().setActivity(mActivity)
          .setDraggable(true)
          .setDragView(addTextView)
          .build();
    }
  }

  private void openAddGoods(View view) {
    GoodsEditActivity.startNew(mActivity);
  }

  @Override
  protected void loadData() {

  }

  public void openDrawer() {
    mDrawerLayout.openDrawer(GravityCompat.END);
  }

  @Override
  protected void initView(View view) {
    setupDragView();
    backButton.setVisibility(View.GONE);
    etKeywords.setHint("请输入商品名称");
    // The child fragment manager makes the list pages belong to this fragment rather than to the
    // activity.
    goodsListVp.setAdapter(new GoodsPagerAdapter(getChildFragmentManager()));
    tabLayout.setViewPager(goodsListVp);

    tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
      @Override
      public void onTabSelect(int position) {
        // Every tab switch asks the list pages to refresh with `refreshList` set to 0, while
        // reselecting the current tab does nothing.
        RefreshEvent event = new RefreshEvent();
        event.refreshList = 0;
        EventBus.getDefault().post(event);
      }

      @Override
      public void onTabReselect(int position) {
      }
    });

    etKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          hasSearchKeyword = true;
          performSearch();
        }
        // Returning true consumes every editor action, but only the search action submits the
        // keyword.
        return true;
      }
    });

    mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
      @Override
      public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
      }

      @Override
      public void onDrawerOpened(@NonNull View drawerView) {
        // The add button is hidden while the drawer is open and shown again when it closes.
        setDragViewVisible(false);
      }

      @Override
      public void onDrawerClosed(@NonNull View drawerView) {
        setDragViewVisible(true);
      }

      @Override
      public void onDrawerStateChanged(int newState) {
        Log.d("addDrawerListener", "onDrawerStateChanged() called with: newState = [" + newState + "]");
      }
    });
  }

  public void setDragViewVisible(boolean visible) {
    if (addTextView != null) {
      addTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().removeAllStickyEvents();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe
  public void onReceiveGoodsFilterData(List<GoodsListBean.CateBean> list) {
    cateList = list;
    if (list == null) return;
    if (list.size() == 0) return;
    if ("-1".equals(list.get(0).id)) {
      list.remove(0);
    }
    if (list.isEmpty()) return;

    // Depth comes from the first category only: if its first child has children the depth is 3, if
    // it has children but its first child has none the depth is 2, and otherwise it is 1.
    if (list.get(0).children == null || list.get(0).children.isEmpty()) {
      filterLevel = 1;
    } else if (list.get(0).children.get(0).children == null
        || list.get(0).children.get(0).children.isEmpty()) {
      filterLevel = 2;
    } else {
      filterLevel = 3;
    }
    svCategory1.setVisibility(filterLevel == 1 ? View.VISIBLE : View.GONE);
    svCategory2.setVisibility(filterLevel == 2 ? View.VISIBLE : View.GONE);
    svCategory3.setVisibility(filterLevel == 3 ? View.VISIBLE : View.GONE);

    if (filterLevel == 1) {
      // Each level's container is filled only once, so later lists for an already built level are
      // ignored.
      if (plFilterCate.getChildCount() > 0) return;
      plFilterCate.setDividerLine(24);
      plFilterCate.setDividerCol(16);
      for (final GoodsListBean.CateBean cate : list) {
        final CheckBox checkBox = (CheckBox) LayoutInflater.from(mActivity).inflate(R.layout.item_goods_filter_group_child_cb, plFilterCate, false);
        checkBox.setText(cate.title);
        checkBox.setTag(cate.id);
        checkBox.setOnClickListener(v -> onCateChecked(checkBox, cate, v));
        plFilterCate.addView(checkBox);
      }
    } else if (filterLevel == 2) {
      if (linFilterCate2.getChildCount() > 0) return;
      for (final GoodsListBean.CateBean cate : list) {
        View childrenView = LayoutInflater.from(mActivity).inflate(R.layout.item_goods_filter_group_child, linFilterCate2, false);
        PredicateLayout preLayout = childrenView.findViewById(R.id.preLayout);
        TextView txtChildName = childrenView.findViewById(R.id.txtChildName);
        txtChildName.setText(cate.title);
        preLayout.setDividerLine(24);
        preLayout.setDividerCol(16);

        // At level 2 every category must have a non-null children list, and at level 3 every child
        // must have one too.
        for (final GoodsListBean.CateBean.ChildrenBean child : cate.children) {
          final CheckBox checkBox = (CheckBox) LayoutInflater.from(mActivity).inflate(R.layout.item_goods_filter_group_child_cb, preLayout, false);
          checkBox.setText(child.title);
          checkBox.setTag(child.id);
          checkBox.setOnClickListener(v -> onChildCateChecked(checkBox, child, v));
          preLayout.addView(checkBox);
        }
        linFilterCate2.addView(childrenView);
      }
    } else {
      if (linFilterCate3.getChildCount() > 0) return;
      for (final GoodsListBean.CateBean cate : list) {

        final View groupView = LayoutInflater.from(mActivity).inflate(R.layout.item_goods_filter_group, linFilterCate3, false);

        final LinearLayout linGroupName = groupView.findViewById(R.id.linGroupName);

        final TextView iconTxtArrow = groupView.findViewById(R.id.iconTxtArrow);

        TextView txtGroupName = groupView.findViewById(R.id.txtGroupName);
        txtGroupName.setText(cate.title);

        LinearLayout linChildren = groupView.findViewById(R.id.linChildren);
        for (GoodsListBean.CateBean.ChildrenBean child : cate.children) {
          View childrenView = LayoutInflater.from(mActivity).inflate(R.layout.item_goods_filter_group_child, linChildren, false);
          PredicateLayout preLayout = childrenView.findViewById(R.id.preLayout);
          preLayout.setDividerLine(24);
          preLayout.setDividerCol(16);
          TextView txtChildName = childrenView.findViewById(R.id.txtChildName);
          txtChildName.setText(child.title);
          for (final GoodsListBean.CateBean.ChildrenBean subChild : child.children) {
            final CheckBox checkBox = (CheckBox) LayoutInflater.from(mActivity).inflate(R.layout.item_goods_filter_group_child_cb, preLayout, false);
            checkBox.setText(subChild.title);
            checkBox.setTag(subChild.id);
            checkBox.setOnClickListener(v -> onSubChildCateChecked(checkBox, subChild, v));
            preLayout.addView(checkBox);
          }
          linChildren.addView(childrenView);
        }

        // Group headers work as an accordion through `toggleGroup`.
        linGroupName.setOnClickListener(v -> toggleGroup(linChildren, linGroupName, iconTxtArrow, v));
        linFilterCate3.addView(groupView);
      }
    }
  }

  private void onKeyboardHeightChanged(int height) {
    // Any keyboard height above zero counts as searching.
    isSearching = height > 0;
    updateSearchViews();
  }

  // 一级分类 checkbox 点击事件
  private void onCateChecked(CheckBox checkBox, GoodsListBean.CateBean cate, View v) {
    // A CheckBox toggles its state before its click listener runs, so `isChecked` is already the
    // new state. The same holds in the next two handlers.
    if (checkBox.isChecked()) {
      selectedCateIds.put(cate.id, cate.id);
    } else {
      selectedCateIds.remove(cate.id);
    }
    updateFilterState();
  }

  // 二级分类 checkbox 点击事件
  private void onChildCateChecked(CheckBox checkBox, GoodsListBean.CateBean.ChildrenBean cate, View v) {
    if (checkBox.isChecked()) {
      selectedCateIds.put(cate.id, cate.id);
    } else {
      selectedCateIds.remove(cate.id);
    }
    updateFilterState();
  }

  // 三级分类 checkbox 点击事件
  private void onSubChildCateChecked(CheckBox checkBox, GoodsListBean.CateBean.ChildrenBean cate, View v) {
    if (checkBox.isChecked()) {
      selectedCateIds.put(cate.id, cate.id);
    } else {
      selectedCateIds.remove(cate.id);
    }
    updateFilterState();
  }

  private void toggleGroup(LinearLayout linChildren, LinearLayout linGroupName, TextView iconTxtArrow, View v) {
    // Opening a group first closes the one other open group; at most one is open at a time, so
    // stopping at the first match is enough.
    if (linChildren.getVisibility() == View.VISIBLE) {
      linChildren.setVisibility(View.GONE);
      linGroupName.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
      iconTxtArrow.setText(R.string.iconfont_arrow_right);
    } else {
      for (int i = 0; i < linFilterCate3.getChildCount(); i++) {
        if (linFilterCate3.getChildAt(i).findViewById(R.id.linChildren).getVisibility() == View.VISIBLE) {
          linFilterCate3.getChildAt(i).findViewById(R.id.linChildren).setVisibility(View.GONE);
          ((TextView) linFilterCate3.getChildAt(i).findViewById(R.id.iconTxtArrow)).setText(R.string.iconfont_arrow_right);
          linFilterCate3.getChildAt(i).findViewById(R.id.linGroupName).setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
          break;
        }
      }
      linChildren.setVisibility(View.VISIBLE);
      // The open group's header is tinted, and closing it resets the header to white.
      linGroupName.setBackgroundColor(Color.parseColor("#f1f1f1"));
      iconTxtArrow.setText(R.string.iconfont_arrow_down);
    }
  }

  @Subscribe
  public void onShowGoodsCheck(ShowGoodsCheckEvent event) {
    // The banner is hidden first, so it stays hidden unless one of the branches below finds a
    // nonzero count.
    llGoodsCheck.setVisibility(View.GONE);
    // Store mode is read live here, unlike the cached `isChildMerchant`, and it never shows the
    // banner.
    if (SpManager.isStore()) {
      return;
    }
    if (isChildMerchant) {
      // A child merchant sees its own pending and refused counts under a fixed notice line; other
      // merchants see the count of merchant goods awaiting their audit.
      if (event.audit_goods > 0 || event.audit_refuse_goods > 0) {
        llGoodsCheck.setVisibility(View.VISIBLE);
        tvGoodsCheck.setText("子商户商品需要主商城审核通过方可上架销售\r\n"
            + getString(
            R.string.merch_check_goods_child,
            String.valueOf(event.audit_goods),
            String.valueOf(event.audit_refuse_goods)));
      }
    } else if (event.merch_audit_goods_count > 0) {
      llGoodsCheck.setVisibility(View.VISIBLE);
      tvGoodsCheck.setText(
          getString(R.string.merch_check_goods, String.valueOf(event.merch_audit_goods_count)));
    }
  }

  @Override protected void onVisible() {
    super.onVisible();
    // The keyboard listener is registered each time the fragment becomes visible.
    KeyboardUtils.registerSoftInputChangedListener(mActivity, this::onKeyboardHeightChanged);
  }

  @OnClick({
      R.id.search_cancle
  }) void cancelSearch() {
    resetSearch();
  }

  @OnClick({
      R.id.txtReset
  }) void resetFilter() {
    // Only the current level's container is searched, and `findViewWithTag` matches by `equals` on
    // the id strings set as tags.
    if (filterLevel == 1) {
      for (String key : selectedCateIds.keySet()) {
        ((CheckBox) plFilterCate.findViewWithTag(key)).setChecked(false);
      }
    } else if (filterLevel == 2) {
      for (String key : selectedCateIds.keySet()) {
        ((CheckBox) linFilterCate2.findViewWithTag(key)).setChecked(false);
      }
    } else if (filterLevel == 3) {
      for (String key : selectedCateIds.keySet()) {
        ((CheckBox) linFilterCate3.findViewWithTag(key)).setChecked(false);
      }
    }

    // The map is cleared after the loops so that iterating its keys does not conflict with
    // removals. `updateFilterState` then saves "" and posts the change.
    selectedCateIds.clear();
    updateFilterState();
  }

  @OnClick({ R.id.txtConfirm }) void confirmFilter() {
    // Each checkbox tap already applies the filter, so confirming only closes the drawer.
    mDrawerLayout.closeDrawers();
  }

  @OnClick({
      R.id.searchbg
  }) void hintSearch() {
    // `isSearching` is not cleared here; the keyboard listener clears it once the keyboard closes.
    updateSearchViews();
    KeyboardUtils.hideSoftInput(mActivity);
  }

  @OnClick({
      R.id.tv_goods_audit
  }) void handleAudit(View view) {
    // The audit entry opens the audit list activity.
    ActivityUtils.startActivity(GoodsAuditListActivity.class);
  }

  @OnClick(R.id.ll_drawer) void toOpenDrawer() {
    openDrawer();
  }
}
