// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** text/MutableText */
public class class_5250 implements class_2561 {
    private final class_7417 content;
    private final java.util.List<class_2561> siblings = new java.util.ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    private class_5250(class_7417 content) { this.content = content; }
    public String getString() {
        // Only plain and translatable content give text here; any other content adds nothing,
        // whereas Minecraft renders every kind of content.
        StringBuilder sb = new StringBuilder(content instanceof class_8828 p ? p.comp_737() : content instanceof class_2588 t ? t.translate() : "");
        for (class_2561 s : siblings) sb.append(s.getString());
        return sb.toString();
    }
    public class_7417 method_10851() { return content; }
    public java.util.List<class_2561> method_10855() { return siblings; }
    public class_2583 method_10866() { return style; }
    public class_5250 method_10852(class_2561 text) { siblings.add(text); return this; }
    public class_5250 method_10862(class_2583 style) { this.style = style; return this; }
    public class_5250 method_27692(class_124 formatting) { return method_10862(style.method_10977(formatting)); }
    public class_5250 method_27693(java.lang.String text) { return method_10852(class_2561.method_43470(text)); }
    public class_5250 method_27694(java.util.function.UnaryOperator<class_2583> styleUpdater) { return method_10862(styleUpdater.apply(style)); }
    public class_5250 method_27695(class_124... formattings) { for (class_124 f : formattings) method_27692(f); return this; }
    public static class_5250 method_43477(class_7417 content) { return new class_5250(content); }
    public class_5250 method_54663(int color) { return method_10862(style.method_36139(color)); }
    /**
     * Gives the plain string in this stub, unlike Minecraft, whose toString prints a debug form
     * that shows content, siblings and style.
     */
    @Override public String toString() { return getString(); }
}
