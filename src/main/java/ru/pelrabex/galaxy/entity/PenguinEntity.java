/*
 * Defines a passive, breedable mob that is lured by and bred with the four items in RAW_FISH. The
 * tempt goal and method_6481 both read that one ingredient, so editing it changes both behaviours.
 * Breeding finishes the parent's step with a null child and then drops a PENGUIN_EGG item instead.
 * GeckoLib animation goes through the shared GalaxyMobAnimations helper, while a separate
 * idleAnimation state is advanced only on the client from the tick method.
 */
package ru.pelrabex.galaxy.entity;

import net.minecraft.class_1282;
import net.minecraft.class_1296;
import net.minecraft.class_1299;
import net.minecraft.class_1341;
import net.minecraft.class_1347;
import net.minecraft.class_1353;
import net.minecraft.class_1361;
import net.minecraft.class_1374;
import net.minecraft.class_1376;
import net.minecraft.class_1391;
import net.minecraft.class_1394;
import net.minecraft.class_1429;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1856;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_7094;

import org.jetbrains.annotations.Nullable;

import ru.pelrabex.galaxy.item.GalaxyItems;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/** Пингвин: мирное животное, приманивается и разводится сырой рыбой. */
public class PenguinEntity extends class_1429 implements GeoEntity {

    /**
     * Built once and shared by the priority-3 tempt goal and method_6481, so the lure list and the
     * breeding list cannot drift apart.
     */
    private static final class_1856 RAW_FISH = class_1856.method_8091(
            class_1802.field_8429, class_1802.field_8209,
            class_1802.field_8846, class_1802.field_8323);

    public PenguinEntity(class_1299<? extends PenguinEntity> type, class_1937 world) {
        super(type, world);
    }

    /**
     * Field initializers run right after the super constructor returns, so this cache exists
     * before any GeckoLib call can read it.
     */
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    /** Клиентское состояние idle-анимации, запускается каждый тик на клиенте. */
    public final class_7094 idleAnimation = new class_7094();

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Same helper the piranha uses, here with both flags false and speed 1.0.
        GalaxyMobAnimations.register(controllers, this, false, false, 1.0);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }

    /**
     * Starts from the parent's default builder and overrides two attributes, with 4.0 and 0.18.
     */
    public static class_5132.class_5133 createPenguinAttributes() {
        return class_1429.method_26828()
                .method_26868(class_5134.field_23716, 4.0)
                .method_26868(class_5134.field_23719, 0.18);
    }

    @Override
    protected void method_5959() {
        // Goals take priorities 0 to 8, with slot 5 left empty; the 1.4 multiplier at priority 1
        // is the highest speed given to any goal.
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(1, new class_1374(this, 1.4));
        this.field_6201.method_6277(2, new class_1341(this, 1.0));
        this.field_6201.method_6277(3, new class_1391(this, 1.1, RAW_FISH, false));
        this.field_6201.method_6277(4, new class_1353(this, 1.1));
        this.field_6201.method_6277(6, new class_1394(this, 1.0));
        this.field_6201.method_6277(7, new class_1361(this,
                class_1657.class, 8.0f));
        this.field_6201.method_6277(8, new class_1376(this));
    }

    @Override
    public boolean method_6481(class_1799 stack) {
        // Any stack of one of the four RAW_FISH items passes, whatever its size; every other item
        // returns false.
        return RAW_FISH.method_8093(stack);
    }

    @Override
    public void method_24650(class_3218 world, class_1429 other) {
        // Вместо детёныша пара откладывает яйцо.
        this.method_49794(world, other, null);
        // Runs after method_49794 has been given a null child, so this single egg is the pair's
        // only offspring.
        this.method_5775(new class_1799(GalaxyItems.PENGUIN_EGG));
    }

    @Override
    public @Nullable class_1296 method_5613(
            class_3218 world,
            class_1296 mate) {
        // Builds a fresh penguin from the registered type; method_24650 above passes null to
        // method_49794 rather than calling this.
        return GalaxyEntities.PENGUIN.method_5883(world);
    }

    @Override
    protected class_3414 method_5994() {
        return class_3417.field_14871;
    }

    @Override
    public float method_6017() {
        // Scales whatever the parent returns by 0.75, so 1.0 becomes 0.75 and 1.2 becomes 0.9.
        return super.method_6017() * 0.75f;
    }

    @Override
    protected class_3414 method_6011(class_1282 source) {
        return class_3417.field_14601;
    }

    @Override
    protected class_3414 method_6002() {
        return class_3417.field_15140;
    }

    @Override
    protected void method_5712(class_2338 pos, class_2680 state) {
        // Ignores pos and state, so every block gives the same sound with the fixed arguments 0.15
        // and 1.4.
        this.method_5783(class_3417.field_14685, 0.15f, 1.4f);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Only the client advances idleAnimation, feeding it field_6012 after the parent tick has
        // run; the server never touches it.
        if (this.method_37908().method_8608()) {
            this.idleAnimation.method_41324(this.field_6012);
        }
    }
}
