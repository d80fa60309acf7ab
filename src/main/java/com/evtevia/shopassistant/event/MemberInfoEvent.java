package com.evtevia.shopassistant.event;

import com.evtevia.shopassistant.bean.member.MemberInfoBean;

/**
 * Posted when a member's info was loaded.
 */
public class MemberInfoEvent {
    public MemberInfoBean mMemberInfoBean;

    public MemberInfoEvent(MemberInfoBean memberInfoBean) {
        this.mMemberInfoBean = memberInfoBean;
    }
}
