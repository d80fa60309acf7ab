package com.evtevia.shopassistant.bean.chat;

import com.easy.module.net.BaseResponse;

/**
 * Reply of customer/get-settings: the chat settings (queue assignment, system switches).
 */
public class CustomerSetting extends BaseResponse {
    public Settings settings;

    /** Also stored as JSON in SpManager. */
    public static class Settings {
        public Assign assign;
        public SystemSetting system;
    }

    public static class Assign {
        public String queue;
        public String rule;
    }

    public static class SystemSetting {
        /** 0: do not send typing notices */
        public int input_status;
        /** 1: show new-order notices */
        public int order_notice;
    }
}
