package ru.pelrabex.galaxy.clan;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Клиентский список участников кланов. Сервер шлёт полный список, и по нему
 * для игрока строятся значок и [тег] цветом клана.
 */
public final class ClanRoster {
    /** шрифт значков */
    public static final net.minecraft.class_2960 FONT = net.minecraft.class_2960.method_60655(
            "galaxy-mod", "clan_icons");

    /** первая из 16 рун значка */
    public static final char FIRST_ICON = '\uE100';
    /** первая из 8 точек строки рисунка, номер точки - номер строки */
    public static final char FIRST_DOT = '\uE300';
    /** сдвиг вперёд после каждой колонки рисунка */
    public static final char FORWARD = '\uE3FE';
    /** первая из 256 колонок своей иконки, номер колонки - байт маски */
    public static final char FIRST_COLUMN = '\uE200';
    /** сдвиг назад между символами значка */
    public static final char BACK = '\uE3FF';

    /**
     * @param icon     номер руны значка, берётся по модулю 16
     * @param custom   своя иконка: 8 байт, по байту на колонку; если не ноль -
     *               рисуется вместо руны
     * @param pixels   рисунок значка, 64 значения ARGB, или null
     * @param colour   цвет значка и тега, старший байт не учитывается
     */
    public record Entry(String tag, int icon, long custom, int[] pixels, int colour) {}

    /**
     * The whole map is swapped at once and never changed after it is published, so readers on
     * other threads see either the old or the new list.
     */
    private static volatile Map<UUID, Entry> members = new HashMap<>();
    /**
     * This stays false until the first replace() and goes back to false after clear().
     */
    private static volatile boolean loaded;

    private ClanRoster() {
    }

    /** приходил ли вообще список с сервера */
    public static boolean loaded() {
        return loaded;
    }

    public static void replace(net.minecraft.class_2487 tag) {
        // The map is built on the side, so of() and prefix() never see a half-filled list while it
        // is read.
        Map<UUID, Entry> fresh = new HashMap<>();
        net.minecraft.class_2499 list = tag.method_10554("members", 10);
        for (int i = 0; i < list.size(); i++) {
            net.minecraft.class_2487 entry = list.method_10602(i);
            // A repeated uuid keeps the last entry in the list.
            fresh.put(entry.method_25926("uuid"), new Entry(
                    entry.method_10558("tag"), entry.method_10550("icon"),
                    entry.method_10537("custom"), pixelsOf(entry), colourOf(entry)));
        }
        // The map is published before the flag, so whoever sees loaded as true also sees the new
        // members.
        members = fresh;
        loaded = true;
    }

    public static void clear() {
        // This is a fresh empty map, not a clear of the old one, which readers may still hold.
        members = new HashMap<>();
        loaded = false;
    }

    public static Entry of(UUID player) {
        return members.get(player);
    }

    /** значок руной, без тега */
    public static net.minecraft.class_5250 icon(int icon) {
        return icon(icon, 0, null);
    }

    /** значок своей иконкой или руной, без тега */
    public static net.minecraft.class_5250 icon(int icon, long custom) {
        return icon(icon, custom, null);
    }

    /** значок рисунком, если есть, иначе своей иконкой или руной */
    public static net.minecraft.class_5250 icon(int icon, long custom, int[] pixels) {
        return icon(icon, custom, pixels, 0xFFAA00);
    }

    /** цвет клана из тега, без него - 0xFFAA00 */
    public static int colourOf(net.minecraft.class_2487 tag) {
        // When "colour" is missing, the clan gets the same fallback 0xFFAA00 that icon() uses
        // without a colour.
        return tag.method_10545("colour") ? tag.method_10550("colour") : 0xFFAA00;
    }

    /** рисунок значка из тега; если в нём не ровно 64 точки - null */
    public static int[] pixelsOf(net.minecraft.class_2487 tag) {
        int[] px = tag.method_10561("pixels");
        // Any other length, including an empty array for a missing key, gives null, and the icon
        // falls back to the custom icon or the rune.
        return px.length == 64 ? px : null;
    }

