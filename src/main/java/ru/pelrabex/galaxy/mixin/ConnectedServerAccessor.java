/*
 * Client-only accessors that read two fields of the target, serverInfo and connection. Connection
 * has the same type whose address ClientConnectionAddressAccessor sets.
 */
package ru.pelrabex.galaxy.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2535;
import net.minecraft.class_642;
import net.minecraft.class_8673;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_8673.class)
public interface ConnectedServerAccessor {
    @Accessor("serverInfo")
    class_642 galaxy$serverInfo();

    @Accessor("connection")
    class_2535 galaxy$connection();
}
