package ru.pelrabex.galaxy.prof;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3726;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.block.builder.PlatformBlock;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.pvp.PvpRules;
import ru.pelrabex.galaxy.race.CrawlingPlayer;
import ru.pelrabex.galaxy.skill.SkillType;
import ru.pelrabex.galaxy.zone.ZonePermission;

/**
 * The builder's platform: temporary platform blocks laid in the layer under the player's feet
 * for one scaffolding.
 *
 * <p>From {@link #MIN_LEVEL} the platform covers a 3x3 square, from {@link #WIDE_LEVEL} a 5x5
 * square that also lasts longer. Every cell is checked by {@link BuilderPlacement}. The use has
 * a cooldown and is blocked for a short time after a hit from another player in allowed PvP.
 * Creative players spend no scaffolding.
 */
public final class BuilderPlatform {
    private BuilderPlatform() {}

    /** Build level needed to use the platform. */
    public static final int MIN_LEVEL = 20;
    /** Build level from which the platform is wider and lasts longer. */
    public static final int WIDE_LEVEL = 22;
    /** Lifetime of the narrow platform, in seconds. */
    public static final int SHORT_SECONDS = 30;
    /** Lifetime of the wide platform, in seconds. */
    public static final int LONG_SECONDS = 45;
    /** Cooldown after a use that placed at least one block. */
    public static final long COOLDOWN_MS = 20_000L;
    /** How long the platform is blocked after a hit from another player in allowed PvP. */
    public static final long AFTER_HIT_MS = 5_000L;
    /** A time long past. */
    private static final long NEVER = -1_000_000L;

    private static final Map<UUID, Long> READY_AT = new HashMap<>();

    /** When each player was last hit by another player in allowed PvP. */
    private static final Map<UUID, Long> HIT_AT = new HashMap<>();

    public static int radius(int buildLevel) {
        return buildLevel >= WIDE_LEVEL ? 2 : 1;
    }

    public static int seconds(int buildLevel) {
        return buildLevel >= WIDE_LEVEL ? LONG_SECONDS : SHORT_SECONDS;
    }

    public static void register() {
        class_2960 id = class_2960.method_60655("galaxy-mod", "platform_hit_clock");
        // our own phase runs before the default one
        ServerLivingEntityEvents.ALLOW_DAMAGE.addPhaseOrdering(id, Event.DEFAULT_PHASE);
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(id, (entity, source, amount) -> {
            if (entity instanceof class_3222 victim
                    && source.method_5529() instanceof class_3222 attacker
                    && attacker != victim
                    && PvpRules.allowed(victim, attacker)) {
                HIT_AT.put(victim.method_5667(), System.currentTimeMillis());
            }
            // Never cancels damage; it only records the time.
            return true;
        });
    }