    /**
     * рисунок 8x8 по колонкам: каждая непрозрачная точка выводится символом
     * своей строки своим цветом, после колонки шрифт сдвигается вперёд
     */
    public static net.minecraft.class_5250 pixelIcon(int[] pixels) {
        net.minecraft.class_5250 out = net.minecraft.class_2561.method_43473();
        net.minecraft.class_2583 base = net.minecraft.class_2583.field_24360
                .method_27704(FONT);
        // The array is column-major: the index is col * 8 + row, so pixels[9] is column 1, row 1.
        for (int col = 0; col < 8; col++) {
            StringBuilder column = new StringBuilder();
            for (int row = 0; row < 8; row++) {
                int argb = pixels[col * 8 + row];
                // A point with alpha 0 is left out entirely, so its row stays empty in this
                // column.
                if (argb >>> 24 == 0) {
                    continue;
                }
                // Each point is followed by two back shifts, so the next point of the same column
                // is drawn in the same place. The alpha of the colour is dropped.
                out.method_10852(net.minecraft.class_2561
                        .method_43470(String.valueOf((char) ('\uE300' + row))
                                + BACK + BACK)
                        .method_10862(base.method_27703(
                                net.minecraft.class_5251.method_27717(argb & 0xFFFFFF))));
            }
            // The forward shift is added even for an empty column, so the width of the drawing is
            // always 8 columns.
            out.method_10852(net.minecraft.class_2561
                    .method_43470(String.valueOf(FORWARD)).method_10862(base));
        }
        return out;
    }

    public static net.minecraft.class_5250 icon(int icon, long custom, int[] pixels, int colour) {
        // The pixel drawing takes priority over the custom icon and the rune, and it ignores
        // colour because each point has its own.
        if (pixels != null && pixels.length == 64) {
            return pixelIcon(pixels);
        }
        String glyphs;
        // A custom value of 0 means there is no custom icon, so an all-empty drawing cannot be
        // shown this way.
        if (custom != 0) {
            StringBuilder sb = new StringBuilder();
            for (int col = 0; col < 8; col++) {
                // The lowest byte is the first column. For custom = 0x81, column 0 is FIRST_COLUMN
                // + 0x81 and the other seven are FIRST_COLUMN + 0.
                int column = (int) ((custom >>> (col * 8)) & 0xFF);
                sb.append((char) (FIRST_COLUMN + column));
                // There are 7 back shifts between the 8 columns and none after the last, so the
                // tag that follows starts right after the icon.
                if (col < 7) {
                    sb.append(BACK);
                }
            }
            glyphs = sb.toString();
        } else {
            // floorMod keeps negative numbers inside the range: icon -1 gives rune 15, and icon 17
            // gives rune 1.
            glyphs = String.valueOf((char) (FIRST_ICON + Math.floorMod(icon, 16)));
        }
        return net.minecraft.class_2561.method_43473()
                .method_10852(net.minecraft.class_2561.method_43470(glyphs)
                        .method_10862(net.minecraft.class_2583.field_24360
                                .method_27704(FONT)
                                .method_27703(net.minecraft.class_5251.method_27717(colour & 0xFFFFFF))));
    }

    /** значок и [тег] игрока цветом клана; null, если игрок не в клане */
    public static net.minecraft.class_5250 prefix(UUID player) {
        Entry entry = members.get(player);
        if (entry == null) {
            return null;
        }
        // The tag is drawn with the default font, not FONT, in the same colour without alpha.
        return icon(entry.icon(), entry.custom(), entry.pixels(), entry.colour())
                .method_10852(net.minecraft.class_2561.method_43470(" [" + entry.tag() + "] ")
                        .method_10862(net.minecraft.class_2583.field_24360
                .method_27703(net.minecraft.class_5251.method_27717(entry.colour() & 0xFFFFFF))));
    }
}
