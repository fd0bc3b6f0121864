// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/util/Monitor */
public class class_313 {
    public int method_1616() { return 0; }
    public class_319 method_1617() { return null; }
    public int method_1618() { return 0; }
    public class_313() {}
}
