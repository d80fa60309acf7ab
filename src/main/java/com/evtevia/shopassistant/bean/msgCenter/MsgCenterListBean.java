/*
 * Holds one page of message-center entries from the reply. Each entry keeps its fields private
 * behind getters and stores its read state as the int is_read, while callers see and set it as a
 * boolean.
 */
package com.evtevia.shopassistant.bean.msgCenter;

import com.easy.module.net.BaseResponse;

import java.util.List;

/**
 * Reply of manageapp message/list: one page of message-center entries.
 */
public class MsgCenterListBean extends BaseResponse {
    public List<MsgCenterBean> list;

    public static class MsgCenterBean {
        private int id;
        private String title;
        private String body;
        private String create_time;
        /** 1 when read */
        private int is_read;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getCreate_time() {
            return create_time;
        }

        /**
         * Any value other than 1, including the default 0, reads as unread; setRead writes back
         * only 1 or 0.
         */
        public boolean isRead() {
            return is_read == 1;
        }

        public void setRead(boolean read) {
            is_read = read ? 1 : 0;
        }
    }
}
