package ru.pelrabex.galaxy.shop;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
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
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.site.GoldLedger;

/**
 * Долги по Gold: то, что не удалось списать из-за нехватки монет на балансе.
 *
 * Списание берёт сколько есть, а остаток записывается здесь и списывается позже, через
 * {@link #apply}. Долг копится: новое недосписание добавляется к прежнему.
 */
public class GoldPenalty extends class_18 {
    private static final String KEY = "galaxy_gold_penalty";

    private static final class_18.class_8645<GoldPenalty> TYPE = new class_18.class_8645<>(
        GoldPenalty::new, GoldPenalty::fromNbt, class_4284.field_45077);

    /** Сколько Gold каждый должен, по UUID игрока. */
    private final Map<UUID, Integer> due = new HashMap<>();

    public static GoldPenalty get(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(TYPE, KEY);
    }

    /**
     * Списывает {@code amount} Gold, сколько бы ни было на счёте, и возвращает то, чего не хватило.
     *
     * Нехватка записывается в долг игрока.
     */
    public int take(class_3222 player, int amount, String by) {
        // Both reads and writes of the balance go through this state object; the debt map lives
        // separately in this saved data.
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();

        // Only what is on the balance is taken, so the balance never goes negative; the shortfall
        // becomes debt below.
        int taken = Math.min(state.gold(), amount);
        int rest = amount - taken;

        // With nothing taken there is no ledger entry or sync, but the player still gets the
        // message below.
        if (taken > 0) {
            state.setGold(state.gold() - taken);
            GoldLedger.note(player, -taken, "списание администрацией", by);
            GalaxyNetworking.sendSync(player);
        }

        if (rest > 0) {
            // Adds to any existing debt rather than replacing it; method_80 marks the data dirty
            // so it gets saved.
            due.merge(player.method_5667(), rest, Integer::sum);
            method_80();
        }

        // The message key changes when part of the amount went to debt, so the player sees the
        // outstanding rest.
        player.method_7353(class_2561.method_43469(
            rest > 0 ? "galaxy.shop.debited_debt" : "galaxy.shop.debited",
            taken, state.gold(), rest
        ).method_27692(class_124.field_1061), false);

        GalaxyMod.LOGGER.info("[магазин] списано {} Gold с {} ({}), баланс {}, долг {}",
            taken, player.method_7334().getName(), by, state.gold(), rest);
        return rest;
    }

    /**
     * Вписывает долг игроку по нику, даже если его нет на сервере.
     *
     * {@code false} — ник неизвестен или сумма не положительна, ничего не записано.
     */
    public boolean defer(String name, int amount) {
        UUID id = Identity.known(name);
        // Unknown names and zero or negative amounts leave the map untouched and are not marked
        // dirty.
        if (id == null || amount <= 0) {
            return false;
        }

        due.merge(id, amount, Integer::sum);
        method_80();
        return true;
    }

    /**
     * Снимает долг без списания.
     *
     * Возвращает снятое — {@code 0}, если долга не было или ник не распознан.
     */
    public int forgive(String name) {
        UUID id = Identity.known(name);
        // A forgiven debt is removed outright, so a later dueTo returns 0.
        Integer was = id == null ? null : due.remove(id);
        if (was == null) {
            return 0;
        }

        method_80();
        return was;
    }

    /** Сколько Gold числится долгом за этим ником. */
    public int dueTo(String name) {
        UUID id = Identity.known(name);
        return id == null ? 0 : due.getOrDefault(id, 0);
    }

    /**
     * Списывает накопленный долг с игрока; нехватка снова уходит в долг.
     */
    public void apply(class_3222 player) {
        // Removed before take runs, because take merges any shortfall back into the map; removing
        // afterwards would erase the new debt.
        Integer amount = due.remove(player.method_5667());
        if (amount == null || amount <= 0) {
            return;
        }

        // Marked dirty even if take then re-adds part of the sum, so the removal itself is saved
        // too.
        method_80();
        take(player, amount, "отложенное списание");
    }

    /** Сколько Gold лежит на балансе игрока. */
    public static int balance(class_3222 player) {
        return ((GalaxyPlayerDataHolder) player).galaxy$getState().gold();
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
        class_2487 entries = new class_2487();
        for (Map.Entry<UUID, Integer> entry : due.entrySet()) {
            entries.method_10569(entry.getKey().toString(), entry.getValue());
        }
        nbt.method_10566("dueById", entries);
        return nbt;
    }

    /**
     * Entries whose key is not a UUID are logged and dropped; the rest still load.
     */
    private static GoldPenalty fromNbt(class_2487 nbt, class_7225.class_7874 registries) {
        GoldPenalty state = new GoldPenalty();
        class_2487 entries = nbt.method_10562("dueById");

        for (String id : entries.method_10541()) {
            try {
                state.due.put(UUID.fromString(id), entries.method_10550(id));
            } catch (IllegalArgumentException broken) {
                GalaxyMod.LOGGER.warn("[магазин] списание на {} не разобралось", id);
            }
        }

        return state;
    }
}
