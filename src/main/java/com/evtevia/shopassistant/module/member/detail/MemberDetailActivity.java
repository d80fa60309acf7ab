/*
 * Shows one member's header (avatar, name, verification state, mobile) above a tabbed pager of
 * that member's detail pages. A caller opens it through start, which puts the member id into the
 * intent. findViews reads the id back and passes it to MemberDetailPagerAdapter, so every page
 * works on the same member. The header is not loaded here. findViews registers the activity on the
 * default EventBus, and handleMemberInfo fills the header on the main thread whenever a
 * MemberInfoEvent is posted.
 */
package com.evtevia.shopassistant.module.member.detail;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.easy.module.image.ImageLoader;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.base.BaseActivity;
import com.evtevia.shopassistant.bean.member.MemberInfoBean;
import com.evtevia.shopassistant.event.MemberInfoEvent;
import com.evtevia.shopassistant.weight.textplustab.TextPlusTabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberDetailActivity extends BaseActivity {
    @BindView(R.id.iv_member_avatar)
    ImageView ivMemberAvatar;
    @BindView(R.id.tv_member_name)
    TextView tvMemberName;
    @BindView(R.id.tv_member_status)
    TextView tvMemberStatus;
    @BindView(R.id.tv_member_mobile)
    TextView tvMemberMobile;
    @BindView(R.id.sliding_tab)
    TextPlusTabLayout mPlusTabLayout;
    @BindView(R.id.vp_member)
    ViewPager vpMember;


    /**
     * Builds the launch intent. The "member_id" key must match the key findViews reads, or the
     * pages receive a null id.
     */
    public static void start(Context mActivity, String memberId){
        Intent intent = new Intent(mActivity, MemberDetailActivity.class);
        intent.putExtra("member_id", memberId);
        mActivity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_detail;
    }

    @Override
    protected String getTitleText() {
        return "会员详情";
    }

    @Override
    protected void initData() throws NullPointerException {

    }

    /**
     * Runs on the main thread because it writes to views. An event whose bean is null is ignored
     * and leaves the header as it was, while a non-null bean's data is used without a further
     * check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMemberInfo(MemberInfoEvent event){
        MemberInfoBean memberInfoBean = event.mMemberInfoBean;
        if(memberInfoBean != null){
            MemberInfoBean.DataBean member = memberInfoBean.data;
            // Loads the avatar URL into the image view and shows the default avatar while loading
            // and when loading fails.
            ImageLoader
                    .getInstance()
                    .createOptions(member.avatar)
                    .activity(mActivity)
                    .error(R.mipmap.default_avator)
                    .placeholder(R.mipmap.default_avator)
                    .cview(ivMemberAvatar);
            tvMemberName.setText(member.nickname);
            // isVerified picks between the "verified" and "not verified" labels.
            tvMemberStatus.setText(member.isVerified()?"已验证":"未验证");
            tvMemberMobile.setText(member.mobile);
        }
    }

    @Override
    protected void findViews() {
        setWhiteTitleStyle();
        // The isRegistered check keeps a repeated findViews call from registering the same
        // subscriber twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // Stays null when there is no intent, and the pager pages then get a null member id.
        String memberId = null;
        if(getIntent()!=null ){
            memberId = getIntent().getStringExtra("member_id");
        }

        vpMember.setAdapter(new MemberDetailPagerAdapter(getSupportFragmentManager(), memberId));
        // Links the tab strip to the pager, so the tabs take the adapter's page titles and follow
        // page changes.
        mPlusTabLayout.setViewPager(vpMember);
    }
}
