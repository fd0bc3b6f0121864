/*
 * Keeps moderators hidden using static state: the HIDDEN ids, their lower-cased names in NAMES,
 * and the class_1934 each had before hiding in BEFORE. toggle calls either hide, which records all
 * three and calls apply, or reveal, which clears them and restores the mode. apply switches the
 * player to field_9219 and sends a class_7828 with their id to every other online player. reveal
 * sends each of those players a class_2703 built from the player instead. register must run once
 * so that joins are handled and the tick reminders run.
 */
package ru.pelrabex.galaxy.guard;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1934;
import net.minecraft.class_2561;
import net.minecraft.class_2703;
import net.minecraft.class_3222;
import net.minecraft.class_7828;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyMod;

/**
 * Невидимка для модераторов: игрок пропадает из таба у остальных и переходит
 * в режим наблюдателя. Скрытый режим переживает перезаход.
 */
public final class Vanish {
    private Vanish() {}

    private static final int REMIND_EVERY = 20 * 30;

    private static final Set<UUID> HIDDEN = new HashSet<>();
    private static final Set<String> NAMES = new HashSet<>();
    private static final Map<UUID, class_1934> BEFORE = new HashMap<>();
    /**
     * Reminder counter. tick skips the increment while HIDDEN is empty, so the count pauses rather
     * than resetting.
     */
    private static int ticks;

    public static void register() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            if (HIDDEN.isEmpty()) {
                return;
            }
            class_3222 joined = handler.method_32311();
            // One class_7828 per hidden id keeps hidden players off the joiner's list. The
            // joiner's own id is skipped when the joiner is hidden too.
            for (UUID id : HIDDEN) {
                if (!id.equals(joined.method_5667())) {
                    joined.field_13987.method_14364(new class_7828(List.of(id)));
                }
            }
            if (HIDDEN.contains(joined.method_5667())) {
                // A hidden player who rejoins goes through apply again, which resets their mode
                // and sends their id to everyone already online.
                apply(joined);
            }
        });
        ServerTickEvents.END_SERVER_TICK.register(Vanish::tick);
    }

    /** Переключает невидимку; true - теперь скрыт. */
    public static boolean toggle(class_3222 player) {
        if (HIDDEN.contains(player.method_5667())) {
            reveal(player);
            return false;
        }
        hide(player);
        return true;
    }

    public static boolean hidden(UUID id) {
        return HIDDEN.contains(id);
    }

    public static boolean hidden(class_3222 player) {
        // Returns false for a null player instead of reading its id.
        return player != null && HIDDEN.contains(player.method_5667());
    }

    /**
     * Имя, как его показал чужой мод: совпадает с ником скрытого игрока целиком
     * или заканчивается им после пробела либо после "]" (префикс перед ником).
     */
    public static boolean hidesName(String shown) {
        // The shown text is lower-cased and trimmed, then compared with the lower-cased NAMES
        // entries. For nick "alex", the texts "Alex", "[Mod] Alex" and "[mod]alex" match, while
        // "xalex" and "alex!" do not.
        String name = shown.toLowerCase(Locale.ROOT).trim();
        for (String nick : NAMES) {
            if (name.equals(nick) || name.endsWith(" " + nick) || name.endsWith("]" + nick)) {
                return true;
            }
        }
        return false;
    }

    public static boolean any() {
        return !HIDDEN.isEmpty();
    }

    private static void hide(class_3222 player) {
        HIDDEN.add(player.method_5667());
        NAMES.add(player.method_7334().getName().toLowerCase(Locale.ROOT));
        // hide runs only when the id is absent from HIDDEN, so the saved mode is always the one
        // from before hiding.
        BEFORE.put(player.method_5667(), player.field_13974.method_14257());
        apply(player);
        GalaxyMod.LOGGER.info("[невидимка] {} скрылся", player.method_7334().getName());
    }

    /** Скрывает уже включённого игрока у всех, кто сейчас на сервере. */
    private static void apply(class_3222 player) {
        // The mode is set before the server check. With no server the player is switched, but
        // nobody is sent the id and no on-message is shown.
        player.method_7336(class_1934.field_9219);
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return;
        }
        for (class_3222 other : server.method_3760().method_14571()) {
            if (other != player) {
                other.field_13987.method_14364(new class_7828(List.of(player.method_5667())));
            }
        }
        player.method_7353(class_2561.method_43471("galaxy.vanish.on").method_27692(class_124.field_1080), false);
    }

    private static void reveal(class_3222 player) {
        HIDDEN.remove(player.method_5667());
        NAMES.remove(player.method_7334().getName().toLowerCase(Locale.ROOT));
        // remove returns null when no mode was saved, and field_9215 is used in that case.
        class_1934 back = BEFORE.remove(player.method_5667());
        player.method_7336(back == null ? class_1934.field_9215 : back);
        MinecraftServer server = player.method_5682();
        if (server != null) {
            for (class_3222 other : server.method_3760().method_14571()) {
                if (other != player) {
                    other.field_13987.method_14364(class_2703.method_43886(List.of(player)));
                }
            }
        }
        player.method_7353(class_2561.method_43471("galaxy.vanish.off").method_27692(class_124.field_1080), false);
        GalaxyMod.LOGGER.info("[невидимка] {} вернулся", player.method_7334().getName());
    }

    private static void tick(MinecraftServer server) {
        // Short-circuit: the counter only advances while someone is hidden. After 600 such ticks
        // it is reset, and each online hidden player gets a reminder.
        if (HIDDEN.isEmpty() || ++ticks < REMIND_EVERY) {
            return;
        }
        ticks = 0;
        for (class_3222 player : server.method_3760().method_14571()) {
            if (HIDDEN.contains(player.method_5667())) {
                player.method_7353(class_2561.method_43471("galaxy.vanish.still").method_27692(class_124.field_1063), true);
            }
        }
    }
}
