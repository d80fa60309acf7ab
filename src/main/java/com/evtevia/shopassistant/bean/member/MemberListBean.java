package com.evtevia.shopassistant.bean.member;

import com.easy.module.net.BaseResponse;

import java.util.List;

/**
 * Reply of member/list: one page of members.
 */
public class MemberListBean extends BaseResponse {
    public List<ListBean> list;

    public static class ListBean {
        public String id;
        public String avatar;
        public String nickname;
        public String mobile;
        public String level_name;
        public String balance;
        public String credit;
        /** local only: the row's action mask is shown */
        public boolean isShowMask;
    }
}
