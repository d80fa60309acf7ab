/*
 * Holds a product's parameter settings while the product is edited, either as defaults for a new
 * entry or as values taken from an existing GoodsBean. The no-arg constructor marks the entry as
 * added. The GoodsBean constructor marks it as existing and shares that bean's params object
 * instead of copying it. The setters change single fields afterwards.
 */
package com.evtevia.shopassistant.bean.goods;

import android.os.Parcel;

import java.util.List;

/**
 * 功能描述：商品编辑----商品参数
 */
public class GoodsParamsEditBean {
    private GoodsBean.GoodsParamsBean params;
    private String params_type;
    private String params_id;
    private String params_img;
    private String params_value_id;
    // 是否是新增的
    private boolean is_add = true;


    /**
     * Starts with an empty GoodsParamsBean, so setParamsText can be called right away without a
     * null check.
     */
    public GoodsParamsEditBean() {
        this.params = new GoodsBean.GoodsParamsBean();
        this.params_type = "4";
        this.params_id = "0";
        this.params_img = "";
        this.params_value_id = "0";
        this.is_add = true;
    }

    public String getParams_value_id() {
        return params_value_id;
    }

    public GoodsBean.GoodsParamsBean getParams() {
        return params;
    }


    public String getParams_id() {
        return params_id;
    }

    public String getParams_img() {
        return params_img;
    }

    public String getParams_type() {
        return params_type;
    }

    public void setParams(GoodsBean.GoodsParamsBean params) {
        this.params = params;
    }

    /**
     * Replaces the list inside the current params object; for an entry built from a GoodsBean that
     * object is the bean's own, so the bean sees the new list too.
     */
    public void setParamsText(List<GoodsParamsItemBean> text) {
        this.params.text = text;
    }

    public void setParams_id(String params_id) {
        this.params_id = params_id;
    }

    public void setParams_img(String params_img) {
        this.params_img = params_img;
    }

    public void setParams_type(String params_type) {
        this.params_type = params_type;
    }

    public void setParams_value_id(String params_value_id) {
        this.params_value_id = params_value_id;
    }

    /**
     * 后台数据转成前台数据
     */
    public GoodsParamsEditBean(GoodsBean goodsBean) {
        // Assigned by reference, not copied, and stays null if the bean had no params.
        this.params = goodsBean.params;
        this.params_type = goodsBean.params_type;
        this.params_id = goodsBean.params_id;
        this.params_img = goodsBean.params_img;
        this.params_value_id = goodsBean.params_value_id;
        this.is_add = false;
    }


    /**
     * Reads only these four strings, in this order; params stays null and is_add keeps its
     * initializer value, true.
     */
    protected GoodsParamsEditBean(Parcel in) {
        this.params_type = in.readString();
        this.params_id = in.readString();
        this.params_img = in.readString();
        this.params_value_id = in.readString();
    }

}
