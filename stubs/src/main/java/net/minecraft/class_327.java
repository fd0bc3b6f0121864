// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/font/TextRenderer: host, no glyphs; every character is 6 wide and a line 9 high. */
public class class_327 {
    public int field_2000 = 9;
    private final class_5225 handler = new class_5225();
    /** Host: the characters of an ordered text. */
    public static String string(class_5481 text) {
        StringBuilder out = new StringBuilder();
        text.accept((index, style, codePoint) -> { out.appendCodePoint(codePoint); return true; });
        return out.toString();
    }
    /**
     * Styles are lost in this stub, while Minecraft's trim keeps them.
     */
    public class_5348 method_1714(class_5348 text, int width) { return class_5348.method_29430(method_27523(text.getString(), width)); }
    public int method_1727(java.lang.String text) { return text == null ? 0 : text.replaceAll("§.", "").length() * 6; }
    @SuppressWarnings("unchecked")
    public java.util.List<class_5481> method_1728(class_5348 text, int width) {
        java.util.List<class_5481> lines = new java.util.ArrayList<>();
        // Unlike Minecraft, each wrapped line keeps only its characters, so styles and colours are
        // dropped.
        for (Object line : handler.method_27495(text, width, class_2583.field_24360)) lines.add(class_5481.method_30747(((class_5348) line).getString(), class_2583.field_24360));
        return lines;
    }
    public int method_27521(java.lang.String text, float x, float y, int color, boolean shadow, org.joml.Matrix4f matrix, class_4597 vertexConsumers, class_327.class_6415 layerType, int backgroundColor, int light) { return (int) x + method_1727(text); }
    public java.lang.String method_27523(java.lang.String text, int maxWidth) { return text.length() * 6 <= maxWidth ? text : text.substring(0, Math.max(0, maxWidth / 6)); }
    public int method_27525(class_5348 text) { return method_1727(text.getString()); }
    public class_5225 method_27527() { return handler; }
    public int method_30880(class_5481 text) { return method_1727(string(text)); }
    public int method_30882(class_2561 text, float x, float y, int color, boolean shadow, org.joml.Matrix4f matrix, class_4597 vertexConsumers, class_327.class_6415 layerType, int backgroundColor, int light) {
        // Nothing is drawn here, unlike Minecraft. A buffer set of the host's kind records the
        // plain text, its run colours and whether it shows through walls, and the return is x plus
        // the width.
        if (vertexConsumers instanceof class_4597.class_4598 buffers) buffers.text.add(text.getString() + colours(text) + (layerType == class_327.class_6415.field_33994 ? " (seen through walls)" : ""));
        return (int) x + method_27525(text);
    }
    private static final String[] COLOUR_NAMES = {"black", "dark_blue", "dark_green", "dark_aqua", "dark_red", "dark_purple", "gold", "gray", "dark_gray", "blue", "green", "aqua", "red", "light_purple", "yellow", "white"};
    /** Host: the colours a drawn text's runs take (a run's own, else its parent's), " (colours: Karma tag dark_red, bob red)"; none when no run has one. */
    private static String colours(class_2561 text) {
        java.util.List<String> runs = new java.util.ArrayList<>();
        colours(text, null, runs);
        return runs.isEmpty() ? "" : " (colours: " + String.join(", ", runs) + ")";
    }
    private static void colours(class_2561 text, class_5251 inherited, java.util.List<String> runs) {
        class_5251 colour = text.method_10866().method_10973() != null ? text.method_10866().method_10973() : inherited;
        String own = class_5250.method_43477(text.method_10851()).getString();
        if (colour != null && !own.isEmpty()) {
            String name = String.format("#%06x", colour.method_27716());
            for (int i = 0; i < COLOUR_NAMES.length; i++) if (class_2583.field_24360.method_10977(class_124.values()[i]).method_10973().method_27716() == colour.method_27716()) name = COLOUR_NAMES[i];
            runs.add(own + " " + name);
        }
        for (class_2561 sibling : text.method_10855()) colours(sibling, colour, runs);
    }
    public class_327() {}

    /** client/font/TextRenderer$TextLayerType */
    public static enum class_6415 {
        field_33993, field_33994, field_33995;
    }
}
