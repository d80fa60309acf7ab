/*
 * Carries a goods card's id, title, thumbnail and price as strings. MyMessage.getText can fall
 * back to this title when a message's own text is empty.
 */
package com.evtevia.shopassistant.bean.chat;

/**
 * Goods card of a chat message.
 */
public class ItemDetailBean {

    public static class DataBean {

        public String id;
        public String title;
        public String thumb;
        public String price;

        public DataBean(String id, String title, String thumb, String price) {
            this.id = id;
            this.title = title;
            this.thumb = thumb;
            this.price = price;
        }
    }
}
