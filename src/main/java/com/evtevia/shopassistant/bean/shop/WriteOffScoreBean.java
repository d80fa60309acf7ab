package com.evtevia.shopassistant.bean.shop;

import com.easy.module.net.BaseResponse;

import java.util.List;

/**
 * Reply of store-statistic/verify-rank: write-off staff ranked by orders verified.
 */
public class WriteOffScoreBean extends BaseResponse {
    public List<ListBean> list;

    public static class ListBean {
        public String name;
        public String contact;
        public String order_count;
        public String order_price;
    }
}
