package ru.pelrabex.galaxy.mail;

import com.mojang.authlib.GameProfile;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.site.Notify;

/** All parcels in the world, bagged by the recipient's id. */
public class MailStorage extends class_18 {
    /**
     * Name of the saved data file under the overworld's persistent state; changing it orphans
     * existing mail.
     */
    private static final String KEY = "galaxy_mail";
    private static final class_18.class_8645<MailStorage> TYPE =
            new class_18.class_8645<>(MailStorage::new, MailStorage::fromNbt, class_4284.field_45077);

    public static final int MAX_PARCELS = 3;
    /** How many items can be sent per day. */
    public static final int DAILY_ITEMS = 3;
    /** A week on the shelf. */
    public static final long KEEP_MS = 7L * 24 * 60 * 60 * 1000;

    private final Map<UUID, List<Parcel>> inbox = new HashMap<>();
    private final Map<UUID, String> sentDay = new HashMap<>();
    private final Map<UUID, Integer> sentCount = new HashMap<>();
    private static final long WARN_BEFORE_MS = 86_400_000L;

    /**
     * Storage always lives on the overworld, so every dimension shares one set of inboxes.
     */
    public static MailStorage get(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(TYPE, KEY);
    }

    /**
     * Returns the live list when one exists; an empty inbox gives an immutable empty list, so
     * callers must not add to it.
     */
    public List<Parcel> inbox(UUID player) {
        return inbox.getOrDefault(player, List.of());
    }

    public void add(UUID player, Parcel parcel) {
        inbox.computeIfAbsent(player, k -> new ArrayList<>()).add(parcel);
        this.method_80();
    }

    /**
     * Returns null for an unknown player or an index out of range; an emptied inbox is dropped so
     * no empty lists are kept or saved.
     */
    public Parcel take(UUID player, int index) {
        List<Parcel> list = inbox.get(player);
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        Parcel parcel = list.remove(index);
        if (list.isEmpty()) {
            inbox.remove(player);
        }
        this.method_80();
        return parcel;
    }

    /** How many items the player has already sent today; the counter starts over on a new day. */
    public int sentToday(UUID player) {
        // ISO date in the server's default time zone, e.g. "2024-05-01"; a string compare is
        // enough to detect a new day.
        String today = LocalDate.now().toString();
        // A player with no recorded day also lands here and gets a zeroed counter, so reading the
        // count can mark the data dirty.
        if (!today.equals(sentDay.get(player))) {
            sentDay.put(player, today);
            sentCount.put(player, 0);
            this.method_80();
        }
        return sentCount.getOrDefault(player, 0);
    }

    public void addSentToday(UUID player, int items) {
        // Goes through sentToday first so yesterday's count is reset before the new items are
        // added.
        sentCount.put(player, sentToday(player) + items);
        this.method_80();
    }

    /**
     * Empty name when there is no user cache or the id is not in it.
     */
    private static String nameOf(MinecraftServer server, UUID id) {
        return server.method_3793() == null ? "" : server.method_3793()
                .method_14512(id).map(GameProfile::getName).orElse("");
    }

