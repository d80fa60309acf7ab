package com.evtevia.shopassistant.bean.goods;

/**
 * Goods sale status picked on the status screen (posted as an event); other holds the putaway time.
 */
public class GoodsStatusBean {
    public String id;
    public String title;
    public String other;

    public GoodsStatusBean() {
    }

    public GoodsStatusBean(String id, String title) {
        this.id = id;
        this.title = title;
    }
}
