package com.evtevia.shopassistant.event.chat;

import java.util.List;

/**
 * Carries the agent's online client channels (e.g. to show whether the PC client is online).
 */
public class OnlineChannelsGetEvent {
    public Channels channels;

    public OnlineChannelsGetEvent(List<String> channels) {
        this.channels = new Channels(channels);
    }

    public static class Channels {
        public final List<String> list;

        public Channels(List<String> list) {
            this.list = list;
        }

        /** true when a channel name contains "pc::" */
        public boolean isPcOnline() {
            if (list == null) {
                return false;
            }
            for (String channel : list) {
                if (channel != null && channel.contains("pc::")) {
                    return true;
                }
            }
            return false;
        }
    }
}
