/*
 * Keeps a client-side record of each player's equipped trail and cape from server wear packets,
 * spawns trail particles behind moving players every tick, and plays kill effects at positions the
 * server sends. Packet handlers hand their work to the client thread through execute, so the plain
 * WEAR and MENU_CAPES maps are touched on the same thread as tick, and a disconnect empties them.
 * cape() answers which texture to draw, preferring a wardrobe preview set through menuCape over
 * the announced cape. Every particle goes through spawn, which applies the particle setting and
 * may return null, so callers check before adjusting a particle.
 */
package ru.pelrabex.galaxy.client.cosmetic;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4066;
import net.minecraft.class_5819;
import net.minecraft.class_703;
import net.minecraft.class_742;

import ru.pelrabex.galaxy.client.GalaxyClientState;
import ru.pelrabex.galaxy.cosmetic.Badges;
import ru.pelrabex.galaxy.cosmetic.Cosmetic;
import ru.pelrabex.galaxy.effect.GalaxyParticles;
import ru.pelrabex.galaxy.halloween.HalloweenSeason;
import ru.pelrabex.galaxy.net.CosmeticKillPayload;
import ru.pelrabex.galaxy.net.CosmeticWearPayload;

@Environment(EnvType.CLIENT)
public final class CosmeticsClient {

    /** Squared horizontal movement per tick below which a player leaves no trail. */
    private static final double MOVING_SQ = 0.0009D;

    /**
     * The Dracula cape sprite, if the resources provide one; otherwise the
     * plain stand-in is drawn instead.
     */
    private static final class_2960 DRACULA_CAPE =
            class_2960.method_60655("galaxy-mod", "textures/cosmetic/cape_dracula.png");
    /**
     * Fallback texture chosen when the Dracula cape resource cannot be found; see cape().
     */
    private static final class_2960 DRACULA_STAND_IN =
            class_2960.method_60656("textures/block/black_wool.png");

    /**
     * Unlike the Dracula cape, this one is returned without checking that the resource exists.
     */
    private static final class_2960 HALLOWEEN_CAPE =
            class_2960.method_60655("galaxy-mod", "textures/cosmetic/cape_halloween.png");

    /** Everyone's equipped cosmetics, as last announced by the server. */
    private static final Map<UUID, Wear> WEAR = new HashMap<>();

    /** The resolved Dracula cape texture, looked up on first use. */
    private static class_2960 draculaCape;

    /** Capes previewed from the wardrobe, by player. */
    private static final Map<UUID, class_2960> MENU_CAPES = new HashMap<>();

    /** Client ticks counted so far — drives the trails' spawn cadence. */
    private static long ticks;

    /** Spark colours to pick from, as RGB fractions. */
    private static final float[][] FIREWORK_COLORS = {
            {1.0F, 0.35F, 0.35F}, {0.35F, 0.7F, 1.0F}, {1.0F, 0.85F, 0.3F},
            {0.5F, 1.0F, 0.45F}, {0.85F, 0.45F, 1.0F},
    };

    private CosmeticsClient() {
    }

