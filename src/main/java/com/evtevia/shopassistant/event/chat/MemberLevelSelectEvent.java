package com.evtevia.shopassistant.event.chat;

/**
 * Posted with the member level picked for a member.
 */
public class MemberLevelSelectEvent {
    public String id;
    public String name;

    public MemberLevelSelectEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
