// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/option/ParticlesMode */
public enum class_4066 {
    field_18197, field_18198, field_18199;
}
