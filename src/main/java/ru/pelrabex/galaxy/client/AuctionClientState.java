/*
 * Holds the client's copy of the latest auction snapshot. update replaces the whole lot list and
 * the max, step, fee and mine numbers from one compound tag, then stamps receivedAt. Readers use
 * lots, lot and leftNow, which counts each lot's time down from that stamp. clear drops lots and
 * mine but leaves max, step, fee and receivedAt as they were.
 */
package ru.pelrabex.galaxy.client;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_310;

/**
 * Последний снимок аукциона с сервера: лоты, max, step, fee и mine.
 *
 * left - сколько лоту оставалось на момент снимка; между снимками клиент
 * досчитывает срок по своим часам.
 */
@Environment(EnvType.CLIENT)
public final class AuctionClientState {
    public record Lot(int id, class_1799 item, long start, long bid, int bids,
                      String seller, long left, long min, boolean own, boolean leading) {
        /** сколько лоту осталось прямо сейчас */
        public long leftNow() {
            // receivedAt is shared by all lots. A lot with left 60000 read 15000 ms after the
            // snapshot gives 45000, and once past zero it stays at 0.
            return Math.max(0, left - (System.currentTimeMillis() - receivedAt));
        }
    }

    private static List<Lot> lots = List.of();
    /**
     * These defaults hold only until the first update overwrites them.
     */
    private static int max = 3, step = 5, fee = 10, mine;
    private static boolean received;
    private static long receivedAt;

    private AuctionClientState() {
    }

    public static void update(class_2487 tag) {
        class_310 client = class_310.method_1551();
        List<Lot> parsed = new ArrayList<>();
        class_2499 list = tag.method_10554("lots", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            // без мира предмет не прочитать
            class_1799 item = client.field_1687 == null ? class_1799.field_8037
                    : class_1799.method_57359(client.field_1687.method_30349(),
                            entry.method_10562("item"));
            // Lots whose item comes out empty are dropped, so with no world loaded the list ends
            // up empty.
            if (item.method_7960()) {
                continue;
            }
            parsed.add(new Lot(entry.method_10550("id"), item,
                    entry.method_10537("start"), entry.method_10537("bid"),
                    entry.method_10550("bids"), entry.method_10558("seller"),
                    entry.method_10537("left"), entry.method_10537("min"),
                    entry.method_10577("own"), entry.method_10577("leading")));
        }
        // The lots are stored as an immutable copy, so callers of lots() cannot change them.
        lots = List.copyOf(parsed);
        max = tag.method_10550("max");
        step = tag.method_10550("step");
        fee = tag.method_10550("fee");
        mine = tag.method_10550("mine");
        // The stamp is taken after parsing and is the base for every leftNow.
        receivedAt = System.currentTimeMillis();
        received = true;
    }

    public static void clear() {
        received = false;
        lots = List.of();
        mine = 0;
    }

    public static boolean received() {
        return received;
    }

    public static long receivedAt() {
        return receivedAt;
    }

    public static List<Lot> lots() {
        return lots;
    }

    public static Lot lot(int id) {
        // This is a linear search: the first lot with the id wins, and null means the id is not in
        // the current snapshot.
        for (Lot lot : lots) {
            if (lot.id() == id) {
                return lot;
            }
        }
        return null;
    }

    public static int max() {
        return max;
    }

    public static int step() {
        return step;
    }

    public static int fee() {
        return fee;
    }

    public static int mine() {
        return mine;
    }
}
