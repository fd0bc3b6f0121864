// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/particle/ParticleTextureSheet */
public interface class_3999 {
    /**
     * Null in this stub, unlike Minecraft's constant.
     */
    public static final class_3999 field_17829 = null;
}
