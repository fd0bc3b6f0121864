// Stand-in for GeckoLib 4 (compile and in-process host only).
package software.bernie.geckolib.animatable;

import net.minecraft.class_1297;

public interface GeoEntity extends GeoAnimatable {
    @Override
    default double getTick(Object entity) {
        return ((class_1297) entity).field_6012;
    }

    /**
     * Starts a triggerable animation. Animations only play on the client; the server side of GeckoLib
     * would sync the trigger to watching clients, which the in-process host has none of.
     */
    default void triggerAnim(String controllerName, String animName) {
        class_1297 entity = (class_1297) this;
        if (entity.method_37908().method_8608()) {
            getAnimatableInstanceCache().getManagerForId(entity.method_5628()).tryTriggerAnimation(controllerName, animName);
        }
    }
}
