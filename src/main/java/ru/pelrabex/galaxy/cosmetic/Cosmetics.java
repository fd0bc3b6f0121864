package ru.pelrabex.galaxy.cosmetic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_8828;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.guard.Vanish;
import ru.pelrabex.galaxy.halloween.PassCosmetics;
import ru.pelrabex.galaxy.net.CosmeticKillPayload;
import ru.pelrabex.galaxy.net.CosmeticWearPayload;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.prof.HunterDisguise;

/**
 * Server side of the shop cosmetics: granting and equipping, the worn set
 * sent to clients, kill effects and the coloured chat nick. Every
 * {@link #WEAR_CHECK_TICKS} ticks each player's worn set is compared with
 * what was last sent, so vanishing, disguising and logging out put the
 * effects away.
 */
public final class Cosmetics {

    public static final double RANGE = 32.0;
    /**
     * Kill-effect anti-spam: one player fires at most one effect per this
     * many ticks; faster kills show none.
     */
    public static final int KILL_COOLDOWN_TICKS = 60;
    /** How often worn items are diffed. */
    private static final int WEAR_CHECK_TICKS = 10;
    /** "No kill effect fired yet" sentinel: far enough in the past that the
     * cooldown never swallows a player's first kill, close enough that the
     * cooldown arithmetic cannot overflow. */
    private static final long NEVER = -1_000_000L;

    /**
     * Last wear line broadcast per player; absent means "||" was the last state clients know.
     */
    private static final Map<UUID, String> SENT = new HashMap<>();
    /**
     * The line for nothing worn, matching wearOf with all three ids blank.
     */
    private static final String NOTHING = "||";
    private static final Set<UUID> NEWCOMERS = new HashSet<>();
    private static final Map<UUID, Long> LAST_KILL_FX = new HashMap<>();
    /**
     * Overflow after about 2^31 ticks makes the modulo negative for a while, so wear checks pause
     * until it wraps back.
     */
    private static int ticks;

    private Cosmetics() {
    }

