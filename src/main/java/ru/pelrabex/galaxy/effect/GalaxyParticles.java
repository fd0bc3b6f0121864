/*
 * Declares four simple particle types that carry no extra options and registers each in the game's
 * particle type registry under the galaxy-mod namespace.
 */
package ru.pelrabex.galaxy.effect;

import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.class_2378;
import net.minecraft.class_2400;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Our particle types, registered under galaxy-mod ids.
 */
public final class GalaxyParticles {
    private GalaxyParticles() {
    }

    public static final class_2400 HEART_MOTE = FabricParticleTypes.simple();

    public static final class_2400 FIELD_RIPPLE = FabricParticleTypes.simple();

    public static final class_2400 FIELD_SPARK = FabricParticleTypes.simple();

    public static final class_2400 BAT = FabricParticleTypes.simple();

    /**
     * The fields are built when the class loads, but only this call binds them to ids such as
     * galaxy-mod:heart_mote, so it must run before anything looks the types up by id.
     */
    public static void register() {
        class_2378.method_10230(class_7923.field_41180, class_2960.method_60655("galaxy-mod", "heart_mote"), HEART_MOTE);
        class_2378.method_10230(class_7923.field_41180, class_2960.method_60655("galaxy-mod", "field_ripple"), FIELD_RIPPLE);
        class_2378.method_10230(class_7923.field_41180, class_2960.method_60655("galaxy-mod", "field_spark"), FIELD_SPARK);
        class_2378.method_10230(class_7923.field_41180, class_2960.method_60655("galaxy-mod", "bat"), BAT);
    }
}
