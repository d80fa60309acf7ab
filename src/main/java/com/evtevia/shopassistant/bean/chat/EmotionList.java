package com.evtevia.shopassistant.bean.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Emotions that chat text carries as [EM:title] tags, with the code WeChat writes after "/" for
 * each (for example [EM:微笑] is "/::)" in a WeChat message). A short table of the common ones.
 */
public class EmotionList {

    private static final String[][] TABLE = {
            {"微笑", "::)"}, {"撇嘴", "::~"}, {"色", "::B"}, {"发呆", "::|"},
            {"得意", ":8-)"}, {"流泪", "::<"}, {"害羞", "::$"}
    };

    public static class Emotion {
        public String code;
        public String title;

        public Emotion(String title, String code) {
            this.title = title;
            this.code = code;
        }
    }

    public static List<Emotion> getList() {
        List<Emotion> list = new ArrayList<>();
        for (String[] row : TABLE) {
            list.add(new Emotion(row[0], row[1]));
        }
        return list;
    }
}
