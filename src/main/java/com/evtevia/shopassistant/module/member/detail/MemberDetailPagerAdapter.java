/*
 * Supplies the member detail pages and their tab titles to a ViewPager. The constructor decides
 * once, from SpManager.isMerch, whether the commission page exists. When it is true there are two
 * pages (basic info, deal statistics), otherwise three. Titles and fragments are built in the same
 * order, so position n means the same page in getItem and getPageTitle.
 */
package com.evtevia.shopassistant.module.member.detail;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evtevia.shopassistant.module.member.detail.commission.MemberCommissionTabFragment;
import com.evtevia.shopassistant.module.member.detail.deal.MemberDealTabFragment;
import com.evtevia.shopassistant.module.member.detail.info.MemberInfoTabFragment;
import com.evtevia.shopassistant.utils.SpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员详情pager adapter
 */
public class MemberDetailPagerAdapter extends FragmentPagerAdapter {
    /**
     * Three titles by default, replaced with two in the constructor. Must stay index-aligned with
     * fragments, since getPageTitle indexes this array directly.
     */
    private String[] titles = new String[]{"基本资料", "交易统计", "分销商信息"};
    private List<Fragment> fragments = new ArrayList<>();
    private boolean hideCommissionTab;

    public MemberDetailPagerAdapter(FragmentManager fm, String memberId) {
        super(fm);
        // Read once at construction, so a later change of the account flag does not change the
        // page count of this adapter.
        hideCommissionTab = SpManager.isMerch();
        if(hideCommissionTab){
            titles = new String[]{"基本资料", "交易统计"};
        }
        // Each page is created with the member id, so all tabs show the same member.
        fragments.add(MemberInfoTabFragment.newInstance(memberId));
        fragments.add(MemberDealTabFragment.newInstance(memberId));
        if(!hideCommissionTab){
            fragments.add(MemberCommissionTabFragment.newInstance(memberId));
        }
    }

    @Override
    public int getCount() {
        // Returns 2 or 3, matching the titles array built in the constructor.
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