    /**
     * Moves parcels whose keep date has passed back to the sender and warns
     * recipients on the last day. System parcels are never returned, and a parcel
     * already sent back (its sender owns the inbox) stays until it is taken.
     */
    public void returnExpired(MinecraftServer server) {
        // Expiry is measured against wall-clock time; e.g. a parcel sent at T returns once now - T
        // reaches 604,800,000 ms.
        long now = System.currentTimeMillis();
        // Moves are queued and run after the scan, because adding to the sender's inbox while
        // iterating the inbox map would modify it mid-iteration.
        List<Runnable> moves = new ArrayList<>();
        for (Map.Entry<UUID, List<Parcel>> owner : inbox.entrySet()) {
            UUID to = owner.getKey();
            // Iterates a copy so the queued removals cannot disturb this loop.
            for (Parcel parcel : List.copyOf(owner.getValue())) {
                if (now - parcel.sentAt() >= KEEP_MS && !RewardMail.isSystem(parcel) && !parcel.from().equals(to)) {
                    moves.add(() -> {
                        owner.getValue().remove(parcel);
                        // Mail to oneself is refused and a returned parcel never expires, so the
                        // parcel always goes to another inbox here.
                        if (!parcel.from().equals(to)) {
                            // The returned parcel gets a fresh timestamp; the sender becomes its
                            // own "from", which marks it as returned and keeps it until taken.
                            add(parcel.from(), new Parcel(parcel.from(), parcel.fromName(),
                                    parcel.items(), now));
                        }
                    });
                    // An expired parcel gets no last-day warning.
                    continue;
                }
                // A day before the end of the keep date we warn the recipient.
                if (!RewardMail.isSystem(parcel) && !parcel.from().equals(to)
                        && now - parcel.sentAt() >= KEEP_MS - WARN_BEFORE_MS) {
                    // Sent on every call while the parcel is in its last day, so how often it
                    // repeats depends on how often this runs.
                    Notify.offline(server, to, nameOf(server, to), "mail",
                            "Посылка от " + parcel.fromName() + " ждёт у ящика последний день - завтра она уедет обратно.");
                }
            }
        }
        // Nothing moved means nothing to save; warnings alone do not mark the data dirty.
        if (moves.isEmpty()) {
            return;
        }
        moves.forEach(Runnable::run);
        // Inboxes emptied by the moves are removed, matching what take does.
        inbox.entrySet().removeIf(e -> e.getValue().isEmpty());
        this.method_80();
    }

    @Override
    public class_2487 method_75(class_2487 compound, class_7225.class_7874 registries) {
        class_2499 boxes = new class_2499();
        for (Map.Entry<UUID, List<Parcel>> e : inbox.entrySet()) {
            class_2487 box = new class_2487();
            box.method_25927("owner", e.getKey());
            class_2499 arr = new class_2499();
            for (Parcel parcel : e.getValue()) {
                arr.add(parcel.toNbt(registries));
            }
            box.method_10566("parcels", arr);
            boxes.add(box);
        }
        compound.method_10566("boxes", boxes);

        class_2499 sent = new class_2499();
        // Only players with a count are written; a missing day is stored as an empty string, which
        // never equals today and so resets on read.
        for (Map.Entry<UUID, Integer> e : sentCount.entrySet()) {
            class_2487 s = new class_2487();
            s.method_25927("player", e.getKey());
            s.method_10582("day", sentDay.getOrDefault(e.getKey(), ""));
            s.method_10569("items", e.getValue());
            sent.add(s);
        }
        compound.method_10566("sent", sent);
        return compound;
    }

    public static MailStorage fromNbt(class_2487 compound, class_7225.class_7874 registries) {
        MailStorage storage = new MailStorage();
        class_2499 boxes = compound.method_10554("boxes", 10);
        for (int i = 0; i < boxes.size(); i++) {
            class_2487 box = boxes.method_10602(i);
            List<Parcel> list = new ArrayList<>();
            class_2499 arr = box.method_10554("parcels", 10);
            for (int j = 0; j < arr.size(); j++) {
                list.add(Parcel.fromNbt(arr.method_10602(j), registries));
            }
            // Boxes with no readable parcels are skipped, so an inbox is never loaded empty.
            if (!list.isEmpty()) {
                storage.inbox.put(box.method_25926("owner"), list);
            }
        }
        class_2499 sent = compound.method_10554("sent", 10);
        for (int i = 0; i < sent.size(); i++) {
            class_2487 s = sent.method_10602(i);
            UUID player = s.method_25926("player");
            storage.sentDay.put(player, s.method_10558("day"));
            storage.sentCount.put(player, s.method_10550("items"));
        }
        return storage;
    }
}
