// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/damage/DamageType: its message id (death messages read "death.attack.<id>") and exhaustion (scaling, effects and message type left out). */
public record class_8110(String comp_1242, float comp_1244) {
    /**
     * The game's record has no constructor without arguments.
     */
    public class_8110() { this("generic", 0); }
}
