/*
 * Keeps the client's copy of the mail data sent by the server in static fields. `update` replaces
 * the send cost, the daily limit, the sends left, the parcel cap and the incoming parcels from one
 * NBT compound. `clear` empties only the parcels. The getters return whatever the last call left.
 */
package ru.pelrabex.galaxy.client;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2509;
import net.minecraft.class_310;
import net.minecraft.class_5455;

/**
 * Клиентская копия почты: цена отправки, суточный лимит и входящие посылки, присланные сервером.
 */
@Environment(EnvType.CLIENT)
public final class MailClientState {

    /** Входящая посылка: отправитель, время отправки и уже разобранные предметы. */
    @Environment(EnvType.CLIENT)
    public record Incoming(String from, long sentAt, List<class_1799> items) {
    }

    /**
     * Always holds an immutable list (`List.of` or `List.copyOf`), so callers of `parcels()`
     * cannot change it.
     */
    private static List<Incoming> parcels = List.of();
    private static int cost = 1;
    private static int daily = 3;
    private static int dailyLeft = 3;
    private static int maxParcels = 3;

    private MailClientState() {
    }

    public static void update(class_2487 nbt) {
        cost = nbt.method_10550("cost");
        daily = nbt.method_10550("daily");
        dailyLeft = nbt.method_10550("dailyLeft");
        maxParcels = nbt.method_10550("maxParcels");
        class_310 client = class_310.method_1551();
        // With no world loaded there are no registries to decode items with. Parcels are still
        // listed, but their item lists stay empty.
        class_5455 registries = client.field_1687 == null ? null : client.field_1687.method_30349();
        List<Incoming> parsed = new ArrayList<>();
        // 10 — тип NBT-компаунда.
        class_2499 list = nbt.method_10554("parcels", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            List<class_1799> items = new ArrayList<>();
            class_2499 stacks = entry.method_10554("items", 10);
            for (int j = 0; j < stacks.size() && registries != null; j++) {
                // A stack the codec fails to parse is dropped without notice, so a parcel can show
                // fewer items than the server sent.
                class_1799.field_24671.parse(registries.method_57093(class_2509.field_11560), stacks.method_10534(j))
                        .result().ifPresent(items::add);
            }
            parsed.add(new Incoming(entry.method_10558("from"), entry.method_10537("sentAt"), items));
        }
        // The list is swapped in only after parsing ends, so readers never see it half filled.
        parcels = List.copyOf(parsed);
    }

    /**
     * Cost and limits keep their last values; only the parcels are reset.
     */
    public static void clear() {
        parcels = List.of();
    }

    public static List<Incoming> parcels() {
        return parcels;
    }

    public static int cost() {
        return cost;
    }

    public static int daily() {
        return daily;
    }

    public static int dailyLeft() {
        return dailyLeft;
    }

    public static int maxParcels() {
        return maxParcels;
    }
}
