// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/QueryableServer */
public interface class_8599 {
    /**
     * Both counts are 0 in this stub; a Minecraft server reports its actual numbers.
     */
    default int method_3788() { return 0; }
    default int method_3802() { return 0; }
}