    public static void use(class_3222 player) {
        if (!player.method_5805() || player.method_7325()) {
            return;
        }
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        if (state.profession() != Profession.BUILDER) {
            tell(player, class_2561.method_43471("galaxy.builder.platform.not_builder"));
            return;
        }
        int level = state.level(SkillType.BUILD);
        if (level < MIN_LEVEL) {
            tell(player, class_2561.method_43469("galaxy.builder.platform.level", MIN_LEVEL, level));
            return;
        }
        if (((CrawlingPlayer) player).galaxy$isCrawling()) {
            tell(player, class_2561.method_43471("galaxy.crawl.hands_busy"));
            return;
        }
        UUID id = player.method_5667();
        long now = System.currentTimeMillis();

        long hit = HIT_AT.getOrDefault(id, NEVER);
        // now >= hit guards against a hit time in the future from a clock change; NEVER keeps
        // unhit players out.
        if (now >= hit && now - hit < AFTER_HIT_MS) {
            tell(player, class_2561.method_43469("galaxy.builder.platform.hit",
                    secondsLeft(hit + AFTER_HIT_MS - now)));
            return;
        }

        long ready = READY_AT.getOrDefault(id, NEVER);
        if (now < ready) {
            tell(player, class_2561.method_43469("galaxy.builder.platform.cooldown",
                    secondsLeft(ready - now)));
            return;
        }
        // creative players spend no scaffolding
        boolean free = player.method_31549().field_7477;
        // Scaffolding is only checked here; it is taken after placing, so a failed use costs
        // nothing.
        if (!free && scaffoldingSlot(player.method_31548()) < 0) {
            tell(player, class_2561.method_43471("galaxy.builder.platform.no_scaffolding"));
            return;
        }

        int radius = radius(level);
        int seconds = seconds(level);
        class_2680 platform =
                ((PlatformBlock) GalaxyBlocks.BUILDER_PLATFORM).lasting(seconds);
        class_3218 world = player.method_51469();
        // the layer right under the player's feet
        class_2338 centre = player.method_24515().method_10074();

        int placed = 0;
        int refused = 0;
        class_2561 firstRefusal = null;
        // Radius 1 gives 3x3 = 9 cells, radius 2 gives 5x5 = 25.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                class_2338 cell = centre.method_10069(dx, 0, dz);
                // only empty cells within the world where the platform fits
                if (!world.method_24794(cell)
                        || !world.method_8320(cell).method_26215()
                        || !world.method_8628(platform, cell, class_3726.method_16194())) {
                    continue;
                }
                // Passing null checks the position only, so height limits and the nuclear zone do
                // not apply to platform blocks.
                class_2561 why = BuilderPlacement.refusal(player, world, cell, null, ZonePermission.PLACE);
                if (why != null) {
                    refused++;
                    if (firstRefusal == null) {
                        firstRefusal = why;
                    }
                    continue;
                }
                world.method_8501(cell, platform);
                placed++;
            }
        }
        if (placed == 0) {
            // nothing placed: no scaffolding spent and no cooldown
            tell(player, firstRefusal != null ? firstRefusal
                    : class_2561.method_43471("galaxy.builder.platform.no_room"));
            return;
        }

        if (!free) {
            int slot = scaffoldingSlot(player.method_31548());
            // The slot is looked up again since placing may have changed the inventory; if none is
            // found the platform stays free.
            if (slot >= 0) {
                player.method_31548().method_5438(slot).method_7934(1);
            }
        }
        // The cooldown starts only when at least one block was placed.
        READY_AT.put(id, now + COOLDOWN_MS);

        // one sound and one particle burst for all placed blocks
        world.method_8396(null, centre, class_3417.field_16507, class_3419.field_15245, 1.0F, 0.9F);
        world.method_14199(new class_2388(class_2398.field_11217, platform),
                centre.method_10263() + 0.5, centre.method_10264() + 1.0, centre.method_10260() + 0.5,
                6 * placed, radius + 0.5, 0.05, radius + 0.5, 0.0);

        class_2561 done = class_2561.method_43469("galaxy.builder.platform.done", placed, seconds)
                .method_27692(class_124.field_1060);
        if (refused > 0) {
            // some cells were refused
            done = class_2561.method_43469("galaxy.builder.platform.done_partly", placed, seconds, refused)
                    .method_27692(class_124.field_1054);
        }
        player.method_7353(done, true);
    }

    /** The first inventory slot holding scaffolding, or -1. */
    private static int scaffoldingSlot(class_1661 inventory) {
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            class_1799 stack = inventory.method_5438(slot);
            if (!stack.method_7960() && stack.method_31574(class_1802.field_16482)) {
                return slot;
            }
        }
        return -1;
    }

    private static long secondsLeft(long ms) {
        // Rounds up to whole seconds and shows at least one, e.g. 1001 ms gives 2, 0 ms gives 1.
        return Math.max(1L, (ms + 999L) / 1000L);
    }

    private static void tell(class_3222 player, class_2561 text) {
        player.method_7353(text, true);
    }
}
