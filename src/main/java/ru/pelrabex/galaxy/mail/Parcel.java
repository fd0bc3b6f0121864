/*
 * Holds one parcel's sender id, sender display name, item stacks and send time, and converts it to
 * and from an NBT compound. toNbt writes the keys from, fromName, sentAt and items, and fromNbt
 * reads the same keys back, so the two must keep matching names. Stacks that fail to encode or
 * decode are dropped without error, so a round trip can return fewer items than were stored.
 */
package ru.pelrabex.galaxy.mail;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2509;
import net.minecraft.class_7225;

/** One parcel: where from, items, and when it was sent. */
public final class Parcel {
    /** Items per parcel. */
    public static final int SLOTS = 3;

    private final UUID from;
    private final String fromName;
    private final List<class_1799> items;
    private final long sentAt;

    public Parcel(UUID from, String fromName, List<class_1799> items, long sentAt) {
        this.from = from;
        this.fromName = fromName;
        // The incoming list is copied, so later changes to the caller's list do not alter the
        // parcel; items() hands out this internal list itself.
        this.items = new ArrayList<>(items);
        this.sentAt = sentAt;
    }

    public UUID from() {
        return from;
    }

    public String fromName() {
        return fromName;
    }

    public List<class_1799> items() {
        return items;
    }

    public long sentAt() {
        return sentAt;
    }

    public class_2487 toNbt(class_7225.class_7874 registries) {
        class_2487 nbt = new class_2487();
        nbt.method_25927("from", from);
        nbt.method_10582("fromName", fromName);
        nbt.method_10544("sentAt", sentAt);
        class_2499 arr = new class_2499();
        for (class_1799 stack : items) {
            // Empty stacks are skipped, so a parcel that is saved and loaded back holds no empty
            // entries.
            if (stack.method_7960()) {
                continue;
            }
            class_1799.field_24671.encodeStart(registries.method_57093(class_2509.field_11560), stack)
                    .result().ifPresent(arr::add);
        }
        nbt.method_10566("items", arr);
        return nbt;
    }

    public static Parcel fromNbt(class_2487 nbt, class_7225.class_7874 registries) {
        List<class_1799> items = new ArrayList<>();
        class_2499 arr = nbt.method_10554("items", 10);
        for (int i = 0; i < arr.size(); i++) {
            class_1799.field_24671.parse(registries.method_57093(class_2509.field_11560), arr.method_10534(i))
                    .result().ifPresent(items::add);
        }
        // sentAt is restored exactly as written, so the keep time measured from it carries over a
        // reload.
        return new Parcel(nbt.method_25926("from"), nbt.method_10558("fromName"),
                items, nbt.method_10537("sentAt"));
    }
}
