// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** server/command/CommandOutput */
public interface class_2165 {
    /**
     * Messages are dropped here unless overridden; Minecraft makes every output implement this.
     */
    default void method_43496(class_2561 message) {}
}
