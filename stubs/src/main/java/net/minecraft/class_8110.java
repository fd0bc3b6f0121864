// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/damage/DamageType */
public class class_8110 {
    public class_8110() {}
}
