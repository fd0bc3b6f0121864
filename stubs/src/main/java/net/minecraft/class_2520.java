// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** nbt/NbtElement */
public interface class_2520 {
    byte method_10711();
    void method_10713(java.io.DataOutput output) throws java.io.IOException;
    class_2520 method_10707();
    /** getSizeInBytes */
    int method_47988();
}
