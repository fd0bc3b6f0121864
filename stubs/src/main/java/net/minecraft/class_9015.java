// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** scoreboard/ScoreHolder */
public interface class_9015 {
    default class_2561 method_5476() { return null; }
    default java.lang.String method_5820() { return null; }
}
