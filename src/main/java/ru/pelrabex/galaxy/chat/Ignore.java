/*
 * Keeps each player's ignore list and answers whether a listener should hide a speaker's messages.
 * The /ignore command with no argument lists the caller's ignored names, and with a nick it adds
 * that player; /unignore removes one, suggesting names from the caller's own list. The list lives
 * in the per-player state reached by casting the player to GalaxyPlayerDataHolder, as a map from
 * UUID to the name shown back to the player. Staff cannot be added, and ignores() lets staff
 * through even when an entry for them exists.
 */
package ru.pelrabex.galaxy.chat;

import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Map;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.moder.Staff;

public final class Ignore {
    /**
     * Most entries one player may hold; add() refuses once the map size reaches it, so a list of
     * 100 blocks the 101st.
     */
    public static final int LIMIT = 100;

    private Ignore() {}

    /**
     * Returns false when listener and speaker are the same object, so nobody hides their own
     * messages; otherwise true only if the listener's list holds the speaker's UUID and that UUID
     * is not staff.
     */
    public static boolean ignores(class_3222 listener, class_3222 speaker) {
        if (listener == speaker) {
            return false;
        }
        return state(listener).ignores(speaker.method_5667()) && !Staff.is(speaker.method_5667());
    }

    /**
     * Relies on every player object implementing GalaxyPlayerDataHolder; the cast throws
     * ClassCastException otherwise.
     */
    private static ru.pelrabex.galaxy.data.GalaxyPlayerState state(class_3222 player) {
        return ((GalaxyPlayerDataHolder) player).galaxy$getState();
    }

    static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registry, environment) -> {
            // Nick suggestions come from online players other than the caller, but any typed nick
            // is accepted and resolved in add(), so offline players can be ignored too.
            dispatcher.register(class_2170.method_9247("ignore")
                    .executes(ctx -> list(ctx.getSource()))
                    .then(class_2170.method_9244("nick", StringArgumentType.word())
                            .suggests((ctx, builder) -> class_2172.method_9264(
                                    ctx.getSource().method_9211().method_3760().method_14571().stream()
                                            .filter(p -> p != ctx.getSource().method_44023())
                                            .map(p -> p.method_7334().getName()),
                                    builder))
                            .executes(ctx -> add(ctx.getSource(), StringArgumentType.getString(ctx, "nick")))));

            dispatcher.register(class_2170.method_9247("unignore")
                    .then(class_2170.method_9244("nick", StringArgumentType.word())
                            .suggests((ctx, builder) -> {
                                // Suggestions are the stored names rather than online players, so
                                // offline entries can be completed; with no player source the list
                                // is empty.
                                class_3222 player = ctx.getSource().method_44023();
                                return class_2172.method_9265(
                                        player == null ? java.util.List.<String>of() : state(player).ignored().values(),
                                        builder);
                            })
                            .executes(ctx -> remove(ctx.getSource(), StringArgumentType.getString(ctx, "nick")))));
        });
    }

    /**
     * Checks run in order: the caller must be a player, the nick must resolve to a UUID, and it
     * must not be the caller or staff. It also must not be ignored already, and the list must have
     * room; each failure sends a message and returns 0, success returns 1.
     */
    private static int add(class_2168 source, String nick) {
        class_3222 player = source.method_44023();
        if (player == null) {
            return 0;
        }
        // An online player supplies the UUID and the exact-case profile name; otherwise
        // Identity.known looks the nick up and the typed nick becomes the stored name.
        class_3222 target = source.method_9211().method_3760().method_14566(nick);
        java.util.UUID targetId = target != null ? target.method_5667() : ru.pelrabex.galaxy.auth.Identity.known(nick);
        String targetName = target != null ? target.method_7334().getName() : nick;

        if (targetId == null) {
            source.method_9213(class_2561.method_43469("galaxy.ignore.unknown", nick));
            return 0;
        }
        if (targetId.equals(player.method_5667())) {
            source.method_9213(class_2561.method_43471("galaxy.ignore.self"));
            return 0;
        }
        if (Staff.is(targetId)) {
            source.method_9213(class_2561.method_43469("galaxy.ignore.staff", targetName));
            return 0;
        }
        GalaxyPlayerState state = state(player);
        // Already-ignored is sent as grey feedback rather than an error, yet still returns 0.
        if (state.ignores(targetId)) {
            source.method_9226(() -> class_2561.method_43469("galaxy.ignore.already", targetName)
                    .method_27692(class_124.field_1080), false);
            return 0;
        }
        if (state.ignored().size() >= LIMIT) {
            source.method_9213(class_2561.method_43469("galaxy.ignore.full", LIMIT));
            return 0;
        }
        state.ignore(targetId, targetName);
        source.method_9226(() -> class_2561.method_43469("galaxy.ignore.added", targetName)
                .method_27692(class_124.field_1054), false);
        return 1;
    }

    /**
     * Stored names are matched ignoring case, so "/unignore bob" finds "Bob"; if several entries
     * match, the last one met in the map's iteration wins.
     */
    private static int remove(class_2168 source, String nick) {
        class_3222 player = source.method_44023();
        if (player == null) {
            return 0;
        }
        GalaxyPlayerState state = state(player);
        java.util.UUID target = null;
        for (Map.Entry<java.util.UUID, String> entry : state.ignored().entrySet()) {
            if (entry.getValue().equalsIgnoreCase(nick)) {
                target = entry.getKey();
            }
        }
        // Falls back to the nick's known UUID when no stored name matches, for example after a
        // rename, but only if that UUID is on the list.
        if (target == null) {
            java.util.UUID knownUuid = ru.pelrabex.galaxy.auth.Identity.known(nick);
            if (knownUuid != null && state.ignores(knownUuid)) {
                target = knownUuid;
            }
        }
        if (target == null) {
            source.method_9213(class_2561.method_43469("galaxy.ignore.absent", nick));
            return 0;
        }
        state.unignore(target);
        source.method_9226(() -> class_2561.method_43469("galaxy.ignore.removed", nick)
                .method_27692(class_124.field_1054), false);
        return 1;
    }

    private static int list(class_2168 source) {
        class_3222 player = source.method_44023();
        if (player == null) {
            return 0;
        }
        // Copied in the map's iteration order; an empty list still counts as success and returns
        // 1.
        java.util.List<String> names = new java.util.ArrayList<>(state(player).ignored().values());
        if (names.isEmpty()) {
            source.method_9226(() -> class_2561.method_43471("galaxy.ignore.list_empty")
                    .method_27692(class_124.field_1080), false);
            return 1;
        }
        source.method_9226(() -> class_2561.method_43469("galaxy.ignore.list", names.size(), String.join(", ", names))
                .method_27692(class_124.field_1054), false);
        return 1;
    }
}
