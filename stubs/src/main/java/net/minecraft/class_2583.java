// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** text/Style */
public class class_2583 {
    public static class_2583 field_24360 = new class_2583(null, null, null, null, null, null, null);
    /** Colours of the 16 colour formattings, in their order. */
    static final int[] COLORS = {0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA, 0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};
    private final class_5251 color;
    private final Boolean bold, italic, underline;
    private final class_2960 font;
    private final class_2558 click;
    private final class_2568 hover;

    private class_2583(class_5251 color, Boolean bold, Boolean italic, Boolean underline, class_2960 font, class_2558 click, class_2568 hover) {
        this.color = color; this.bold = bold; this.italic = italic; this.underline = underline; this.font = font; this.click = click; this.hover = hover;
    }
    public class_2583 method_10949(class_2568 hoverEvent) { return new class_2583(color, bold, italic, underline, font, click, hoverEvent); }
    public class_2583 method_10958(class_2558 clickEvent) { return new class_2583(color, bold, italic, underline, font, clickEvent, hover); }
    public class_2568 method_10969() { return hover; }
    public class_2558 method_10970() { return click; }
    public class_5251 method_10973() { return color; }
    public class_2583 method_10977(class_124 f) {
        int i = f.ordinal();
        // The colour is made from the RGB value, not from the formatting itself as in Minecraft,
        // whose colour keeps the formatting's name.
        if (i < 16) return method_27703(class_5251.method_27717(COLORS[i]));
        if (f == class_124.field_1067) return method_10982(true);
        if (f == class_124.field_1073) return method_30938(true);
        if (f == class_124.field_1056) return method_10978(true);
        return f == class_124.field_1070 ? field_24360 : this;
    }
    public class_2583 method_10978(java.lang.Boolean italic) { return new class_2583(color, bold, italic, underline, font, click, hover); }
    public class_2583 method_10982(java.lang.Boolean bold) { return new class_2583(color, bold, italic, underline, font, click, hover); }
    public class_2583 method_27703(class_5251 color) { return new class_2583(color, bold, italic, underline, font, click, hover); }
    public class_2583 method_27704(class_2960 font) { return new class_2583(color, bold, italic, underline, font, click, hover); }
    public class_2583 method_30938(java.lang.Boolean underline) { return new class_2583(color, bold, italic, underline, font, click, hover); }
    public class_2583 method_36139(int rgbColor) { return method_27703(class_5251.method_27717(rgbColor)); }
    public boolean method_10967() { return color == null && bold == null && italic == null && underline == null && font == null && click == null && hover == null; }

    /** text/Style$Codecs */
    public static class class_2584 {
        /** MAP_CODEC: the fields set (color as TextColor's name, bold, italic, underlined, font); click and hover events left out. */
        public static final com.mojang.serialization.MapCodec<class_2583> field_46612 = new com.mojang.serialization.MapCodec<>() {
            public <T> com.mojang.serialization.DataResult<class_2583> decode(com.mojang.serialization.DynamicOps<T> ops, com.mojang.serialization.MapLike<T> map) {
                try {
                    return com.mojang.serialization.DataResult.success(new class_2583(
                            map.get("color") == null ? null : class_5251.method_27719(ops.getStringValue(map.get("color")).getOrThrow()).getOrThrow(),
                            bool(ops, map.get("bold")), bool(ops, map.get("italic")), bool(ops, map.get("underlined")),
                            map.get("font") == null ? null : class_2960.method_60654(ops.getStringValue(map.get("font")).getOrThrow()), null, null));
                } catch (IllegalStateException | IllegalArgumentException e) {
                    return com.mojang.serialization.DataResult.error(e::getMessage);
                }
            }
            public <T> com.mojang.serialization.RecordBuilder<T> encode(class_2583 style, com.mojang.serialization.DynamicOps<T> ops, com.mojang.serialization.RecordBuilder<T> map) {
                if (style.color != null) map.add("color", ops.createString(style.color.method_27721()));
                if (style.bold != null) map.add("bold", ops.createBoolean(style.bold));
                if (style.italic != null) map.add("italic", ops.createBoolean(style.italic));
                if (style.underline != null) map.add("underlined", ops.createBoolean(style.underline));
                if (style.font != null) map.add("font", ops.createString(style.font.toString()));
                return map;
            }
        };
        private static <T> Boolean bool(com.mojang.serialization.DynamicOps<T> ops, T value) { return value == null ? null : ops.getBooleanValue(value).getOrThrow(); }
    }
}
