package com.evtevia.shopassistant.utils;

import com.blankj.utilcode.util.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串与数字工具
 */
public class MyStringUtils {
    private static final Pattern NUMERIC = Pattern.compile("-?\\d+(\\.\\d+)?");

    public static boolean isEmpty(String text) {
        return StringUtils.isEmpty(text);
    }

    /**
     * Plain decimal numbers such as "12", "-3" or "12.50"; null is not numeric.
     */
    public static boolean isNumeric(String text) {
        return text != null && NUMERIC.matcher(text.trim()).matches();
    }

    /**
     * Parses a number, 0 for null or text that is not a number.
     */
    public static double parseNumber(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static float parseFloatOrZero(String text) {
        return (float) parseNumber(text);
    }

    /**
     * The integer part, so "100.00" gives 100; 0 for text that is not a number.
     */
    public static int parseIntOrZero(String text) {
        return (int) parseNumber(text);
    }

    /**
     * A number for JSON payloads: "12" gives the long 12, "1.5" the double 1.5, and null or text
     * that is not a number gives 0.
     */
    public static Number toNumber(String text) {
        if (!isNumeric(text)) {
            return 0;
        }
        String trimmed = text.trim();
        try {
            return trimmed.contains(".") ? (Number) Double.valueOf(trimmed) : (Number) Long.valueOf(trimmed);
        } catch (NumberFormatException e) {
            return Double.valueOf(trimmed);
        }
    }

    /**
     * Two decimals, e.g. 12.5 gives "12.50"; null gives "0.00".
     */
    public static String formatDouble(Double value) {
        return String.format(Locale.US, "%.2f", value == null ? 0d : value);
    }

    /**
     * Two decimals at most, without trailing zeros, e.g. 120.5f gives "120.5", 70f gives "70" and
     * 36.559998f gives "36.56".
     */
    public static String formatFloat(float value) {
        return new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    public static String join(List<String> items, String separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; items != null && i < items.size(); i++) {
            builder.append(i > 0 ? separator : "").append(items.get(i));
        }
        return builder.toString();
    }
}
