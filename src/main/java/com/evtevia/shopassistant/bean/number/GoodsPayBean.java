package com.evtevia.shopassistant.bean.number;

import com.easy.module.net.BaseResponse;

/**
 * Reply of statistics/goods/number: goods paid on one day.
 */
public class GoodsPayBean extends BaseResponse {
    public DataBean data;

    public static class DataBean {
        public int goods_paid_count;
    }
}
