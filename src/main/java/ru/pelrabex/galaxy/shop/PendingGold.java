package ru.pelrabex.galaxy.shop;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.auth.Identity;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;

/**
 * Купленный Gold, который ещё не зачислен игроку.
 */
public class PendingGold extends class_18 {
    private static final String KEY = "galaxy_pending_gold";

    private static final class_18.class_8645<PendingGold> TYPE = new class_18.class_8645<>(
        PendingGold::new, PendingGold::fromNbt, class_4284.field_45077);

    /**
     * Главный счёт — по UUID известных игроков.
     *
     * Сумма копится здесь и зачисляется через {@link #claim}.
     */
    private final Map<UUID, Integer> owed = new HashMap<>();

    /** Суммы по нику (в нижнем регистре), который ещё не известен {@link Identity}. */
    private final Map<String, Integer> owedNew = new HashMap<>();

    public static PendingGold get(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(TYPE, KEY);
    }

    /** Откладывает Gold для ника до зачисления. */
    public void add(String name, int amount) {
        // Blank names and non-positive amounts are ignored without marking dirty.
        if (amount <= 0 || name == null || name.isBlank()) return;

        UUID id = Identity.known(name);
        if (id != null) {
            owed.merge(id, amount, Integer::sum);
        } else {
            // Такого ника мы ещё не видели — записываем по нику.
            owedNew.merge(name.toLowerCase(java.util.Locale.ROOT), amount, Integer::sum);
        }
        method_80();
    }

    /** Зачисляет игроку всё отложенное на его UUID и ник; возвращает сумму. */
    public int claim(class_3222 player) {
        int amount = 0;
        Integer byId = owed.remove(player.method_5667());
        if (byId != null) amount += byId;
        // Both tables are drained, covering gold recorded before the nickname became known to
        // Identity.
        Integer byNick = owedNew.remove(player.method_7334().getName().toLowerCase(java.util.Locale.ROOT));
        if (byNick != null) amount += byNick;
        // Nothing was removed in this case, so the data is not marked dirty.
        if (amount <= 0) return 0;

        // Marked dirty before crediting; the entries are already removed, so a second claim cannot
        // credit the same gold twice.
        method_80();
        ShopActions.credit(player, amount, "покупка Gold");
        player.method_7353(class_2561.method_43469("galaxy.shop.credited",
            amount, ((GalaxyPlayerDataHolder) player).galaxy$getState().gold()), false);
        return amount;
    }

    /** Снимает всё отложенное для ника без зачисления; возвращает снятое. */
    public int cancel(String name) {
        int total = 0;
        UUID id = Identity.known(name);
        Integer byId = id == null ? null : owed.remove(id);
        if (byId != null) total += byId;
        // Clears the nickname entry even when the name already maps to a UUID, so older entries go
        // too.
        Integer byNick = owedNew.remove(name.toLowerCase(java.util.Locale.ROOT));
        if (byNick != null) total += byNick;
        // Marked dirty only when something was removed.
        if (total > 0) method_80();
        return total;
    }

    /** Сколько отложено для ника — по UUID и по нику вместе. */
    public int owedTo(String name) {
        UUID id = Identity.known(name);
        int byId = id == null ? 0 : owed.getOrDefault(id, 0);
        return byId + owedNew.getOrDefault(name.toLowerCase(java.util.Locale.ROOT), 0);
    }

    /** Переносит отложенное по нику с одного ника на другой. */
    public void carry(String from, String to) {
        // Only the nickname table moves; gold already under a UUID stays with that player.
        Integer amount = owedNew.remove(from.toLowerCase(java.util.Locale.ROOT));
        if (amount == null) return;
        owedNew.merge(to.toLowerCase(java.util.Locale.ROOT), amount, Integer::sum);
        method_80();
        GalaxyMod.LOGGER.info("[магазин] отложенные {} Gold переехали с {} на {}", amount, from, to);
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
        class_2487 entries = new class_2487();
        for (Map.Entry<UUID, Integer> entry : owed.entrySet()) {
            entries.method_10569(entry.getKey().toString(), entry.getValue());
        }
        nbt.method_10566("owedById", entries);

        class_2487 fresh = new class_2487();
        for (Map.Entry<String, Integer> entry : owedNew.entrySet()) {
            fresh.method_10569(entry.getKey(), entry.getValue());
        }
        nbt.method_10566("owedByNick", fresh);
        return nbt;
    }

    private static PendingGold fromNbt(class_2487 nbt, class_7225.class_7874 registries) {
        PendingGold state = new PendingGold();

        class_2487 entries = nbt.method_10562("owedById");
        for (String id : entries.method_10541()) {
            try {
                state.owed.put(UUID.fromString(id), entries.method_10550(id));
            } catch (IllegalArgumentException broken) {
                GalaxyMod.LOGGER.warn("[магазин] отложенное на {} не разобралось", id);
            }
        }

        class_2487 fresh = nbt.method_10562("owedByNick");
        for (String name : fresh.method_10541()) {
            // Nicknames are stored as saved, already lowercased.
            state.owedNew.put(name, fresh.method_10550(name));
        }

        // Прежний формат хранил суммы по нику. Переводим на ходу: известный ник — к UUID,
        // остальные — в таблицу по нику.
        class_2487 old = nbt.method_10562("owed");
        // Identity is queried during load, so which old entries go to UUIDs depends on what it
        // knows at that moment.
        for (String name : old.method_10541()) {
            UUID id = Identity.known(name);
            if (id != null) {
                // Merged, not put, so old sums add to any already read under the new key for the
                // same player.
                state.owed.merge(id, old.method_10550(name), Integer::sum);
            } else {
                // Old keys are kept as saved, without lowercasing.
                state.owedNew.merge(name, old.method_10550(name), Integer::sum);
            }
        }

        if (!old.method_33133()) {
            GalaxyMod.LOGGER.info("[магазин] отложенный Gold переведён на постоянные id: {} записей", old.method_10541().size());
        }

        return state;
    }
}