    public static void register() {
        // Season pass rewards that grant a cosmetic.
        passGrant("bat_trail", Cosmetic.TRAIL_BATS);
        passGrant("dracula_cape", Cosmetic.CAPE_DRACULA);

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            ticks++;
            if (ticks % WEAR_CHECK_TICKS == 0) {
                refreshWear(server);
            }
        });

        // Whoever joins gets the worn set of everyone already on at the
        // next wear check.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                NEWCOMERS.add(handler.method_32311().method_5667()));
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            UUID id = handler.method_32311().method_5667();
            NEWCOMERS.remove(id);
            LAST_KILL_FX.remove(id);
            // Only players whose wear was ever broadcast need clearing on other clients.
            if (SENT.remove(id) != null) {
                CosmeticWearPayload gone = new CosmeticWearPayload(id, "", "", "");
                for (class_3222 other : server.method_3760().method_14571()) {
                    if (other != handler.method_32311()) {
                        GalaxyNetworking.send(other, gone);
                    }
                }
            }
        });
        ServerLivingEntityEvents.AFTER_DEATH.register(Cosmetics::killed);
    }

    // --------------------------------------------------------------------
    // Buying: the refusal and the grant
    // --------------------------------------------------------------------

    private static GalaxyPlayerState state(class_3222 player) {
        return ((GalaxyPlayerDataHolder) player).galaxy$getState();
    }

    /** Why this buyer may not have it, or null. */
    public static class_2561 refusal(class_3222 player, Cosmetic cosmetic) {
        if (state(player).cosmetics().owns(cosmetic)) {
            return class_2561.method_43471("galaxy.cosmetic.error.owned");
        }
        if (!cosmetic.onSale()) {
            return class_2561.method_43471("galaxy.cosmetic.error.season");
        }
        return null;
    }

    /** Registers a pass reward that grants the cosmetic; refused when it
     * is already owned. */
    private static void passGrant(String passId, Cosmetic cosmetic) {
        PassCosmetics.register(passId, player -> {
            if (state(player).cosmetics().owns(cosmetic)) {
                return false;
            }
            grant(player, cosmetic);
            return true;
        });
    }

    /** Own it and, for a wearable, wear it unless its slot is already
     * taken. */
    public static void grant(class_3222 player, Cosmetic cosmetic) {
        CosmeticState cosmetics = state(player).cosmetics();
        cosmetics.unlock(cosmetic);
        if (cosmetic.kind() == Cosmetic.Kind.NICK) {
            if (cosmetics.nickColor() == null) {
                // The first palette colour is the default for a fresh buyer who has none set.
                cosmetics.setNickColor(NickColor.values()[0]);
            }
            player.method_7353(class_2561.method_43469(
                    "galaxy.cosmetic.bought_colors",
                    class_2561.method_43471("galaxy.cosmetic.color." + cosmetics.nickColor().id())
            ).method_27692(class_124.field_1080), false);
            return;
        } else if (cosmetic.kind() == Cosmetic.Kind.BADGE) {
            // Owning a badge is wearing it — no separate equip.
            player.method_7353(class_2561.method_43471(
                    "galaxy.cosmetic.bought_badge").method_27692(class_124.field_1080), false);
            refreshOne(player);
            return;
        } else if (cosmetics.equipped(cosmetic.kind()) == null) {
            cosmetics.equip(cosmetic.kind(), cosmetic);
            player.method_7353(class_2561.method_43471("galaxy.cosmetic.bought_worn")
                    .method_27692(class_124.field_1080), false);
        } else {
            player.method_7353(class_2561.method_43471("galaxy.cosmetic.bought_kept")
                    .method_27692(class_124.field_1080), false);
        }
        // The wear table must hear about a fresh purchase this very
        // second, not at the next wear-check.
        refreshOne(player);
    }

    // --------------------------------------------------------------------
    // Wearing
    // --------------------------------------------------------------------

    /** The player picked a nick colour ({@code nick}) or a slot item
     * ({@code trail}/{@code kill}/{@code cape}); a blank id takes it off. */
    public static void equip(class_3222 player, String kindId, String id) {
        Cosmetic.Kind kind = Cosmetic.Kind.byId(kindId);
        if (kind == null) {
            return;
        }
        CosmeticState cosmetics = state(player).cosmetics();
        boolean takeOff = id == null || id.isEmpty();
        class_2561 worn;
        if (kind == Cosmetic.Kind.NICK) {
            NickColor color = NickColor.byId(id);
            // Taking off is always allowed, even without owning the colours.
            if (!takeOff && (color == null || !cosmetics.owns(Cosmetic.NICK_COLORS))) {
                player.method_7353(class_2561.method_43471("galaxy.cosmetic.error.not_owned")
                        .method_27692(class_124.field_1061), true);
                return;
            }
            cosmetics.setNickColor(takeOff ? null : color);
            worn = takeOff ? null : class_2561.method_43471("galaxy.cosmetic.color." + color.id())
                    .method_27694(style -> style.method_36139(color.rgb()));
        } else {
            Cosmetic cosmetic = Cosmetic.byId(id);
            if (!takeOff && (cosmetic == null || cosmetic.kind() != kind || !cosmetics.owns(cosmetic))) {
                player.method_7353(class_2561.method_43471("galaxy.cosmetic.error.not_owned")
                        .method_27692(class_124.field_1061), true);
                return;
            }
            cosmetics.equip(kind, takeOff ? null : cosmetic);
            worn = takeOff ? null : class_2561.method_43471("galaxy.cosmetic." + cosmetic.id());
        }
        player.method_7353(worn == null
                ? class_2561.method_43471("galaxy.cosmetic.removed")
                : class_2561.method_43469("galaxy.cosmetic.equipped", worn), true);
        // The player's own client gets its full state; refreshOne only tells everyone the wear
        // line.
        GalaxyNetworking.sendSync(player);
        refreshOne(player);
    }

    /**
     * Hidden for effects: spectators, invisible, vanished and disguised
     * players.
     */
    public static boolean hidden(class_3222 player) {
        return player.method_7325()
                || player.method_5767()
                || Vanish.hidden(player)
                || HunterDisguise.isDisguised(player);
    }

    /** The wear line that crosses the wire: trail|cape|badge, blank for
     * nothing worn. "||" means nothing worn at all. The cape is put away
     * only while vanished. */
    static String wearOf(class_3222 player) {
        CosmeticState cosmetics = state(player).cosmetics();
        Cosmetic trail = cosmetics.equipped(Cosmetic.Kind.TRAIL);
        Cosmetic cape = cosmetics.equipped(Cosmetic.Kind.CAPE);
        // Vanish hides the cape too, while disguise, spectating or invisibility hide only the
        // trail.
        boolean gone = Vanish.hidden(player);
        String trailId = trail == null || hidden(player) ? "" : trail.id();
        String capeId = cape == null || gone ? "" : cape.id();
        // The badge shows regardless of any hiding.
        String badgeId = cosmetics.owns(Cosmetic.BADGE_PUMPKIN)
                ? Cosmetic.BADGE_PUMPKIN.id() : "";
        return trailId + "|" + capeId + "|" + badgeId;
    }

    /**
     * Diffs each player's worn set with the last one sent and broadcasts
     * the changes; fresh joiners are caught up with one table of everyone's
     * worn set.
     */
    static void refreshWear(MinecraftServer server) {
        List<class_3222> players = server.method_3760().method_14571();
        for (class_3222 player : players) {
            refreshOne(player);
        }
        if (NEWCOMERS.isEmpty()) {
            return;
        }
        List<CosmeticWearPayload> table = new ArrayList<>();
        for (class_3222 player : players) {
            String wear = SENT.get(player.method_5667());
            // Rows with nothing worn are skipped since a new client assumes nothing by default.
            if (wear != null && !wear.equals(NOTHING)) {
                table.add(payload(player.method_5667(), wear));
            }
        }
        for (class_3222 player : players) {
            // Removal happens only once the newcomer is in the player list, so one who joined
            // mid-check is served next time.
            if (NEWCOMERS.remove(player.method_5667())) {
                for (CosmeticWearPayload row : table) {
                    GalaxyNetworking.send(player, row);
                }
            }
        }
    }

    /** Broadcasts the player's worn set to everyone if it changed since it
     * was last sent. */
    private static void refreshOne(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return;
        }
        String now = wearOf(player);
        String before = SENT.getOrDefault(player.method_5667(), NOTHING);
        if (now.equals(before)) {
            return;
        }
        SENT.put(player.method_5667(), now);
        CosmeticWearPayload row = payload(player.method_5667(), now);
        for (class_3222 other : server.method_3760().method_14571()) {
            GalaxyNetworking.send(other, row);
        }
    }

    private static CosmeticWearPayload payload(UUID id, String wear) {
        // The -1 limit keeps trailing empty fields, so "||" gives three parts rather than zero.
        String[] parts = wear.split("[|]", -1);
        return new CosmeticWearPayload(id, parts[0], parts[1], parts[2]);
    }

    // --------------------------------------------------------------------
    // Kill effects + the coloured nick
    // --------------------------------------------------------------------

    private static void killed(class_1309 entity, class_1282 source) {
        if (!(source.method_5529() instanceof class_3222 killer)
                || killer == entity) {
            return;
        }
        if (!(entity instanceof class_1308) && !(entity instanceof class_1657)) {
            return; // only mobs and players get an effect
        }
        Cosmetic effect = state(killer).cosmetics().equipped(Cosmetic.Kind.KILL);
        if (effect == null || hidden(killer) || !(entity.method_37908() instanceof class_3218 world)) {
            return;
        }
        // Anti-spam cooldown: one effect per KILL_COOLDOWN_TICKS, so
        // spam-clicking a field of mobs can't flood the broadcasts.
        long now = world.method_8503().method_3780();
        long last = LAST_KILL_FX.getOrDefault(killer.method_5667(), NEVER);
        // A clock that went backwards (now < last) does not block, so a stale entry can't suppress
        // effects indefinitely.
        if (now >= last && now - last < KILL_COOLDOWN_TICKS) {
            return;
        }
        LAST_KILL_FX.put(killer.method_5667(), now);
        for (class_3222 viewer : world.method_18456()) {
            // Compares squared distances: 32 blocks means 1024.
            if (viewer.method_5858(entity) <= RANGE * RANGE) {
                GalaxyNetworking.send(viewer, new CosmeticKillPayload(
                        effect.id(),
                        entity.method_23317(), entity.method_23318(), entity.method_23321(),
                        entity.method_17681(), entity.method_17682(),
                        viewer == killer // whether this viewer made the kill
                ));
            }
        }
    }

    /** The player's display name with the nick recoloured, for players
     * with a nick colour and no positive karma; the name is returned as
     * it was when the nick isn't found in it. */
    public static class_2561 chatName(class_3222 player) {
        class_2561 shown = player.method_5476();
        NickColor color = state(player).cosmetics().nickColor();
        // Positive karma keeps the name's own colouring untouched.
        if (color == null || state(player).karma() > 0 || shown == null) {
            return shown;
        }
        // An unmatched tree comes back as the original, not as a copy.
        boolean[] found = {false};
        class_5250 recoloured = recolour(shown, player.method_7334().getName(), color.rgb(), found);
        // Returning the original when unmatched avoids handing out an unneeded copy.
        return found[0] ? recoloured : shown;
    }

    /**
     * Copies the text tree, colouring the first plain literal whose text
     * equals the nick.
     */
    private static class_5250 recolour(class_2561 node, String nick, int rgb, boolean[] found) {
        // Only the content and style are copied; siblings are rebuilt below with the same
        // recursion.
        class_5250 copy = class_5250.method_43477(node.method_10851()).method_10862(node.method_10866());
        // The shared flag ensures that only the first match in depth-first order is recoloured.
        if (!found[0] && node.method_10851() instanceof class_8828.class_2585 literal
                && literal.comp_737().equals(nick)) {
            copy.method_10862(node.method_10866().method_36139(rgb));
            found[0] = true;
        }
        for (class_2561 sibling : node.method_10855()) {
            copy.method_10852(recolour(sibling, nick, rgb, found));
        }
        return copy;
    }
}
