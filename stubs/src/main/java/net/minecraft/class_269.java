// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** scoreboard/Scoreboard */
public class class_269 {
    public class_268 method_1153(java.lang.String name) { return null; }
    public void method_1157(java.lang.String scoreHolderName, class_268 team) {}
    public class_268 method_1171(java.lang.String name) { return null; }
    public boolean method_1172(java.lang.String scoreHolderName, class_268 team) { return false; }
    public void method_1191(class_268 team) {}
    public class_269() {}
}
