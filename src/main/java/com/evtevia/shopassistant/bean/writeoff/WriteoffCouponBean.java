package com.evtevia.shopassistant.bean.writeoff;

import com.easy.module.net.BaseResponse;

/**
 * Reply of member/coupon/get-verify-info: the coupon a code belongs to.
 */
public class WriteoffCouponBean extends BaseResponse {
    public Coupon coupon;

    public static class Coupon {
        public String title;
        /** "0" fixed amount, otherwise a discount */
        public String type;
        public String amount;
        public String enough;
    }
}
