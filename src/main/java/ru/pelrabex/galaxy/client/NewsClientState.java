package ru.pelrabex.galaxy.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Client mirror of the news board.
 *
 * <p>Unlike the other States here, this one also remembers — {@link #seen} is persisted to a file in
 * the {@code config} folder of the game directory.
 *
 * <p>The remembered value is a signature of the entries, not a flag: a publisher adding one entry puts
 * the unread marker back up, and re-sending the same board does not.
 */
@Environment(EnvType.CLIENT)
public final class NewsClientState {

    /** One announcement as shown on screen. */
    @Environment(EnvType.CLIENT)
    public record Entry(String date, String title, String text) {
    }

    /**
     * False until the first board arrives, so an empty list is not mistaken for an empty board.
     */
    private static boolean received = false;
    private static List<Entry> entries = List.of();
    /** Signature of whatever was last opened; `null` until the saved value has been read from disk. */
    private static String seen = null;
    /** So the unread hint is shown once until {@link #clear}, not on every board push. */
    private static boolean hinted = false;

    private NewsClientState() {
    }

    public static void update(class_2487 tag) {
        List<Entry> parsed = new ArrayList<>();
        class_2499 list = tag.method_10554("entries", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            parsed.add(new Entry(entry.method_10558("date"),
                    entry.method_10558("title"), entry.method_10558("text")));
        }
        entries = List.copyOf(parsed);
        received = true;

        class_310 mc = class_310.method_1551();
        // Without a player there is no chat to write to yet, so the hint waits for a later update.
        if (!hinted && mc.field_1724 != null && hasUnread()) {
            hinted = true;
            mc.field_1724.method_7353(class_2561.method_43471("galaxy.news.unread_hint"), false);
        }
    }

    private static Path seenFile() {
        return class_310.method_1551().field_1697.toPath().resolve("config").resolve("galaxy-mod-news.txt");
    }

    private static String signature() {
        StringBuilder sb = new StringBuilder();
        for (Entry entry : entries) {
            // Only the hash of the text goes in, which keeps the builder short for long entries; a
            // change in date, title or text still changes the signature.
            sb.append(entry.date()).append('|').append(entry.title()).append('|').append(entry.text().hashCode()).append('\n');
        }
        // Hex of a 32-bit hash; two different boards can rarely collide and read as already seen.
        return Integer.toHexString(sb.toString().hashCode());
    }

    /** Whether the board on screen contains anything that has not been opened yet. */
    public static boolean hasUnread() {
        if (!received || entries.isEmpty()) {
            return false;
        }
        if (seen == null) {
            try {
                // A missing or unreadable file becomes an empty string, so any non-empty board
                // counts as unread.
                seen = Files.exists(seenFile()) ? Files.readString(seenFile()).trim() : "";
            } catch (IOException ignored) {
                seen = "";
            }
        }
        // The file is read only once, on first use; later edits to it are not picked up.
        return !signature().equals(seen);
    }

    /** Remembers the current board as read. */
    public static void markRead() {
        // Without a board the signature would be of an empty list and would overwrite the stored
        // value.
        if (!received) {
            return;
        }
        seen = signature();
        try {
            Files.createDirectories(seenFile().getParent());
            Files.writeString(seenFile(), seen);
        } catch (IOException ignored) {
            // Losing this write only means the board shows as unread once more.
        }
    }

    public static void clear() {
        received = false;
        // seen is kept, since the remembered value must outlive a disconnect.
        entries = List.of();
        hinted = false;
    }

    public static boolean received() {
        return received;
    }

    public static List<Entry> entries() {
        return entries;
    }
}
