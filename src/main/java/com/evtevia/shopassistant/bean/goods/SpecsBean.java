package com.evtevia.shopassistant.bean.goods;

import java.util.ArrayList;
import java.util.List;

/**
 * A goods spec (e.g. colour) with its items; items are SpecsBeans too (id and title only).
 */
public class SpecsBean {
    public String id;
    public String title;
    public List<SpecsBean> items = new ArrayList<>();

    public SpecsBean() {
    }
}
