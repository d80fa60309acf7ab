/*
 * Pairs one security question's title with a selection flag that the picker toggles. The outer
 * class has no members of its own and only scopes DataBean.
 */
package com.evtevia.shopassistant.bean.account;

/**
 * Security question rows for the password-reset question picker.
 */
public class RetrieveQuestionBean {

    public static class DataBean {
        private String title;
        /**
         * Stays false until setChecked(true) is called.
         */
        private boolean checked;

        public DataBean(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
