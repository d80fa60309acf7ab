package com.evtevia.shopassistant.bean.goods;

/**
 * One option (SKU) of a store goods item with shop and store price/stock.
 */
public class GoodsStoreOptionBean {
    public String id;
    public String title;
    public String price;
    public String stock;
    public String self_price;
    public String self_stock;
}
