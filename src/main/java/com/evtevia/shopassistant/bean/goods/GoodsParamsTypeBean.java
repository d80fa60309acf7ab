package com.evtevia.shopassistant.bean.goods;

/**
 * One choice of goods parameter type (id is the params_type value).
 */
public class GoodsParamsTypeBean {
    public String id;
    public String title;

    public GoodsParamsTypeBean(String id, String title) {
        this.id = id;
        this.title = title;
    }
}
