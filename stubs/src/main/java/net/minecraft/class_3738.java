// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** server/ServerTask */
public class class_3738 implements java.lang.Runnable {
    public void run() {}
    public class_3738() {}
    /**
     * The runnable is dropped, so run does nothing, unlike Minecraft, which runs it.
     */
    public class_3738(int creationTicks, java.lang.Runnable runnable) {}
}
