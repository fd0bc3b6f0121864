// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** text/Style */
public class class_2583 {
    public static class_2583 field_24360 = null;
    public class_2583 method_10949(class_2568 hoverEvent) { return null; }
    public class_2583 method_10958(class_2558 clickEvent) { return null; }
    public class_2568 method_10969() { return null; }
    public class_2558 method_10970() { return null; }
    public class_5251 method_10973() { return null; }
    public class_2583 method_10977(class_124 color) { return null; }
    public class_2583 method_10978(java.lang.Boolean italic) { return null; }
    public class_2583 method_10982(java.lang.Boolean bold) { return null; }
    public class_2583 method_27703(class_5251 color) { return null; }
    public class_2583 method_27704(class_2960 font) { return null; }
    public class_2583 method_30938(java.lang.Boolean underline) { return null; }
    public class_2583 method_36139(int rgbColor) { return null; }
    public class_2583() {}
}
