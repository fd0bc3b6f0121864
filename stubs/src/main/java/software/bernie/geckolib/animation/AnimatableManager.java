// Stand-in for GeckoLib 4 (compile and in-process host only).
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import software.bernie.geckolib.animatable.GeoAnimatable;

/** The controllers of one animatable instance, registered by the animatable itself. */
public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> animationControllers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public AnimatableManager(GeoAnimatable animatable) {
        ControllerRegistrar registrar = new ControllerRegistrar(new ArrayList<>(2));
        animatable.registerControllers(registrar);
        for (AnimationController<?> controller : registrar.controllers()) {
            animationControllers.put(controller.getName(), (AnimationController<T>) controller);
        }
    }

    public Map<String, AnimationController<T>> getAnimationControllers() {
        return animationControllers;
    }

    public void tryTriggerAnimation(String animName) {
        for (AnimationController<?> controller : animationControllers.values()) {
            if (controller.tryTriggerAnimation(animName)) {
                return;
            }
        }
    }

    public void tryTriggerAnimation(String controllerName, String animName) {
        // A null controllerName finds no controller here and triggers nothing; GeckoLib instead
        // searches every controller for the animation.
        AnimationController<?> controller = animationControllers.get(controllerName);
        if (controller != null) {
            controller.tryTriggerAnimation(animName);
        }
    }

    public void stopTriggeredAnimation(String controllerName) {
        AnimationController<?> controller = animationControllers.get(controllerName);
        if (controller != null) {
            controller.stopTriggeredAnimation();
        }
    }

    public record ControllerRegistrar(List<AnimationController<? extends GeoAnimatable>> controllers) {
        public ControllerRegistrar add(AnimationController<?>... controllers) {
            this.controllers.addAll(Arrays.asList(controllers));
            return this;
        }

        public ControllerRegistrar remove(String name) {
            controllers.removeIf(controller -> controller.getName().equals(name));
            return this;
        }
    }
}
