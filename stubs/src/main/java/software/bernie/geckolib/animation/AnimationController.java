// Stand-in for GeckoLib 4 (compile and in-process host only).
package software.bernie.geckolib.animation;

import java.util.HashMap;
import java.util.Map;

import software.bernie.geckolib.animatable.GeoAnimatable;

/**
 * Picks the animation of one channel: each frame its state handler runs and sets the animation;
 * a triggered animation plays instead until stopped. Keyframes are not evaluated here.
 */
public class AnimationController<T extends GeoAnimatable> {
    protected final T animatable;
    protected final String name;
    protected final AnimationStateHandler<T> stateHandler;
    protected final Map<String, RawAnimation> triggerableAnimations = new HashMap<>(0);
    protected int transitionLength;
    protected RawAnimation triggeredAnimation;
    protected RawAnimation currentRawAnimation;
    protected boolean needsAnimationReload;
    protected double animationSpeed = 1;

    public AnimationController(T animatable, AnimationStateHandler<T> animationHandler) {
        this(animatable, "base_controller", 0, animationHandler);
    }

    public AnimationController(T animatable, String name, AnimationStateHandler<T> animationHandler) {
        this(animatable, name, 0, animationHandler);
    }

    public AnimationController(T animatable, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this(animatable, "base_controller", transitionTickTime, animationHandler);
    }

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.stateHandler = animationHandler;
    }

    public String getName() {
        return name;
    }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    public AnimationController<T> setAnimationSpeed(double speed) {
        this.animationSpeed = speed;
        return this;
    }

    public double getAnimationSpeed() {
        return animationSpeed;
    }

    public AnimationController<T> transitionLength(int ticks) {
        this.transitionLength = ticks;
        return this;
    }

    public RawAnimation getCurrentRawAnimation() {
        return currentRawAnimation;
    }

    public RawAnimation getTriggeredAnimation() {
        return triggeredAnimation;
    }

    public void setAnimation(RawAnimation rawAnimation) {
        if (rawAnimation == null || rawAnimation.getAnimationStages().isEmpty()) {
            stop();
            return;
        }
        // GeckoLib stores the new animation only once a baked model has built its animation queue,
        // and then starts a transition; this stub records it at once, with no queue and no
        // transition.
        if (needsAnimationReload || !rawAnimation.equals(currentRawAnimation)) {
            currentRawAnimation = rawAnimation;
            needsAnimationReload = false;
        }
    }

    public void forceAnimationReset() {
        needsAnimationReload = true;
    }

    public void stop() {
        currentRawAnimation = null;
        triggeredAnimation = null;
    }

    /** Plays the named triggerable animation; false if this controller has none of that name. */
    public boolean tryTriggerAnimation(String animName) {
        RawAnimation anim = triggerableAnimations.get(animName);
        if (anim == null) {
            return false;
        }
        triggeredAnimation = anim;
        currentRawAnimation = anim;
        return true;
    }

    public void stopTriggeredAnimation() {
        triggeredAnimation = null;
    }

    /** Runs the state handler for this frame (unless a triggered animation is playing). */
    public PlayState handleAnimationState(AnimationState<T> state) {
        // GeckoLib clears a triggered animation once it has finished and goes back to the state
        // handler; here it stays until stopTriggeredAnimation or stop clears it.
        if (triggeredAnimation != null) {
            return PlayState.CONTINUE;
        }
        return stateHandler.handle(state.withController(this));
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
