// Stand-in for GeckoLib 4 (compile and in-process host only).
package software.bernie.geckolib.animatable;

import net.minecraft.class_1937;
import net.minecraft.class_2586;

public interface GeoBlockEntity extends GeoAnimatable {
    @Override
    default double getTick(Object blockEntity) {
        return System.nanoTime() / 50_000_000d;
    }

    /** Starts a triggerable animation on the client; see GeoEntity#triggerAnim. */
    default void triggerAnim(String controllerName, String animName) {
        class_1937 level = ((class_2586) this).method_10997();
        // On the server side this stub triggers nothing, where GeckoLib sends the trigger on to
        // the clients.
        if (level != null && level.method_8608()) {
            getAnimatableInstanceCache().getManagerForId(0).tryTriggerAnimation(controllerName, animName);
        }
    }
}
