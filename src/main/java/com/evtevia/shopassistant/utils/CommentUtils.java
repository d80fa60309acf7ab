package com.evtevia.shopassistant.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Random;

/**
 * 通用工具
 */
public class CommentUtils {
    private static final Random RANDOM = new SecureRandom();
    /**
     * Whole numbers stay longs in the map, so ids are not sent as 12.0.
     */
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    /**
     * 复制到剪贴板
     */
    public static void copyToClipboard(Activity activity, String text) {
        ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null || text == null) {
            return;
        }
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
        PromptManager.showSuccessToast("复制成功");
    }

    /**
     * A string of count random digits, e.g. "048213" for 6.
     */
    public static String randomDigits(int count) {
        StringBuilder builder = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            builder.append(RANDOM.nextInt(10));
        }
        return builder.toString();
    }

    /**
     * Text color from a color string such as "#5288F3".
     */
    public static void setViewColor(TextView view, String color) {
        view.setTextColor(Color.parseColor(color));
    }

    /**
     * The bean's JSON fields as a map (null fields left out), for chat payloads.
     */
    public static Map<String, Object> toMap(Object bean) {
        return GSON.fromJson(GSON.toJsonTree(bean), new TypeToken<Map<String, Object>>() {
        }.getType());
    }
}
