package com.evtevia.shopassistant.bean.member;

import com.easy.module.net.BaseResponse;

import java.util.List;

/**
 * Reply of member/coupon/record: one page of coupons a member holds.
 */
public class MemberCouponListBean extends BaseResponse {
    public List<ListBean> list;

    public static class ListBean {
        public String title;
        /** "0" fixed amount, otherwise a discount */
        public String type;
        public String amount;
        public String enough;
    }
}
