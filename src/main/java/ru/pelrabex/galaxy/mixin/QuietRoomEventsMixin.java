/*
 * On the client, each listener registered on a Fabric array-backed event is passed through
 * RoomQuiet.wrap before the event stores it. The wrap also receives the element type of the
 * shadowed handlers array, which is the event's handler interface.
 */
package ru.pelrabex.galaxy.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import ru.pelrabex.galaxy.client.menu.RoomQuiet;

@Environment(EnvType.CLIENT)
@Mixin(targets = "net.fabricmc.fabric.impl.base.event.ArrayBackedEvent", remap = false)
public abstract class QuietRoomEventsMixin {

    @Shadow private Object[] handlers;

    @ModifyVariable(method = "register(Ljava/lang/Object;)V", at = @At("HEAD"), argsOnly = true,
            remap = false)
    private Object galaxy$quietInMenuRoom(Object listener) {
        return RoomQuiet.wrap(listener, handlers.getClass().getComponentType());
    }
}
