// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** resource/ResourceReload */
public interface class_4011 {
    /** getProgress */
    float method_18229();
    /** isComplete */
    boolean method_18787();
    /** throwException */
    void method_18849();
}
