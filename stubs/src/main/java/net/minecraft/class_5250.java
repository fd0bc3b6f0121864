// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** text/MutableText */
public class class_5250 implements class_2561 {
    public String getString() { return null; }
    public class_5250 method_10852(class_2561 text) { return null; }
    public class_5250 method_10862(class_2583 style) { return null; }
    public class_5250 method_27692(class_124 formatting) { return null; }
    public class_5250 method_27693(java.lang.String text) { return null; }
    public class_5250 method_27694(java.util.function.UnaryOperator<class_2583> styleUpdater) { return null; }
    public class_5250 method_27695(class_124... formattings) { return null; }
    public static class_5250 method_43477(class_7417 content) { return null; }
    public class_5250 method_54663(int color) { return null; }
    public class_5250() {}
}
