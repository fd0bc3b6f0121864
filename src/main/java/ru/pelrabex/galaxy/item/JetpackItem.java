package ru.pelrabex.galaxy.item;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.equip.EquipSlot;

/** Jetpack, worn in the backpack slot. */
public class JetpackItem extends class_1792 {

    /** Jetpack level. */
    public enum Tier {
        BASE(1.0f, 4, 400),
        V1(2.0f, 1, 20_000),
        V2(3.0f, 2, 30_000);

        /** Flight speed. */
        public final float speed;
        /** Energy used per second of flight. */
        public final int energyPerSecond;
        /** Item durability. */
        public final int durability;

        Tier(float speed, int energyPerSecond, int durability) {
            this.speed = speed;
            this.energyPerSecond = energyPerSecond;
            this.durability = durability;
        }
    }

    private final Tier tier;

    public JetpackItem(Tier tier) {
        // Stack size 1 because each jetpack carries its own durability, taken from the tier.
        super(new class_1792.class_1793().method_7889(1).method_7895(tier.durability));
        this.tier = tier;
    }

    public Tier tier() {
        return tier;
    }

    /** The jetpack in the player's backpack slot, or empty if the slot holds something else. */
    public static class_1799 worn(class_1657 player) {
        class_1799 stack = ((GalaxyPlayerDataHolder) player).galaxy$getEquipment().get(EquipSlot.BACKPACK);
        // Anything other than a jetpack in the backpack slot is reported as the empty stack, never
        // null.
        return stack.method_7909() instanceof JetpackItem ? stack : class_1799.field_8037;
    }
}
