package com.evtevia.shopassistant.event;

/**
 * Posted by the text/rich-text edit screens: the edited field's title and its new content.
 */
public class EditEvent {
    public String title;
    public String content;

    public EditEvent(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
