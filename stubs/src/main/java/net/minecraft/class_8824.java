// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** text/TextCodecs */
public class class_8824 {
    public static class_9139<class_9129, class_2561> field_48540 = null;
    public class_8824() {}
}
