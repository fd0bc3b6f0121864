// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/network/CookieStorage */
public class class_9112 {
    public class_9112() {}
}
