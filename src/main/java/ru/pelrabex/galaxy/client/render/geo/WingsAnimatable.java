/*
 * Holds per-instance GeckoLib state for wings whose animation is driven from outside rather than
 * by an entity. A caller sets the flight flag and tick through prepare before rendering; the model
 * reads the colour, GeckoLib reads the tick, and the controller reads the flag.
 */
package ru.pelrabex.galaxy.client.render.geo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Animatable for a set of wings of one colour: loops the glide animation while
 * falling and the folded animation otherwise.
 */
@Environment(EnvType.CLIENT)
public class WingsAnimatable implements GeoAnimatable {

    private static final RawAnimation GLIDE = RawAnimation.begin().thenLoop("wings.glide");
    private static final RawAnimation FOLDED = RawAnimation.begin().thenLoop("wings.fold");

    /**
     * Created in the constructor from this object, so each instance keeps its own controller and
     * animation progress.
     */
    private final AnimatableInstanceCache cache;
    private final String colour;
    /**
     * Starts false, and tick starts at 0, until prepare is first called, so a fresh instance plays
     * the folded loop.
     */
    private boolean falling;
    private double tick;

    public WingsAnimatable(String colour) {
        this.cache = GeckoLibUtil.createInstanceCache(this);
        this.colour = colour;
    }

    public String colour() { return colour; }

    /** Sets the flight state and the animation tick used by the next render. */
    public void prepare(boolean falling, double tick) {
        this.falling = falling;
        this.tick = tick;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The 4 is the transition length in ticks; the lambda is re-run on each animation pass, so
        // it switches loops as soon as falling changes.
        controllers.add(new AnimationController<>(this, "wings", 4, state ->
                state.setAndContinue(falling ? GLIDE : FOLDED)));
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    /**
     * Ignores its argument and returns the tick prepare last stored.
     */
    @Override public double getTick(Object object) { return tick; }
}
