package com.evtevia.shopassistant.bean.member;

import com.easy.module.net.BaseResponse;

/**
 * Reply of member/get-trade: a member's trade totals and last order/visit times.
 */
public class MemberDealBean extends BaseResponse {
    public StatisticsBean statistics;
    public String last_order_time;
    public String last_view_time;

    public static class StatisticsBean {
        public String order_money;
        public String order_count;
        public String refund_money;
        public String refund_count;
    }
}
