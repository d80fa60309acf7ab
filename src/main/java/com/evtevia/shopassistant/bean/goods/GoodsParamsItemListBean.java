package com.evtevia.shopassistant.bean.goods;

import com.easy.module.net.BaseResponse;

import java.util.List;

/**
 * Reply of goods/params/edit: a parameter template's name and rows.
 */
public class GoodsParamsItemListBean extends BaseResponse {
    public DataBean data;

    public static class DataBean {
        public String name;
        public List<GoodsParamsItemBean> text;
    }
}
