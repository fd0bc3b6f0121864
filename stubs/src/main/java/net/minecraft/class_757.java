// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/render/GameRenderer */
public class class_757 {
    public class_310 field_4015;
    private final class_4184 camera = new class_4184();
    public class_4184 method_19418() { return camera; }
    public static class_5944 method_34540() { return null; }
    public static float method_3174(class_1309 entity, float tickDelta) { return 0; }
    private float fovMultiplier = 1.0F;
    private float lastFovMultiplier = 1.0F;
    /** tick: the view's multiplier follows the player's. */
    public void method_3182() { method_3199(); }
    /** updateFovMultiplier: half way to the player's multiplier each tick, kept within 0.1 and 1.5. */
    private void method_3199() {
        float target = field_4015.method_1560() instanceof class_742 player ? player.method_3118() : 1.0F;
        lastFovMultiplier = fovMultiplier;
        fovMultiplier += (target - fovMultiplier) * 0.5F;
        fovMultiplier = Math.clamp(fovMultiplier, 0.1F, 1.5F);
    }
    /** getFov: the option's field of view times the multiplier. */
    public double method_3196(class_4184 camera, float tickDelta, boolean changingFov) {
        double fov = 70.0;
        // Unlike Minecraft, there is no narrowing under water or lava and no change as the camera
        // entity dies.
        if (changingFov) fov = field_4015.field_1690.method_41808().method_41753() * (lastFovMultiplier + (fovMultiplier - lastFovMultiplier) * tickDelta);
        return fov;
    }
    /** getBasicProjectionMatrix: the perspective of the field of view (the window's aspect, near plane 0.05). */
    public org.joml.Matrix4f method_22973(double fov) {
        org.joml.Matrix4f matrix = new org.joml.Matrix4f();
        // The far plane is fixed at 256 here, while Minecraft's follows the view distance.
        return matrix.perspective((float) (fov * (Math.PI / 180.0)), (float) field_4015.method_22683().method_4486() / field_4015.method_22683().method_4502(), 0.05F, 256.0F);
    }
    private final class_765 lightmapTextureManager = new class_765();
    /** Host: the last frame's projection (RenderSystem's projection matrix in Minecraft). */
    public org.joml.Matrix4f projection;
    /** updateCrosshairTarget: the block the camera entity looks at within its block reach, else a miss (the host has no entity target). */
    public void method_3190(float tickDelta) {
        if (field_4015.method_1560() instanceof class_1657 player) field_4015.field_1765 = player.method_5745(player.method_55754(), tickDelta, false);
    }
    /** renderWorld: the crosshair target, the projection of the field of view, then the world renderer. */
    public void method_3188(class_9779 tickCounter) {
        float tickDelta = tickCounter.method_60637(true);
        method_3190(tickDelta);
        projection = method_22973(method_3196(camera, tickDelta, true));
        org.joml.Matrix4f matrix = new org.joml.Matrix4f().rotationXYZ(camera.method_19329() * (float) (Math.PI / 180.0), camera.method_19330() * (float) (Math.PI / 180.0) + (float) Math.PI, 0.0F);
        field_4015.field_1769.method_22710(tickCounter, false, camera, this, lightmapTextureManager, matrix, projection);
    }
    /** loadPrograms: the core shaders; Fabric API's hook hands the mods' registration context a program made from the resources. */
    public void method_34538(class_5912 factory) {
        try {
            net.fabricmc.fabric.api.client.rendering.v1.CoreShaderRegistrationCallback.EVENT.invoker().registerShaders((id, format, loaded) -> loaded.accept(new class_5944(factory, id.toString(), format)));
        } catch (java.io.IOException e) {
            throw new RuntimeException("could not reload shaders", e);
        }
    }
    public class_757() {}
    public class_757(class_310 client) { this.field_4015 = client; }
}
