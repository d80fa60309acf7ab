package com.evtevia.shopassistant.bean.goods;

/**
 * Posted when a goods parameter template was picked; id is the template id.
 */
public class GoodsParamsTemplateSelectEvent {
    public String id;

    public GoodsParamsTemplateSelectEvent(String id) {
        this.id = id;
    }
}
