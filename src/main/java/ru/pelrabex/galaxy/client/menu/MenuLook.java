/*
 * Records how the local player looks while on a remote server and keeps it as one pretty-printed
 * JSON file per nickname, which load() reads back later. register() notes at join whether the
 * world is remote, then snapshots the player every 600 ticks and once more on disconnect.
 * capture() builds a Look from the nickname, slim flag, race, armour, held items, backpacks and
 * cape. Each item is reduced to a Piece holding a registry id, dye colour and glint flag, and
 * save() writes the Look through a temporary file. Piece.stack() and Look.armor() rebuild item
 * stacks from the saved pieces.
 */
package ru.pelrabex.galaxy.client.menu;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_1304;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_8685;
import net.minecraft.class_9282;
import net.minecraft.class_9334;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.client.ClientBackpacks;
import ru.pelrabex.galaxy.client.ClientRaces;
import ru.pelrabex.galaxy.client.cosmetic.CosmeticsClient;
import ru.pelrabex.galaxy.race.Race;

/** A player's look, captured on remote servers and kept on disk. */
@Environment(EnvType.CLIENT)
public final class MenuLook {

    /** One worn or held item. {@code color} is a dye colour for dyed leather, {@code -1} for none. */
    @Environment(EnvType.CLIENT)
    public record Piece(String id, int color, boolean glint) {

        /** A stack worth keeping, or null. */
        static Piece of(class_1799 stack) {
            // Null and empty stacks become null pieces; Gson leaves null fields out by default, so
            // empty slots are simply absent from the file.
            if (stack == null || stack.method_7960()) {
                return null;
            }

            class_9282 dye = stack.method_57824(class_9334.field_49644);

            return new Piece(class_7923.field_41178.method_10221(stack.method_7909()).toString(),
                    dye == null ? -1 : dye.comp_2384(), stack.method_7958());
        }

        /** Whatever this was, rebuilt; empty if the item is unknown. */
        public class_1799 stack() {
            class_2960 key = class_2960.method_12829(id);

            // An id that does not parse, or that names an item missing from the registry, gives an
            // empty stack instead of throwing.
            if (key == null || !class_7923.field_41178.method_10250(key)) {
                return class_1799.field_8037;
            }

            class_1792 item = class_7923.field_41178.method_10223(key);

            class_1799 stack = new class_1799(item);

            // Only pieces saved with a dye colour get the dye component back; -1 means none.
            if (color != -1) {
                stack.method_57379(class_9334.field_49644, new class_9282(color, true));
            }

            if (glint) {
                stack.method_57379(class_9334.field_49641, true);
            }

            return stack;
        }
    }

    /** A player's look: who they are, what they're wearing, what they held last. */
    @Environment(EnvType.CLIENT)
    public static final class Look {

        /**
         * These initial values survive loading a file that omits the field, because Gson builds
         * Look through its no-argument constructor.
         */
        public String nick = "";
        public boolean slim;
        public String race = "human";
        public Piece head;
        public Piece chest;
        public Piece legs;
        public Piece feet;
        public Piece main;
        // Held in the other hand.
        public Piece off;
        // The backpack on their back.
        public Piece back;
        // The backpack item worn on the head.
        public Piece headWorn;
        // The cape id, or null.
        public String cape;
        // unix ms

        public long at;

        /** The piece for one armour slot. */
        public class_1799 armor(class_1304 slot) {
            // Only the four armour slots map to pieces; any other slot, such as a hand, returns an
            // empty stack.
            Piece piece = switch (slot) {
                case field_6169 -> head;

                case field_6174 -> chest;

                case field_6172 -> legs;

                case field_6166 -> feet;

                default -> null;
            };

            return piece == null ? class_1799.field_8037 : piece.stack();
        }

        public static class_1799 of(Piece piece) {
            return piece == null ? class_1799.field_8037 : piece.stack();
        }
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final int EVERY_TICKS = 600;

