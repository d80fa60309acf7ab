package com.evtevia.shopassistant.event.chat;

/**
 * Asks the conversation lists to reload.
 */
public class RefreshConversationListEvent {
}
