// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/Tameable */
public interface class_6025 extends class_8046 {
    class_1309 method_35057();
}