    /**
     * Counts client ticks while in a world; with EVERY_TICKS at 600, the test below fires when the
     * count reaches 100, 700, 1300 and so on.
     */
    private static int tick;

    /**
     * Set at join from whether client.method_1576() was null, which capture() treats as being on a
     * remote server.
     */
    private static volatile boolean remote;

    private MenuLook() {
    }

    public static void register() {
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) ->
                remote = client.method_1576() == null);
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // With no player or no world the counter does not advance, so the 600-tick spacing
            // counts in-game ticks only.
            if (client.field_1724 == null || client.field_1687 == null) {
                return;
            }

            if (++tick % EVERY_TICKS == EVERY_TICKS / 6) {
                capture(client);
            }
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // This last snapshot must run before remote is cleared, or capture() would return
            // early and skip it.
            capture(client);
            remote = false;
        });
    }

    /** Look what is on. Called once a while, and on the way out. */
    public static void capture(class_310 client) {
        class_746 player = client.field_1724;
        // The method_1576() check is repeated at capture time, so a stale remote flag alone cannot
        // cause a save.
        if (player == null || !remote || client.method_1576() != null) {
            // Only on remote servers.
            return;
        }

        try {
            Look look = new Look();

            look.nick = player.method_7334().getName();
            class_8685 skin = player.method_52814();
            // A missing skin, or any model other than field_41122, records slim as false.
            look.slim = skin != null && skin.comp_1629() == class_8685.class_7920.field_41122;

            Race race = ClientRaces.of(player.method_5628());
            // A player with no known race is stored as "human", matching the field's default.
            look.race = race == null ? "human" : race.id();

            look.head = Piece.of(player.method_6118(class_1304.field_6169));
            look.chest = Piece.of(player.method_6118(class_1304.field_6174));
            look.legs = Piece.of(player.method_6118(class_1304.field_6172));
            look.feet = Piece.of(player.method_6118(class_1304.field_6166));
            look.main = Piece.of(player.method_6047());
            look.off = Piece.of(player.method_6079());
            look.back = Piece.of(ClientBackpacks.worn(player.method_5628()));
            look.headWorn = Piece.of(ClientBackpacks.wornHead(player.method_5628()));

            class_2960 cape = CosmeticsClient.cape(player.method_5667());
            look.cape = cape == null ? null : cape.toString();
            look.at = System.currentTimeMillis();

            save(look);
        } catch (RuntimeException broken) {
            GalaxyMod.LOGGER.warn("[меню] вид игрока не снялся: {}", broken.toString());
        }
    }

    /** What a player looked like last, or null. */
    public static Look load(String nick) {
        Path file = file(nick);

        if (!Files.isRegularFile(file)) {
            return null;
        }

        try {
            // A missing file, a read error or malformed JSON each give null, and an empty file
            // also parses to null.
            return GSON.fromJson(Files.readString(file, StandardCharsets.UTF_8), Look.class);
        } catch (IOException | RuntimeException broken) {
            return null;
        }
    }

    private static void save(Look look) {
        Path file = file(look.nick);

        try {
            Files.createDirectories(file.getParent());

            // Writing a sibling .tmp file and moving it over the target means a reader sees either
            // the old file or the new one, never a half-written one; if the file system cannot
            // move atomically, the IOException is logged.
            Path temp = file.resolveSibling(file.getFileName() + ".tmp");

            Files.writeString(temp, GSON.toJson(look), StandardCharsets.UTF_8);
            Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException broken) {
            GalaxyMod.LOGGER.warn("[меню] вид игрока не записался: {}", broken.toString());
        }
    }

    private static Path file(String nick) {
        // Lower-cases the nickname and turns every character outside a–z, 0–9 and underscore into
        // an underscore: "Steve-01" becomes steve_01.json.
        String safe = nick.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");

        // Files live under config/galaxy-mod-looks inside the directory that the client's
        // field_1697 gives.
        return class_310.method_1551().field_1697.toPath()
                .resolve("config").resolve("galaxy-mod-looks").resolve(safe + ".json");
    }
}
