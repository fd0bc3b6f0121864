// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** text/Style */
public class class_2583 {
    public static class_2583 field_24360 = new class_2583(null, null, null, null, null, null, null);
    /** Colours of the 16 colour formattings, in their order. */
    private static final int[] COLORS = {0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA, 0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};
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
}
