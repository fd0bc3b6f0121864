/*
 * Converts money held as a long count of minor units, with scale minor units per whole unit, to
 * text and back.
 */
package ru.pelrabex.galaxy.data;

/** Utilities for money stored in integer minor units together with a scale of one unit. */
public final class Money {
    private Money() {
    }

    public static String format(long minor, int scale) {
        if (scale <= 1) {
            return String.valueOf(minor);
        }
        long whole = minor / scale;
        long fraction = Math.abs(minor % scale);
        if (fraction == 0) {
            return String.valueOf(whole);
        }
        // Adding scale pads leading zeros and trailing zeros are then cut: minor 1250, scale 100
        // gives '150', '50', then '12.5'.
        String digits = String.valueOf(fraction + scale).substring(1);
        while (digits.length() > 1 && digits.endsWith("0")) {
            digits = digits.substring(0, digits.length() - 1);
        }
        String sign = minor < 0 && whole == 0 ? "-" : "";
        return sign + whole + "." + digits;
    }

    public static long parse(String text, int scale) {
        if (text == null) {
            return 0;
        }
        // '1,5' with scale 100 parses to 150; empty or unparsable text gives 0.
        text = text.trim().replace(',', '.');
        if (text.isEmpty()) {
            return 0;
        }
        try {
            return Math.round(Double.parseDouble(text) * scale);
        } catch (NumberFormatException exception) {
            return 0;
        }
    }
}
