/*
 * On the client, overwrites the camera's position and rotation at the end of each update with
 * values from MenuRoom whenever it supplies them. Vanilla's placement from the focused entity is
 * replaced rather than blended.
 */
package ru.pelrabex.galaxy.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.client.menu.MenuRoom;

/**
 * Камера комнаты меню: в самом TAIL update перезаписываем позицию и поворот камеры
 * значениями комнаты. Только когда комната жива.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_4184.class)
public abstract class MenuRoomCameraMixin {

    @Shadow private boolean field_18719;
    @Shadow protected abstract void method_19327(double x, double y, double z);
    @Shadow protected abstract void method_19325(float yaw, float pitch);

    @Inject(
        method = "update(Lnet/minecraft/world/BlockView;Lnet/minecraft/entity/Entity;ZZF)V",
        at = @At("TAIL")
    )
    private void galaxy$menuRoomCamera(class_1922 area, class_1297 focused, boolean thirdPerson,
            boolean inverseView, float tickDelta, CallbackInfo ci) {
        // The array is read as x, y, z, yaw and pitch at indices 0 to 4. Null means no room
        // camera, so vanilla's result stays.
        double[] at = MenuRoom.camera(tickDelta);
        if (at == null) return;
        // Injecting at TAIL matters here: an earlier point would let vanilla's own position and
        // rotation calls run afterwards and undo these.
        method_19327(at[0], at[1], at[2]);
        method_19325((float) at[3], (float) at[4]);
        this.field_18719 = true;
    }
}
