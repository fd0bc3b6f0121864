package ru.pelrabex.galaxy.entity;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1665;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3856;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_7225;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.mixin.PersistentProjectileAccessorMixin;

/**
 * A thrown Viking axe. Deals the damage it was thrown with, pierces up to
 * three entities, and lands as a dropped axe when it runs out of entities to
 * pass, hits a block, or flies too long.
 */
public class VikingAxeEntity extends class_1665 implements class_3856 {
    /** Flight time after which the axe lands on its own. */
    private static final int LIFETIME_TICKS = 160;

    private class_1799 axe = class_1799.field_8037;
    private float thrownDamage = 10.0f;
    private int flightAge;

    public VikingAxeEntity(class_1299<? extends class_1665> type, class_1937 level) {
        super(type, level);
    }

    public VikingAxeEntity(class_1937 level, class_1309 shooter, class_1799 axe, float damage) {
        // The stack is copied so later changes to the thrower's item don't touch the flying axe.
        super(GalaxyEntities.VIKING_AXE, shooter, level, axe.method_7972(), null);
        this.axe = axe.method_7972();
        this.thrownDamage = damage;
        // Passes through up to three entities.
        ((PersistentProjectileAccessorMixin) this).galaxy$setPierceLevel((byte) 3);
        // The projectile itself can't be picked up; land() drops the axe as an item.
        this.field_7572 = class_1665.class_1666.field_7592;
        // The hit deals thrownDamage instead of the arrow's own damage.
        this.method_7438(0.0);
    }

    protected class_1799 method_57314() {
        return new class_1799(class_1802.field_8475);
    }

    public class_1799 method_7495() {
        return axe.method_7960() ? method_57314() : axe;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (this.method_37908().method_8608()) return;
        // Counted only on the server; saved so a reloaded axe keeps its remaining time.
        if (++flightAge > LIFETIME_TICKS) {
            land();
        }
    }

    protected void method_7454(class_3966 hit) {
        class_1297 target = hit.method_17782();
        // Checked before the owner test, so hitting the thrower still counts toward the pierce
        // limit.
        if (!remember(target)) {
            // Past the pierce limit the axe stops and lands.
            land();
            return;
        }
        if (target == method_24921()) {
            return;
        }
        class_1282 source = method_48923().method_48811(this, method_24921());
        target.method_5643(source, thrownDamage);
        method_37908().method_43128(null, method_23317(), method_23318(), method_23321(),
                class_3417.field_15016, class_3419.field_15248, 0.8F, 1.1F);
    }

    /** Records the entity as pierced; false once more entities were hit than
     *  the pierce level allows. */
    private boolean remember(class_1297 target) {
        PersistentProjectileAccessorMixin self = (PersistentProjectileAccessorMixin) this;
        IntOpenHashSet already = self.galaxy$piercedEntities();
        if (already == null) {
            // Created lazily, as the base class does not create the set until needed.
            already = new IntOpenHashSet(5);
            self.galaxy$setPiercedEntities(already);
        }
        // A repeated hit on the same entity adds nothing, so it doesn't use up a pierce.
        already.add(target.method_5628());
        // With pierce level 3, the fourth distinct entity returns false.
        return already.size() <= method_7447();
    }

    protected void method_24920(class_3965 hit) {
        // A hit coconut block is broken with its drops.
        class_2338 pos = hit.method_17777();
        if (method_37908().method_8320(pos).method_27852(GalaxyBlocks.COCONUT_BLOCK)
                && method_37908() instanceof class_3218 server) {
            // Only on the server; the block breaks with drops credited to this axe.
            server.method_8651(pos, true, this);
        }
        // Any block hit ends the flight.
        land();
    }

    /** Drops the axe back in the world and removes the projectile. */
    private void land() {
        // Guard keeps the client from dropping a duplicate axe.
        if (method_37908().method_8608()) return;
        if (!axe.method_7960()) {
            method_5775(axe.method_7972());
        }
        method_37908().method_43128(null, method_23317(), method_23318(), method_23321(),
                class_3417.field_15197, class_3419.field_15248, 0.4F, 0.8F);
        method_31472();
    }

    @Override
    public void method_5652(class_2487 tag) {
        super.method_5652(tag);
        tag.method_10548("ThrownDamage", thrownDamage);
        tag.method_10569("FlightAge", flightAge);
        if (!axe.method_7960()) {
            class_7225.class_7874 lookup = method_37908().method_30349();
            tag.method_10566("Axe", axe.method_57358(lookup));
        }
    }

    @Override
    public void method_5749(class_2487 tag) {
        super.method_5749(tag);
        thrownDamage = tag.method_10583("ThrownDamage");
        flightAge = tag.method_10550("FlightAge");
        if (tag.method_10545("Axe")) {
            // An unreadable stack loads as empty, and the axe then lands without dropping
            // anything.
            axe = class_1799.method_57360(method_37908().method_30349(), tag.method_10562("Axe"))
                    .orElse(class_1799.field_8037);
        }
    }
}
