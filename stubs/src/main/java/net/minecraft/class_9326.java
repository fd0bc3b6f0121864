// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** component/ComponentChanges */
public class class_9326 {
    public class_9326() {}
}
