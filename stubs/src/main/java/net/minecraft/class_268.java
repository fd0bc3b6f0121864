// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** scoreboard/Team */
public class class_268 extends class_270 {
    public void method_1135(boolean friendlyFire) {}
    public void method_1137(class_2561 displayName) {}
    private class_2561 prefix;
    public void method_1138(class_2561 prefix) { this.prefix = prefix; }
    public void method_1141(class_124 color) {}
    public void method_1143(boolean showFriendlyInvisible) {}
    public class_2561 method_1144() { return prefix; }
    public void method_1149(class_270.class_272 nameTagVisibilityRule) {}
    public class_268() {}
}
