// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** screen/NamedScreenHandlerFactory */
public interface class_3908 extends class_1270 {
    class_2561 method_5476();
}
