// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/model/ModelData */
public class class_5609 {
    private final class_5610 root = new class_5610();

    public class_5610 method_32111() { return root; }
    public class_5609() {}
}
