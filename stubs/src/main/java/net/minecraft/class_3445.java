// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** stat/Stat */
public class class_3445<T> {
    public class_3445() {}
}
