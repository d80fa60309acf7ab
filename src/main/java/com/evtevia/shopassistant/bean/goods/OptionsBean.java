/*
 * Holds one spec option row with its title, price, stock, code and card link; with either
 * constructor, price and stock start as "0" and the card fields as empty strings. Gson fills sn
 * from either an "sn" or a "goods_code" key and writes it back as "sn".
 */
package com.evtevia.shopassistant.bean.goods;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class OptionsBean {

    /**
     * 属性名称
     */
    public String title;
    /**
     * 价格
     */
    public String price = "0";
    public String specs;
    /**
     * 库存
     */
    public String stock = "0";
    public String id;
    /**
     * 商品编号
     */
    @SerializedName(
            value = "sn",
            alternate = {"goods_code"}
    )
    public String sn;
    public String stock_warning;
    public String mySpectId;
    public String virtual_card_id = "";
    public String cardName = "";

    public OptionsBean() {
    }

    public OptionsBean(String title, String price) {
        this.title = title;
        this.price = price;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OptionsBean that = (OptionsBean) o;
        // Equality looks at title alone, so two options with the same title but a different price
        // or stock count as equal in contains, remove or a HashSet; hashCode hashes only title to
        // match.
        return Objects.equals(title, that.title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title);
    }
}
