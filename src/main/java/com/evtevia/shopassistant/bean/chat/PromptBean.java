package com.evtevia.shopassistant.bean.chat;

/**
 * Text of a centred system line in the chat list (welcome, tips, online/offline notices).
 */
public class PromptBean {

    public String text;

    public PromptBean(String text) {
        this.text = text;
    }
}
