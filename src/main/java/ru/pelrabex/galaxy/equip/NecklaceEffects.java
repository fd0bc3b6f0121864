package ru.pelrabex.galaxy.equip;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_6880;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.data.PlayerStateAccess;
import ru.pelrabex.galaxy.guard.Vanish;
import ru.pelrabex.galaxy.item.NecklaceItem;
import ru.pelrabex.galaxy.stats.PlayerStats;

/**
 * Applies the worn necklace's effects to one player, polled every tick.
 *
 * <p>What it does:
 * <ul>
 *   <li><b>Every necklace</b> — marks {@code NECKLACE_WORN} once.</li>
 *   <li><b>Mermaid</b> — submerged mining speed and keeping the air supply full underwater.</li>
 *   <li><b>Necklaces with a particle</b> — a particle trail at the feet.</li>
 * </ul>
 *
 * <p>A necklace below its required level grants nothing; the player is told once, and told again
 * after the level rises above it and the necklace becomes gated again.
 */
public final class NecklaceEffects {

    private NecklaceEffects() {
    }

    /**
     * Returns the necklace only while the player's max level meets its required level; an empty
     * slot, a non-necklace item or a gated necklace all give null.
     */
    public static Necklace worn(class_1657 player) {
        class_1799 stack = ((GalaxyPlayerDataHolder) player).galaxy$getEquipment().get(EquipSlot.NECKLACE);
        if (stack.method_7909() instanceof NecklaceItem item) {
            // A player under the necklace's level gets no effects from it.
            if (PlayerStateAccess.of(player).maxLevel() < item.necklace().requiredLevel()) return null;
            return item.necklace();
        }
        return null;
    }

    /**
     * False for no necklace or a gated one, since worn() returns null for both.
     */
    public static boolean has(class_1657 player, Necklace effect) {
        Necklace worn = worn(player);
        return worn != null && worn.grants(effect);
    }

    /**
     * Player ids already told about a gated necklace; an id stays until the necklace is no longer
     * gated or the player leaves.
     */
    private static final Set<UUID> WARNED = new HashSet<>();

    private static void warnIfGated(class_3222 player) {
        class_1799 stack = ((GalaxyPlayerDataHolder) player).galaxy$getEquipment().get(EquipSlot.NECKLACE);
        boolean gated = stack.method_7909() instanceof NecklaceItem item
                && PlayerStateAccess.of(player).maxLevel() < item.necklace().requiredLevel();

        if (!gated) {
            // Not gated any more: warn again the next time it is.
            WARNED.remove(player.method_5667());
            return;
        }
        // add() is false when the id is already present, so the message goes out once per gated
        // stretch.
        if (!WARNED.add(player.method_5667())) return;

        player.method_7353(class_2561.method_43469("galaxy.necklace.too_low",
                        ((NecklaceItem) stack.method_7909()).necklace().requiredLevel())
                .method_27692(class_124.field_1080), true);
    }

    /** Drops the warning state when the player leaves, so it does not accumulate. */
    public static void forgetPlayer(class_3222 player) {
        WARNED.remove(player.method_5667());
    }

    /**
     * Called every tick; the stat and the warning run every 20th tick and the trail every 3rd,
     * counted from tickCounter.
     */
    public static void tickPlayer(class_3222 player, int tickCounter) {
        Necklace necklace = worn(player);

        // A gated necklace does not count as worn.
        if (necklace != null && tickCounter % 20 == 0) {
            GalaxyPlayerState state = PlayerStateAccess.of(player);
            // Set once and never cleared here, so PlayerStats.check runs only on the first worn
            // check.
            if (state.stat(GalaxyPlayerState.Stat.NECKLACE_WORN) == 0) {
                state.setStat(GalaxyPlayerState.Stat.NECKLACE_WORN, 1);
                PlayerStats.check(player);
            }
        }

        // Runs every tick, even with no necklace, so the submerged bonus is removed as soon as the
        // Mermaid necklace comes off or becomes gated.
        syncBonuses(player, necklace);

        keepAir(player, necklace);

        if (tickCounter % 20 == 0) warnIfGated(player);

        // No trail for spectators or vanished players.
        if (necklace == null || necklace.particle() == null || tickCounter % PARTICLE_INTERVAL != 0
                || player.method_7325() || Vanish.hidden(player)) return;

        class_3218 world = player.method_51469();
        // The trail is spawned just above the feet.
        double y = player.method_23318() + 0.05;

        world.method_14199(necklace.particle(),
                player.method_23317(), y, player.method_23321(),
                necklace.particleCount(), 0.45, 0.02, 0.45, 0);

        if (necklace.extraParticle() != null) {
            world.method_14199(necklace.extraParticle(),
                    player.method_23317(), y, player.method_23321(),
                    Math.max(1, necklace.particleCount() / 2), 0.45, 0.02, 0.45, 0);
        }
    }

    private static final class_2960 SPEED_ID = class_2960.method_60655("galaxy-mod", "necklace_speed");
    private static final class_2960 SUBMERGED_ID = class_2960.method_60655("galaxy-mod", "necklace_submerged");
    private static final int PARTICLE_INTERVAL = 3;

    private static void syncBonuses(class_3222 player, Necklace necklace) {
        // The speed modifier is always kept at 0, which removes it if present.
        set(player, class_5134.field_23719, SPEED_ID, 0, class_1322.class_1323.field_6331);

        set(player, class_5134.field_51576, SUBMERGED_ID, necklace == Necklace.MERMAID ? 1 : 0, class_1322.class_1323.field_6328);
    }

    /** Mermaid keeps the air supply full while underwater. */
    private static void keepAir(class_3222 player, Necklace necklace) {
        if (necklace != Necklace.MERMAID || !player.method_5869()) return;
        // Tops the air supply back up to its maximum each tick rather than only stopping its loss.
        if (player.method_5669() < player.method_5748()) player.method_5855(player.method_5748());
    }

    /** Sets a modifier by id; a value of 0 removes it, an unchanged one is left alone. */
    private static void set(class_3222 player, class_6880<class_1320> attribute, class_2960 id, double value, class_1322.class_1323 operation) {
        class_1324 instance = player.method_5996(attribute);
        if (instance == null) return;

        class_1322 existing = instance.method_6199(id);
        // An exact 0 means "absent": the modifier is removed, not stored with a value of 0.
        if (value == 0) {
            if (existing != null) instance.method_6200(id);
            return;
        }

        // Skips the remove-and-add when value and operation already match, so a modifier applied
        // every tick does not churn.
        if (existing != null && existing.comp_2449() == value && existing.comp_2450() == operation)
            return;

        // The old modifier is removed before the new one is added, so replacing it with the same
        // id does not clash.
        instance.method_6200(id);
        instance.method_26837(new class_1322(id, value, operation));
    }
}
