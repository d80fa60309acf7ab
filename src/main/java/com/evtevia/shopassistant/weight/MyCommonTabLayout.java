/*
 * Lays out a row of equal-width tabs and keeps one fragment visible per selected tab. Each tab is
 * a FrameLayout that holds an icon-and-title column plus a badge, and the three TextViews are
 * stored in the tab's tag as [icon, title, badge]. The selection and badge methods read that array
 * by position. setTabData has to run first: it supplies the fragment manager and container, and it
 * adds every fragment hidden in one transaction. A tap goes through onTabClick, then
 * setCurrentTab, which recolors every tab and, only when the index changed, runs showFragment to
 * show one fragment and hide the rest. After setTabData no tab is selected and no fragment shows
 * until setCurrentTab is called.
 */
package com.evtevia.shopassistant.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.easy.module.customerview.IconFontTextView;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.module.nav.IconTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar: one tab per entry (icon glyph over title, with a red unread-count dot), each
 * showing its fragment in the container while the other tabs' fragments are hidden.
 */
public class MyCommonTabLayout extends LinearLayout {
    /**
     * Tabs in position order; index i here is the same index used in fragments and passed to the
     * listener.
     */
    private final List<View> tabViews = new ArrayList<>();
    /**
     * The caller's list itself, as given to setTabData. It may be shorter than the tab list or
     * hold nulls, and showFragment allows for both.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Stays null until setTabData runs, and showFragment does nothing while it is null.
     */
    private FragmentManager fragmentManager;
    private int containerId;
    /**
     * -1 means nothing is selected, so the first setCurrentTab(0) counts as a change and shows
     * fragment 0.
     */
    private int currentTab = -1;
    private OnTabSelectListener listener;

    public MyCommonTabLayout(Context context) {
        this(context, null);
    }

    public MyCommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Builds one tab per entry; fragments.get(i) belongs to tab i. All fragments are added to the
     * container of activity at once, hidden, so showing one tells it it became visible.
     */
    public void setTabData(ArrayList<? extends IconTabEntity> tabs, FragmentActivity activity, int containerId,
            ArrayList<Fragment> fragments) {
        this.fragmentManager = activity.getSupportFragmentManager();
        this.containerId = containerId;
        this.fragments = fragments;
        // Rebuilding drops the old tabs and resets the selection, so a later setCurrentTab shows
        // its fragment even if it picks the same index as before.
        removeAllViews();
        tabViews.clear();
        currentTab = -1;
        for (int i = 0; i < tabs.size(); i++) {
            View tab = createTab(tabs.get(i));
            final int index = i;
            tab.setOnClickListener(v -> onTabClick(index));
            // Width 0 with weight 1 gives every tab an equal share of the bar's width.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabViews.add(tab);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            // Fragments that are already added are skipped so they are not added a second time.
            // Each new one is tagged by position, for example "tab_2".
            if (fragments.get(i) != null && !fragments.get(i).isAdded()) {
                // Everything starts hidden; showFragment is what makes exactly one fragment
                // appear.
                transaction.add(containerId, fragments.get(i), "tab_" + i).hide(fragments.get(i));
            }
        }
        // Commits even after the activity has saved its state; the cost is that this transaction
        // can be lost if that state is restored later.
        transaction.commitAllowingStateLoss();
    }

    private View createTab(IconTabEntity entity) {
        Context context = getContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        content.setGravity(Gravity.CENTER);
        TextView icon = new IconFontTextView(context);
        // The icon string goes through Html.fromHtml, so a character reference in it becomes the
        // glyph the icon font draws.
        icon.setText(Html.fromHtml(entity.getIcon()));
        icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        icon.setGravity(Gravity.CENTER);
        TextView title = new TextView(context);
        title.setText(entity.getTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        title.setGravity(Gravity.CENTER);
        content.addView(icon);
        content.addView(title);

        TextView badge = new TextView(context);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        // The badge is at least 16dp in both directions, and its corner radius is half of that. A
        // one-digit count is therefore a circle, and longer text widens it into a pill.
        int minSize = ConvertUtils.dp2px(16);
        badge.setMinWidth(minSize);
        badge.setMinHeight(minSize);
        badge.setPadding(ConvertUtils.dp2px(4), 0, ConvertUtils.dp2px(4), 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(minSize / 2f);
        badge.setBackground(background);
        badge.setVisibility(GONE);

        FrameLayout tab = new FrameLayout(context);
        tab.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // The badge is anchored at the top centre, then moved 28dp right and 2dp down from there.
        badgeParams.leftMargin = ConvertUtils.dp2px(28);
        badgeParams.topMargin = ConvertUtils.dp2px(2);
        tab.addView(badge, badgeParams);
        // setCurrentTab reads items 0 and 1 of this array, and showMsg and hideMsg read item 2, so
        // the order must stay.
        tab.setTag(new TextView[]{icon, title, badge});
        return tab;
    }

    private void onTabClick(int index) {
        // Tapping the tab that is already selected only reports a reselect; the fragments are left
        // alone.
        if (index == currentTab) {
            if (listener != null) {
                listener.onTabReselect(index);
            }
            return;
        }
        // The selection is updated before the listener is told, so getCurrentTab() already returns
        // index inside onTabSelect.
        setCurrentTab(index);
        if (listener != null) {
            listener.onTabSelect(index);
        }
    }

    /**
     * Selects the tab and shows its fragment; the listener is not called.
     */
    public void setCurrentTab(int index) {
        // Out-of-range indexes, including -1, are ignored and leave the current selection as it
        // is.
        if (index < 0 || index >= tabViews.size()) {
            return;
        }
        // Colors are reapplied on every call, but the fragment transaction runs only when the
        // index actually changes.
        boolean changed = index != currentTab;
        currentTab = index;
        // The first color goes to the selected tab's icon and title, the second to every other
        // tab.
        int selected = ContextCompat.getColor(getContext(), R.color.m);
        int normal = ContextCompat.getColor(getContext(), R.color.d2);
        for (int i = 0; i < tabViews.size(); i++) {
            TextView[] views = (TextView[]) tabViews.get(i).getTag();
            views[0].setTextColor(i == index ? selected : normal);
            views[1].setTextColor(i == index ? selected : normal);
        }
        if (changed) {
            showFragment(index);
        }
    }

    private void showFragment(int index) {
        // If there are more tabs than fragments, selecting a tab without a fragment leaves the
        // visible fragment unchanged.
        if (fragmentManager == null || index >= fragments.size()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment == null) {
                continue;
            }
            // Every other non-null fragment is hidden, so only the chosen one is visible.
            if (i == index) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Unlike showMsg, an invalid index here throws from the list.
     */
    public View getTabView(int index) {
        return tabViews.get(index);
    }

    /**
     * Shows count (99+ above 99) in the tab's red dot.
     */
    public void showMsg(int index, int count) {
        if (index < 0 || index >= tabViews.size()) {
            return;
        }
        TextView badge = ((TextView[]) tabViews.get(index).getTag())[2];
        // For example, a count of 120 shows "99+" and 5 shows "5". A count of 0 still shows "0";
        // only hideMsg removes the badge.
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setVisibility(VISIBLE);
    }

    /**
     * Only hides the badge; its text is kept for the next showMsg.
     */
    public void hideMsg(int index) {
        if (index >= 0 && index < tabViews.size()) {
            ((TextView[]) tabViews.get(index).getTag())[2].setVisibility(GONE);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }
}
