/*
 * tick grants or revokes flight from a worn JetpackItem. Flight needs four things: the builder
 * profession, a BUILD level of at least MIN_BUILD_LEVEL, a full builder set, and a pylon field
 * powering the player's block position. While field_7479 is set, each tick drains the tier's
 * energyPerSecond from the generator, and a shortfall cancels readiness. TOLD stores the last
 * refusal reason per player so each reason is shown only once. onFall makes base-tier packs lose
 * durability from falls.
 */
package ru.pelrabex.galaxy.prof;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1656;
import net.minecraft.class_1799;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.block.collider.ColliderGeneratorBlockEntity;
import ru.pelrabex.galaxy.block.pylon.PylonField;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.item.JetpackItem;
import ru.pelrabex.galaxy.skill.SkillType;

/**
 * Полёт на реактивном ранце: только строитель нужного уровня, в полном
 * строительском сете и в зоне питания пилона. Не выполнено условие — сел.
 */
public final class JetpackFlight {

    /**
     * Compared against state.level(SkillType.BUILD).
     */
    public static final int MIN_BUILD_LEVEL = 21;

    /**
     * Multiplied by the tier's speed, and also used as the reset value when flight is revoked.
     */
    private static final float BASE_FLY_SPEED = 0.05f;
    /** Почему сейчас не летим — одно сообщение на причину, не спам. */
    private static final Map<UUID, String> TOLD = new HashMap<>();

    private JetpackFlight() {
    }

    public static void tick(class_3222 player,
                            GalaxyPlayerState state) {
        // When method_7337 or method_7325 is true, the player's abilities are left completely
        // untouched.
        if (player.method_7337() || player.method_7325()) {
            return;
        }
        class_1656 abilities = player.method_31549();
        // If the worn stack is not a JetpackItem, jetpack is null and ready stays false. A player
        // who was allowed to fly then loses flight in the final else branch.
        class_1799 pack = JetpackItem.worn(player);
        JetpackItem jetpack =
                pack.method_7909() instanceof JetpackItem item ? item : null;
        ColliderGeneratorBlockEntity field = null;
        // Because of short-circuiting, field is assigned only after every earlier condition holds,
        // so it is non-null whenever ready is true.
        boolean ready = jetpack != null
                && state.profession() == Profession.BUILDER
                && state.level(SkillType.BUILD) >= MIN_BUILD_LEVEL
                && ProfessionArmorMechanics.fullSetProfession(player) == Profession.BUILDER
                && (field = PylonField.powering(
                        player.method_51469(), player.method_24515())) != null;
        // Energy is drained only while field_7479 is set, so standing with flight allowed but not
        // flying costs nothing.
        if (ready && abilities.field_7479) {
            // Полёт питается от аккумуляторов генератора: не хватило на тик — ранец не готов.
            int need = jetpack.tier().energyPerSecond;
            // A partial drain still fails the tick; anything already drained is not returned here.
            if (field.drainBatteries(need) < need) {
                ready = false;
            } else {
                // Ранцы выше базового тира в полёте каждый тик теряют прочность.
                if (jetpack.tier() != JetpackItem.Tier.BASE) {
                    // Each flying tick costs a non-base pack 1 durability.
                    pack.method_7956(1, player.method_51469(), player, e -> {});
                }
                player.method_51469().method_14199(
                        class_2398.field_27783,
                        player.method_23317(), player.method_23318() + 0.6, player.method_23321(),
                        6, 0.2, 0.2, 0.2, 0.02);
            }
        }
        // The reason is checked in the same order as the ready conditions. The last one, no_field,
        // also covers a battery shortfall, since every earlier check passed.
        if (jetpack != null && !ready) {
            String reason = state.profession() != Profession.BUILDER ? "galaxy.jetpack.not_builder"
                    : state.level(SkillType.BUILD) < MIN_BUILD_LEVEL
                            ? "galaxy.jetpack.level"
                    : ProfessionArmorMechanics.fullSetProfession(player) != Profession.BUILDER
                            ? "galaxy.jetpack.no_set"
                    : "galaxy.jetpack.no_field";
            // TOLD.put returns the previous reason, so a message appears only when the reason
            // changes. no_set twice shows once; switching to no_field shows again.
            if (!reason.equals(TOLD.put(player.method_5667(), reason))) {
                player.method_7353(class_2561.method_43471(reason), true);
            }
        } else {
            // The entry is cleared when the player is ready or wears no jetpack, so the same
            // reason can be shown again after recovering.
            TOLD.remove(player.method_5667());
        }
        // Скорость зависит от тира ранца — обновляем при смене.
        if (ready) {
            float speed = BASE_FLY_SPEED * jetpack.tier().speed;
            // The update is skipped when flight is already allowed at the same speed, so
            // method_7355 and the ready message run only on a change, such as swapping tiers.
            if (abilities.field_7478 && abilities.method_7252() == speed) {
                return;
            }
            abilities.field_7478 = true;
            abilities.method_7248(speed);
            player.method_7355();
            player.method_7353(class_2561.method_43471("galaxy.jetpack.ready"), true);
        } else if (abilities.field_7478) {
            // Both flags are cleared and the speed is reset, so a revoked player stops flying in
            // that tick.
            abilities.field_7478 = false;
            abilities.field_7479 = false;
            abilities.method_7248(BASE_FLY_SPEED);
            player.method_7355();
        }
    }

    /** Базовый ранец платит за падение своей прочностью. */
    public static void onFall(class_3222 player,
                              float fallDistance) {
        class_1799 pack = JetpackItem.worn(player);
        if (!(pack.method_7909() instanceof JetpackItem jetpack)
                || jetpack.tier() != JetpackItem.Tier.BASE) {
            return;
        }
        // Damage equals the fall distance rounded up, with a minimum of 1. For example, 3.2 costs
        // 4 and 0.3 costs 1.
        pack.method_7956(Math.max(1, (int) Math.ceil(fallDistance)),
                player.method_51469(), player, e -> {});
    }
}
