package ru.pelrabex.galaxy.mail;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/** Delivers rewards to the player's mailbox as parcels from the server. */
public final class RewardMail {
    /** The server itself as the sender: the id does not collide with real players. */
    public static final UUID SERVER = new UUID(0, 0);

    private RewardMail() {
    }

    /** System parcels do not get returned to some "from". */
    public static boolean isSystem(Parcel parcel) {
        // The all-zero id marks a parcel as system mail; such parcels are never returned by
        // expiry.
        return SERVER.equals(parcel.from());
    }

    /** Sends items to the mailbox and writes where it came from. */
    public static void send(class_3222 player, String sourceKey, List<class_1799> items) {
        MinecraftServer server = player.method_5682();
        // Copies the stacks so the caller's stacks can be changed or consumed without touching the
        // mail.
        List<class_1799> clean = new ArrayList<>();
        for (class_1799 stack : items) {
            if (!stack.method_7960()) {
                clean.add(stack.method_7972());
            }
        }
        // With no server or nothing to send, no message is shown to the player.
        if (server == null || clean.isEmpty()) {
            return;
        }
        MailStorage storage = MailStorage.get(server);
        long now = System.currentTimeMillis();
        // Splits into parcels of at most SLOTS items, e.g. 7 items become parcels of 3, 3 and 1.
        for (int i = 0; i < clean.size(); i += Parcel.SLOTS) {
            List<class_1799> chunk = new ArrayList<>(clean.subList(i,
                    Math.min(clean.size(), i + Parcel.SLOTS)));
            // The source key is stored as the sender name and shown as a translation key in the
            // message.
            storage.add(player.method_5667(), new Parcel(SERVER, sourceKey, chunk, now));
        }
        player.method_7353(class_2561.method_43469("galaxy.mail.reward_sent",
                class_2561.method_43471(sourceKey)).method_27692(class_124.field_1065), false);
        MailActions.sendInfo(player);
    }

    public static void send(class_3222 player, String sourceKey, class_1799... items) {
        send(player, sourceKey, List.of(items));
    }
}
