// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/gen/feature/util/FeatureContext */
public class class_5821<FC extends class_3037> {
    public class_5281 method_33652() { return null; }
    public class_5819 method_33654() { return null; }
    public class_2338 method_33655() { return null; }
    public FC method_33656() { return null; }
    public class_5821() {}
}
