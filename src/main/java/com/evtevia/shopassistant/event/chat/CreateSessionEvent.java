package com.evtevia.shopassistant.event.chat;

import com.evtevia.shopassistant.bean.chat.list.ConversationList;

/**
 * Posted when a new chat session was created, to add it at the top of the current list.
 */
public class CreateSessionEvent {
    public ConversationList.Conversation conversation;

    public CreateSessionEvent(ConversationList.Conversation conversation) {
        this.conversation = conversation;
    }
}
