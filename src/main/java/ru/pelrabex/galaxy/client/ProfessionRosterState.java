package ru.pelrabex.galaxy.client;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2487;
import net.minecraft.class_2499;

import ru.pelrabex.galaxy.prof.Profession;

/**
 * Client mirror of who holds which profession, for every player who has one — not just the viewer.
 */
@Environment(EnvType.CLIENT)
public final class ProfessionRosterState {

    private static final Map<UUID, Profession> BY_PLAYER = new HashMap<>();

    private ProfessionRosterState() {
    }

    public static void update(class_2487 tag) {
        // Each update replaces the roster wholesale; players missing from it lose their
        // profession.
        BY_PLAYER.clear();
        class_2499 list = tag.method_10554("players", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            Profession profession = Profession.byId(entry.method_10558("id"));
            // A profession id this client does not know, or an entry without a uuid, is skipped.
            if (profession != null && entry.method_25928("uuid")) {
                // A UUID listed twice keeps its last profession.
                BY_PLAYER.put(entry.method_25926("uuid"), profession);
            }
        }
    }

    /** The player's profession, or {@code null} when none was sent for them. */
    public static Profession of(UUID player) {
        return BY_PLAYER.get(player);
    }

    public static void clear() {
        BY_PLAYER.clear();
    }
}
