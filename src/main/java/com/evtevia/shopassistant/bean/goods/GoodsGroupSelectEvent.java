/*
 * Carries a chosen product group as an id and name pair; equality needs exactly this class and a
 * matching id and name, either of which may be null, and hashCode hashes the same pair.
 */
package com.evtevia.shopassistant.bean.goods;

import java.util.Objects;

/**
 * 功能描述：选择商品分组
 */
public class GoodsGroupSelectEvent {
    public String id;
    public String name;

    public GoodsGroupSelectEvent() {
    }

    public GoodsGroupSelectEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GoodsGroupSelectEvent that = (GoodsGroupSelectEvent) o;
        return Objects.equals(id, that.id) && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }
}
