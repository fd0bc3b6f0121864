/*
 * Keeps two attribute modifiers, one on gravity and one on falling, on a player exactly while a
 * WingsItem sits in the backpack slot of the galaxy equipment, and wears the wings down on hard
 * landings. tick reconciles the modifiers through set, which adds or removes each one only when
 * needed. onFall costs the wings one point of durability for each fall of COST_FROM blocks or
 * more. When the wings break, it empties the slot and calls tick at once, so the modifiers go away
 * in the same call.
 */
package ru.pelrabex.galaxy.equip;

import net.minecraft.class_124;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_6880;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.item.WingsItem;

/**
 * Крылья в слоте рюкзака. Пока они надеты, гравитация и падение ослаблены модификаторами
 * атрибутов. Падение с высоты изнашивает крылья; сломались — звук поломки и сообщение.
 */
public final class Wings {

    /**
     * Fixed ids let set look up and remove exactly these modifiers; the same id is both the lookup
     * key and the modifier's own id.
     */
    private static final class_2960 GRAVITY_ID = class_2960.method_60655("galaxy-mod", "wings_gravity");
    private static final class_2960 FALL_ID = class_2960.method_60655("galaxy-mod", "wings_fall");

    /**
     * Both modifier objects are static, so the same instance is added to every player wearing
     * wings.
     */
    private static final class_1322 GRAVITY = new class_1322(
            GRAVITY_ID, -0.6, class_1322.class_1323.field_6331);
    private static final class_1322 FALL = new class_1322(
            FALL_ID, -0.5, class_1322.class_1323.field_6331);

    /** С какой высоты падения крылья изнашиваются. */
    public static final float COST_FROM = 3f;

    private Wings() {
    }

    /** Надеты ли крылья в слоте рюкзака. */
    public static boolean worn(class_1657 player) {
        class_1799 slot = ((GalaxyPlayerDataHolder) player).galaxy$getEquipment().get(EquipSlot.BACKPACK);
        return slot.method_7909() instanceof WingsItem;
    }

    /** Каждый тик ставит или снимает модификаторы в зависимости от того, надеты ли крылья. */
    public static void tick(class_3222 player) {
        boolean on = worn(player);

        set(player, class_5134.field_49078, GRAVITY_ID, GRAVITY, on);
        set(player, class_5134.field_49077, FALL_ID, FALL, on);
    }

    public static void onFall(class_3222 player, float fallDistance) {
        // Example: a fall of 2.9 blocks costs nothing, while any fall of 3.0 or more costs exactly
        // one point, however high it was.
        if (fallDistance < COST_FROM) {
            return;
        }

        GalaxyEquipment equipment = ((GalaxyPlayerDataHolder) player).galaxy$getEquipment();
        class_1799 slot = equipment.get(EquipSlot.BACKPACK);

        // Only damageable wings in the backpack slot are worn down; anything else in the slot is
        // left untouched.
        if (!(slot.method_7909() instanceof WingsItem) || !slot.method_7963()) {
            return;
        }

        // The callback runs when the damage breaks the stack: it plays a sound at the player's
        // block and shows a red translated message above the hotbar.
        slot.method_7956(1, player.method_51469(), player, item -> {
            player.method_51469().method_8396(null, player.method_24515(), class_3417.field_15075, class_3419.field_15248, 1f, 1f);
            player.method_7353(class_2561.method_43471("galaxy.wings.broken").method_27692(class_124.field_1061), true);
        });

        // The slot is cleared by EquipSlot.BACKPACK.ordinal(), so the enum order must match the
        // equipment's slot indices.
        if (slot.method_7960()) {
            equipment.method_5447(EquipSlot.BACKPACK.ordinal(), class_1799.field_8037);
            tick(player);
        }
    }

    private static void set(class_3222 player, class_6880<class_1320> attribute,
                            class_2960 id, class_1322 modifier, boolean on) {
        class_1324 instance = player.method_5996(attribute);

        // Players that lack this attribute are skipped.
        if (instance == null) {
            return;
        }

        // Checking the id first makes the call idempotent, so running it every tick never adds a
        // second copy or removes a missing modifier.
        if (on) {
            if (instance.method_6199(id) == null) {
                instance.method_26837(modifier);
            }
        } else if (instance.method_6199(id) != null) {
            instance.method_6200(id);
        }
    }
}