    /**
     * Wires the two packet receivers, disconnect cleanup, the tick hook, the season source and the
     * client commands; nothing in this class reacts to packets or ticks until it has run.
     */
    public static void register() {
        // Receivers only queue work with execute, so wear and kill run on the client thread, where
        // tick also reads WEAR.
        ClientPlayNetworking.registerGlobalReceiver(CosmeticWearPayload.ID,
                (payload, context) -> context.client().execute(() -> wear(payload)));
        ClientPlayNetworking.registerGlobalReceiver(CosmeticKillPayload.ID,
                (payload, context) -> context.client().execute(() -> kill(context.client(), payload)));

        // Previews, wear and badges belong to one server session and are dropped when it ends; the
        // cached draculaCape is not reset here.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            WEAR.clear();
            MENU_CAPES.clear();
            Badges.clear();
        });
        ClientTickEvents.END_CLIENT_TICK.register(CosmeticsClient::tick);

        // On the client thread the sale state comes from the client state;
        // elsewhere the local season check answers.
        Cosmetic.seasonSource = () -> class_310.method_1551().method_18854()
                ? GalaxyClientState.state().cosmetics().seasonSale() : HalloweenSeason.active();

        // Both command names open the wardrobe screen.
        ClientCommandRegistrationCallback.EVENT.register(
                (dispatcher, access) -> {
                    // The same executor is registered under each literal, so the two commands
                    // behave identically.
                    for (String name : new String[] {"wardrobe", "cosmetics"}) {
                        dispatcher.register(ClientCommandManager.literal(name)
                                .executes(ctx -> {
                                    // Opening the screen is passed to method_18858 rather than
                                    // done directly inside the command callback.
                                    class_310.method_1551().method_18858(
                                            () -> class_310.method_1551().method_1507(new CosmeticsScreen(null)));
                                    return 1;
                                }));
                    }
                });
    }

    /**
     * An empty string in the payload means the slot is unequipped.
     */
    private static void wear(CosmeticWearPayload payload) {
        // The badge flag is updated even when the trail and cape are both empty.
        Badges.set(payload.player(), !payload.badge().isEmpty());

        String trail = payload.trail().isEmpty() ? null : payload.trail();
        String cape = payload.cape().isEmpty() ? null : payload.cape();

        // Removing bare entries keeps WEAR empty when nobody wears anything, which lets tick
        // return early.
        if (trail == null && cape == null) {
            WEAR.remove(payload.player());
        } else {
            WEAR.put(payload.player(), new Wear(trail, cape));
        }
    }

    /** Sets the previewed cape for a player. Null removes it. */
    public static void menuCape(UUID player, class_2960 texture) {
        if (texture == null) {
            MENU_CAPES.remove(player);
        } else {
            MENU_CAPES.put(player, texture);
        }
    }

    /**
     * The cape to draw on this player — the wardrobe preview first, then
     * whatever the server last announced. A player with neither is capeless.
     */
    public static class_2960 cape(UUID player) {
        // A null player gives null rather than reaching the map lookups.
        class_2960 menu = player != null ? MENU_CAPES.get(player) : null;
        if (menu != null) {
            return menu;
        }

        Wear wear = player != null ? WEAR.get(player) : null;
        if (wear == null || wear.cape() == null) {
            return null;
        }

        if (Cosmetic.CAPE_DRACULA.id().equals(wear.cape())) {
            // The resource check runs once; the chosen texture is kept in a static field for every
            // later call, across reconnects.
            if (draculaCape == null) {
                draculaCape = class_310.method_1551().method_1478().method_14486(DRACULA_CAPE).isPresent()
                        ? DRACULA_CAPE : DRACULA_STAND_IN;
            }
            return draculaCape;
        }

        if (Cosmetic.CAPE_HALLOWEEN.id().equals(wear.cape())) {
            return HALLOWEEN_CAPE;
        }

        // Any cape id other than the two known ones draws no cape.
        return null;
    }

    private static void tick(class_310 client) {
        // Counted before the early returns so the cadence keeps advancing while nothing is drawn.
        ticks++;

        if (client.field_1687 == null || client.field_1724 == null || WEAR.isEmpty()) {
            return;
        }

        // Nothing runs while paused or when other players' effects are off.
        if (client.method_1493() || OthersEffects.get() == OthersEffects.NONE) {
            return;
        }

        // Distance culling is measured from the camera position, not from the local player.
        class_243 camera = client.field_1773.method_19418().method_19326();

        for (class_742 player : client.field_1687.method_18456()) {
            Wear wear = WEAR.get(player.method_5667());
            Trail trail = wear != null ? Trail.of(wear.trail()) : null;
            // Adding the entity's method_5628 value offsets players' phases; with every = 5 at
            // ticks = 10, a player with value 10 spawns (20 % 5 == 0) while one with value 7 waits
            // (17 % 5 == 2).
            if (trail == null || (ticks + player.method_5628()) % trail.every != 0) {
                continue;
            }

            // Skip hidden, distant, spectating and sneaking players.
            if (!OthersEffects.shows(player == client.field_1724)
                    || player.method_5707(camera) > 32.0D * 32.0D
                    || player.method_7325() || player.method_5767()
                    || player.method_5715() || player.method_18276()) {
                continue;
            }

            // Movement since the previous tick; the threshold MOVING_SQ = 0.0009 means at least
            // 0.03 blocks of horizontal travel per tick.
            double dx = player.method_23317() - player.field_6014;
            double dz = player.method_23321() - player.field_5969;
            if (dx * dx + dz * dz < MOVING_SQ) {
                continue;
            }

            // SPARKS and SMOKE spawn two particles on each of their ticks, the others one.
            for (int i = 0; i < trail.count; i++) {
                trail(client, trail, player, dx, dz);
            }
        }
    }

    private static void trail(class_310 client, Trail trail, class_742 player,
                              double dx, double dz) {
        // Uses the world's random source, so this needs a loaded world, which tick has already
        // checked.
        class_5819 random = client.field_1687.field_9229;

        // Just behind the player, slightly scattered.
        double x = player.method_23317() - dx * 2.0D + (random.method_43058() - 0.5D) * 0.4D;
        // Subtracting twice the tick's movement places the particle about two ticks behind; each
        // scatter term spans ±0.2 blocks horizontally and 0.1 to 0.3 above the feet vertically.
        double y = player.method_23318() + 0.1D + random.method_43058() * 0.2D;
        double z = player.method_23321() - dz * 2.0D + (random.method_43058() - 0.5D) * 0.4D;

        switch (trail) {
            case HEARTS -> spawn(client, class_2398.field_11201, x, y, z, 0.0D, 0.0D, 0.0D);
            case SMOKE -> spawn(client, class_2398.field_11251, x, y, z, 0.0D, 0.02D, 0.0D);
            // method_43048(25) / 24 gives 0 to 1 in steps of 1/24, passed as the x velocity
            // argument.
            case NOTES -> spawn(client, class_2398.field_11224, x, y + 0.3D, z,
                    random.method_43048(25) / 24.0D, 0.0D, 0.0D);
            case BATS -> spawn(client, GalaxyParticles.BAT, x, y + 0.3D, z, 0.0D, 0.0D, 0.0D);
            // Sparks get a short random method_43077-style lifetime of 4 to 6 via method_3077,
            // applied only if spawn produced a particle.
            case SPARKS -> {
                class_703 spark = spawn(client, class_2398.field_29644,
                        x, y + 0.2D, z, (random.method_43058() - 0.5D) * 0.2D, 0.1D,
                        (random.method_43058() - 0.5D) * 0.2D);
                if (spark != null) {
                    spark.method_3077(4 + random.method_43048(3));
                }
            }
        }
    }

    /**
     * Draws the announced kill effect at the victim's position, scaled by the victim's clamped
     * size; unknown effect ids draw nothing.
     */
    private static void kill(class_310 client, CosmeticKillPayload payload) {
        // payload.own() decides which of the others-effects settings applies to this kill.
        if (client.field_1687 == null || !OthersEffects.shows(payload.own())) {
            return;
        }

        // Kills farther than 32 blocks from the camera (1024 squared) are skipped.
        class_243 at = new class_243(payload.x(), payload.y(), payload.z());
        if (client.field_1773.method_19418().method_19326().method_1025(at) > 32.0D * 32.0D) {
            return;
        }

        class_5819 random = client.field_1687.field_9229;
        double x = payload.x();
        double y = payload.y();
        double z = payload.z();

        // Clamp the victim's size so the effect geometry stays within bounds.
        float height = Math.max(0.3F, Math.min(payload.height(), 4.0F));
        // For example, a height of 10 becomes 4 and a width of 0.1 becomes 0.3.
        float width = Math.max(0.3F, Math.min(payload.width(), 3.0F));

        // The bolt ends at the victim's top, y + height.
        if (Cosmetic.KILL_LIGHTNING.id().equals(payload.effect())) {
            lightning(client, random, x, y + height, z);
        } else if (Cosmetic.KILL_FIREWORK.id().equals(payload.effect())) {
            // One colour is picked per burst, so all 30 sparks share it.
            float[] color = FIREWORK_COLORS[random.method_43048(FIREWORK_COLORS.length)];
            for (int i = 0; i < 30; i++) {
                // Uniform over the sphere, so it bursts instead of columning up.
                double cos = random.method_43058() * 2.0D - 1.0D;
                double theta = random.method_43058() * Math.PI * 2.0D;
                double sin = Math.sqrt(1.0D - cos * cos);
                // Each spark leaves at 0.15 to 0.20 per tick, so the burst grows evenly in every
                // direction.
                double speed = 0.15D + random.method_43058() * 0.05D;
                class_703 spark = spawn(client, class_2398.field_11248,
                        x, y + height + 0.6D, z,
                        sin * Math.cos(theta) * speed, cos * speed, sin * Math.sin(theta) * speed);
                if (spark != null) {
                    spark.method_3084(color[0], color[1], color[2]);
                }
            }
        } else if (Cosmetic.KILL_SOULS.id().equals(payload.effect())) {
            // Six souls start inside a disc of radius width / 2 around the victim, at a random
            // height up its body, drifting upward at 0.05 to 0.09.
            for (int i = 0; i < 6; i++) {
                double theta = random.method_43058() * Math.PI * 2.0D;
                double radius = width * 0.5D * random.method_43058();
                spawn(client, class_2398.field_23114, x + Math.cos(theta) * radius,
                        y + random.method_43058() * height, z + Math.sin(theta) * radius,
                        0.0D, 0.05D + random.method_43058() * 0.04D, 0.0D);
            }
        }
    }

    /**
     * Builds the bolt from 6 segments of 3 sparks each, 18 in all, followed by 5 outward sparks at
     * the strike point.
     */
    private static void lightning(class_310 client, class_5819 random, double x, double y, double z) {
        // A jagged bolt down to the strike point, then a flash of branches.
        int segments = 6;
        // The bolt starts 5 blocks above the strike point, offset up to ±0.75 horizontally.
        double top = y + 5.0D;
        double fromX = x + (random.method_43058() - 0.5D) * 1.5D;
        double fromZ = z + (random.method_43058() - 0.5D) * 1.5D;
        double px = fromX;
        double py = top;
        double pz = fromZ;

        // t runs 1/6, 2/6 … 1, so the final joint lands exactly on the strike point because its
        // jitter is zero.
        for (int i = 1; i <= segments; i++) {
            double t = (double) i / segments;
            // Lerp down, jittering every joint except the last.
            double jitter = i == segments ? 0.0D : 0.5D;
            double nx = fromX + (x - fromX) * t + (random.method_43058() - 0.5D) * 2.0D * jitter;
            double ny = top + (y - top) * t;
            double nz = fromZ + (z - fromZ) * t + (random.method_43058() - 0.5D) * 2.0D * jitter;

            // Fill the gap so it reads as a bolt rather than a string of beads.
            for (int k = 0; k < 3; k++) {
                // f takes 0, 1/3 and 2/3; the segment's end point is covered by the next segment's
                // first spark.
                double f = k / 3.0D;
                bolt(client, random, px + (nx - px) * f, py + (ny - py) * f, pz + (nz - pz) * f, 0, 0, 0);
            }

            px = nx;
            py = ny;
            pz = nz;
        }

        // The flare at the foot.
        for (int i = 0; i < 5; i++) {
            // Each flare spark leaves in a random horizontal direction at 0.4 with a slight lift
            // of 0.1.
            double theta = random.method_43058() * Math.PI * 2.0D;
            bolt(client, random, x, y, z, Math.cos(theta) * 0.4D, 0.1D, Math.sin(theta) * 0.4D);
        }
    }

    /**
     * Bolt sparks share one look: a lifetime of 6 to 8 via method_3077, a pale colour and a 1.6
     * factor via method_3087.
     */
    private static void bolt(class_310 client, class_5819 random, double x, double y, double z,
                             double dx, double dy, double dz) {
        class_703 spark = spawn(client, class_2398.field_29644,
                x, y, z, dx, dy, dz);
        if (spark != null) {
            spark.method_3077(6 + random.method_43048(3));

            // Pale blue-white.
            spark.method_3084(0.8F, 0.85F, 1.0F);
            spark.method_3087(1.6F);
        }
    }

    /** Honours the particle setting: none on minimal, a third fewer on decreased. */
    private static class_703 spawn(class_310 client, class_2394 type, double x, double y, double z,
                                   double dx, double dy, double dz) {
        // On field_18199 nothing spawns; on field_18198 a draw of 0 out of 0 to 2 drops one
        // particle in three.
        class_4066 status = client.field_1690.method_42475().method_41753();
        if (status == class_4066.field_18199
                || (status == class_4066.field_18198 && client.field_1687.field_9229.method_43048(3) == 0)) {
            return null;
        }

        // The returned particle lets callers set colour and lifetime afterwards; null means it was
        // skipped.
        return client.field_1713.method_3056(type, x, y, z, dx, dy, dz);
    }

    /**
     * Either component may be null, but wear() never stores an entry where both are.
     */
    @Environment(EnvType.CLIENT)
    private record Wear(String trail, String cape) {
    }

    /** A trail's cosmetic, spawn cadence and particle count. */
    @Environment(EnvType.CLIENT)
    private enum Trail {
        /**
         * Arguments are the cosmetic, the tick interval and the particles per interval; BATS
         * spawns least often, once every 10 ticks.
         */
        HEARTS(Cosmetic.TRAIL_HEARTS, 5, 1),
        SPARKS(Cosmetic.TRAIL_SPARKS, 2, 2),
        NOTES(Cosmetic.TRAIL_NOTES, 5, 1),
        SMOKE(Cosmetic.TRAIL_SMOKE, 2, 2),
        BATS(Cosmetic.TRAIL_BATS, 10, 1);

        final Cosmetic cosmetic;
        /** Every Nth tick, out of phase between players. */
        final int every;
        final int count;

        Trail(Cosmetic cosmetic, int every, int count) {
            this.cosmetic = cosmetic;
            this.every = every;
            this.count = count;
        }

        /**
         * Linear search by cosmetic id; a null or unknown id matches nothing.
         */
        static Trail of(String id) {
            for (Trail trail : values()) {
                if (trail.cosmetic.id().equals(id)) {
                    return trail;
                }
            }
            // tick treats null as no trail and skips the player.
            return null;
        }
    }
}
