/*
 * Holds the response returned when a conversation is initialised: the channel names, the customer
 * settings from CustomerSetting, and the current customer record. Customer exposes its fields
 * read-only except for the two work-status values, which callers can change in place after
 * parsing.
 */
package com.evtevia.shopassistant.bean.chat.list;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.bean.chat.CustomerSetting;

import java.io.Serializable;
import java.util.List;

public class ConversationInitResult extends BaseResponse {

    public List<String> channels;

    public CustomerSetting.Settings settings;

    public Customer customer;

    /**
     * A non-static inner class, so every Customer instance is bound to an enclosing
     * ConversationInitResult object.
     */
    public class Customer implements Serializable {

        private int access;

        private String avatar;

        /**
         * A single String here, unlike the outer channels field, which is a List of Strings.
         */
        private String channels;
        private String froms;
        private int id;
        private int manual_work_status;

        private String nickname;

        private String qrcode;

        private int shop_id;

        private int unread_message_count;

        private int work_status;

        public int getAccess() {
            return access;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getChannels() {
            return channels;
        }

        public String getFroms() {
            return froms;
        }

        public int getId() {
            return id;
        }

        public int getManual_work_status() {
            return manual_work_status;
        }

        public String getNickname() {
            return nickname;
        }

        public String getQrcode() {
            return qrcode;
        }

        public int getShop_id() {
            return shop_id;
        }

        public int getUnread_message_count() {
            return unread_message_count;
        }

        public int getWork_status() {
            return work_status;
        }

        /**
         * Only manual_work_status and work_status have setters, so these are the only fields
         * callers can update locally.
         */
        public void setManual_work_status(int manual_work_status) {
            this.manual_work_status = manual_work_status;
        }

        public void setWork_status(int work_status) {
            this.work_status = work_status;
        }
    }

}
