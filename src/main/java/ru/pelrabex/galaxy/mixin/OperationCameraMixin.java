/*
 * After the camera's own update, blends position and rotation toward OperationCamera's target by
 * the factor from OperationCamera.blend, and sets field_18719 while that factor is positive. The
 * target array is read as x, y, z, yaw and pitch. A factor of 0 leaves vanilla's camera, and 1
 * puts the camera fully at the target.
 */
package ru.pelrabex.galaxy.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_243;
import net.minecraft.class_3532;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.pelrabex.galaxy.client.screen.OperationCamera;

/**
 * Blends the camera position and rotation toward the {@link OperationCamera} target and treats the
 * view as third person while the blend is active.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_4184.class)
public abstract class OperationCameraMixin {
    /**
     * Set to true at the end of each applied blend, which the class comment ties to third-person
     * view.
     */
    @Shadow
    private boolean field_18719;

    @Shadow
    public abstract class_243 method_19326();

    @Shadow
    public abstract float method_19330();

    @Shadow
    public abstract float method_19329();

    @Shadow
    protected abstract void method_19325(float yaw, float pitch);

    @Shadow
    protected abstract void method_19327(double x, double y, double z);

    @Inject(method = "update(Lnet/minecraft/world/BlockView;Lnet/minecraft/entity/Entity;ZZF)V",
            at = @At("TAIL"))
    private void galaxy$operationCamera(class_1922 area, class_1297 focusedEntity,
                                        boolean thirdPerson, boolean inverseView,
                                        float tickProgress, CallbackInfo ci) {
        // Both blend and target take tickProgress, so the effect follows the partial tick of each
        // frame.
        float blend = OperationCamera.blend(tickProgress);
        // A zero or negative factor means the effect is off, and the target is never requested.
        if (blend <= 0f) {
            return;
        }
        double[] target = OperationCamera.target(tickProgress);
        // A null target also leaves the camera where vanilla placed it.
        if (target == null) {
            return;
        }
        class_243 from = method_19326();
        // Each axis is interpolated from the current position, so with blend 0.25, x moves from 0
        // toward a target of 8 and becomes 2. For yaw, method_15393 wraps the difference: from 170
        // toward -170 the raw difference is -340, which wraps to 20, so blend 0.5 gives 180.
        method_19327(class_3532.method_16436(blend, from.field_1352, target[0]),
                class_3532.method_16436(blend, from.field_1351, target[1]),
                class_3532.method_16436(blend, from.field_1350, target[2]));
        // Yaw takes the shortest way around the circle.
        method_19325(
                method_19330() + class_3532.method_15393((float) target[3] - method_19330()) * blend,
                class_3532.method_16439(blend, method_19329(), (float) target[4]));
        // Overwrites whatever update just stored, so the flag is set for every frame in which a
        // blend is applied.
        this.field_18719 = true;
    }
}
