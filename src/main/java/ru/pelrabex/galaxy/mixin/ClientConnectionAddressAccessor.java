/*
 * Setter accessor that overwrites the target's address field with a given SocketAddress. It is
 * available in both environments.
 */
package ru.pelrabex.galaxy.mixin;

import java.net.SocketAddress;

import net.minecraft.class_2535;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_2535.class)
public interface ClientConnectionAddressAccessor {
    @Accessor("address")
    void galaxy$setAddress(SocketAddress address);
}
