// Stand-in for GeckoLib 4 (compile and in-process host only).
package software.bernie.geckolib.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.class_1921;
import net.minecraft.class_2960;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.constant.dataticket.DataTicket;

/** Names the model, texture and animation files of an animatable and runs its controllers. */
public abstract class GeoModel<T extends GeoAnimatable> {
    /** Model files are not loaded in the host: every model is baked as an empty bone tree. */
    private final Map<class_2960, BakedGeoModel> bakedModels = new HashMap<>();

    public abstract class_2960 getModelResource(T animatable);

    public abstract class_2960 getTextureResource(T animatable);

    public abstract class_2960 getAnimationResource(T animatable);

    public boolean crashIfBoneMissing() {
        return false;
    }

    public class_1921 getRenderType(T animatable, class_2960 texture) {
        return class_1921.method_23578(texture);
    }

    public BakedGeoModel getBakedModel(class_2960 location) {
        return bakedModels.computeIfAbsent(location, id -> new BakedGeoModel(List.of()));
    }

    public void addAdditionalStateData(T animatable, long instanceId, BiConsumer<DataTicket<T>, T> dataConsumer) {
    }

    /** Runs every controller's state handler for this frame, then the custom animations. */
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState, float partialTick) {
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        // Unlike GeckoLib, no keyframes are read or applied to bones here; only each handler's
        // returned play state is acted on.
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) {
            if (controller.handleAnimationState(animationState) == PlayState.STOP) {
                controller.stop();
            }
        }
        setCustomAnimations(animatable, instanceId, animationState);
    }

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
    }
}
