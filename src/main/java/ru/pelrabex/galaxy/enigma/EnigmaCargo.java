/*
 * Keeps one saved cargo state per server: capsules in flight, each player's locker and capsule
 * slots, and the time each player last took a kit. launch turns up to nine stacks into a Flight
 * that lands FLIGHT_MS later. Each tick call moves landed flights into the sender's locker, but
 * only when every stack fits; otherwise the flight waits and the sender gets a reminder at most
 * once per NUDGE_MS. Lockers and capsules are exposed as live inventories that edit the stored
 * lists directly and mark the state for saving. method_75 and fromNbt write and read all four
 * collections.
 */
package ru.pelrabex.galaxy.enigma;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_18;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.block.ExchangeMarket;
import ru.pelrabex.galaxy.net.CapsuleFlightsPayload;

/** Грузы Энигмы: капсулы в полёте, контейнеры и капсулы игроков, время
 *  выдачи наборов. */
public final class EnigmaCargo extends class_18 {

    /**
     * Name under which get stores and finds this state.
     */
    private static final String KEY = "galaxy_enigma_cargo";

    /**
     * Pairs the no-argument constructor, for a fresh state, with fromNbt, for loading a saved one.
     */
    private static final class_18.class_8645<EnigmaCargo> TYPE =
            new class_18.class_8645<>(EnigmaCargo::new, EnigmaCargo::fromNbt, class_4284.field_45077);

    /** Полезных отсеков в капсуле. */
    public static final int CAPSULE_SLOTS = 9;
    /** Ячеек на одного колониста в контейнере. */
    public static final int LOCKER_SLOTS = 27;
    /** Пять минут полёта капсулы. */
    public static final long FLIGHT_MS = 5 * 60_000L;

    /** Доля от цены продажи на бирже: 0.1 — десятая часть. */
    public static final double EXPORT_MULTIPLIER = 0.10;
    /** Сбор за слот с предметом, у которого на бирже нет цены. */
    public static final double UNPRICED_SLOT_FEE = 5.0;
    /**
     * Thirty minutes, that is 1,800,000 ms, between kits; takeKit checks it.
     */
    public static final long KIT_COOLDOWN_MS = 30 * 60_000L;

    /**
     * One capsule in the air; launch and fromNbt always give its cargo exactly CAPSULE_SLOTS
     * slots.
     */
    public static final class Flight {
        final UUID sender;
        final String senderName;
        final class_2371<class_1799> cargo;
        final long landsAt;
        /** Когда в последний раз писали «капсула ждёт контейнер», мс эпохи. */
        long nudgedAt = NEVER;

        Flight(UUID sender, String senderName, class_2371<class_1799> cargo, long landsAt) {
            this.sender = sender;
            this.senderName = senderName;
            this.cargo = cargo;
            this.landsAt = landsAt;
        }
    }

    /**
     * Real epoch milliseconds are positive, so this negative value lets the nudge check (nudgedAt
     * < 0) and the kit check (last >= 0) read it as "has not happened yet".
     */
    private static final long NEVER = -1_000_000L;
    /**
     * Smallest gap between two "capsule is waiting" reminders for the same flight.
     */
    private static final long NUDGE_MS = 60_000L;

    /**
     * Kept in launch order; tick removes flights once they have unloaded.
     */
    private final List<Flight> flights = new ArrayList<>();
    /** Содержимое контейнеров по игрокам. */
    private final Map<UUID, class_2371<class_1799>> lockers = new LinkedHashMap<>();
    /** Время последней выдачи набора. */
    private final Map<UUID, Long> kits = new LinkedHashMap<>();
    /** Содержимое капсул по игрокам. */
    private final Map<UUID, class_2371<class_1799>> capsules = new LinkedHashMap<>();

    /**
     * Every caller gets the same instance, fetched by KEY and TYPE from the server's state
     * manager.
     */
    public static EnigmaCargo get(MinecraftServer server) {
        return server.method_30002().method_17983()
                .method_17924(TYPE, KEY);
    }

    /** Цена набора вещей, округлённая до сотых. */
    public static double price(MinecraftServer server, Iterable<class_1799> cargo) {
        // Example: 10 items with sell price 3.0 give 3.0; one unpriced stack adds 5.0; total 8.0.
        // Rounding turns 1.2345 into round(123.45) / 100 = 1.23.
        ExchangeMarket exchange = ExchangeMarket.get(server);
        double total = 0.0;
        for (class_1799 stack : cargo) total += slotPrice(exchange, stack);
        return Math.round(total * 100.0) / 100.0;
    }

    /**
     * Example: 64 items with sell price 2.5 give 2.5 * 64 * 0.10 = 16.0. An unpriced stack costs
     * 5.0 no matter how many items it holds.
     */
    public static double slotPrice(ExchangeMarket exchange, class_1799 stack) {
        // Empty slots add nothing, so the flat fee is charged only for occupied slots.
        if (stack.method_7960()) return 0.0;
        class_1792 item = stack.method_7909();
        double sell = exchange.sellPrice(item);
        // Торгуемые на бирже вещи — долей цены продажи, остальные —
        // фиксированным сбором за слот.
        return sell > 0 ? sell * stack.method_7947() * EXPORT_MULTIPLIER : UNPRICED_SLOT_FEE;
    }

    /**
     * The input is copied stack by stack with method_7972 into a new nine-slot list. Extra input
     * slots beyond nine are ignored, and a shorter input leaves the rest empty.
     */
    public void launch(class_3222 player, class_2371<class_1799> cargo) {
        class_2371<class_1799> copy = class_2371.method_10213(CAPSULE_SLOTS, class_1799.field_8037);
        for (int i = 0; i < Math.min(CAPSULE_SLOTS, cargo.size()); i++) {
            copy.set(i, cargo.get(i).method_7972());
        }
        flights.add(new Flight(player.method_5667(), player.method_7334().getName(), copy,
                System.currentTimeMillis() + FLIGHT_MS));
        // The state is marked for saving first, and then the sender's client gets the updated list
        // of timers.
        method_80();
        sendFlights(player);
    }

    /** Отправляет игроку оставшееся время полёта его капсул. */
    public void sendFlights(class_3222 player) {
        // Remaining ms for each of this player's flights, in launch order. A flight that has
        // landed but is still waiting for locker room reports zero or a negative value.
        long now = System.currentTimeMillis();
        List<Long> left = new ArrayList<>();
        for (Flight flight : flights) {
            if (flight.sender.equals(player.method_5667())) left.add(flight.landsAt - now);
        }
        ServerPlayNetworking.send(player,
                new CapsuleFlightsPayload(left));
    }

    /**
     * Landed flights that are waiting for locker room still count, because they stay in flights
     * until they unload.
     */
    public int inFlight(UUID player) {
        int n = 0;
        for (Flight flight : flights) if (flight.sender.equals(player)) n++;
        return n;
    }

    /**
     * Returns at once when nothing is flying. The loop walks a copy because it removes from
     * flights as it goes.
     */
    public void tick(MinecraftServer server) {
        if (flights.isEmpty()) return;
        long now = System.currentTimeMillis();
        boolean changed = false;
        for (Flight flight : new ArrayList<>(flights)) {
            if (now < flight.landsAt) continue;
            // sender is null when the player is offline. The flight still unloads; only the
            // messages and the update are skipped.
            class_3222 sender = server.method_3760().method_14602(flight.sender);
            if (!unload(flight)) {
                // A flight still holds NEVER at first, so the first reminder is sent at once.
                // After that, one is sent only once now - nudgedAt reaches 60,000 ms.
                if (sender != null && (flight.nudgedAt < 0 || now - flight.nudgedAt >= NUDGE_MS)) {
                    flight.nudgedAt = now;
                    // Напоминаем не чаще раза в минуту.
                    sender.method_7353(class_2561.method_43471("galaxy.enigma.capsule.waiting")
                            .method_27692(class_124.field_1054), false);
                }
                // The flight stays in the list and is tried again on the next tick. nudgedAt is
                // not saved, so reminders start over after a load.
                continue;
            }
            // Flight does not override equals, so this removes exactly this object.
            flights.remove(flight);
            changed = true;
            if (sender != null) {
                sender.method_7353(class_2561.method_43471("galaxy.enigma.capsule.landed")
                        .method_27692(class_124.field_1060), false);
                sendFlights(sender);
            }
        }
        // Saved once after the loop, and only if some flight unloaded.
        if (changed) method_80();
    }

    /** Перекладывает груз в контейнер отправителя. Если места не хватает —
     *  ничего не берёт и возвращает false: груз остаётся в полёте. */
    private boolean unload(Flight flight) {
        // All or nothing: the occupied cargo stacks are counted against the empty locker slots.
        // Example: a locker with 2 empty slots and cargo of 3 stacks returns false and changes
        // nothing. Stacks are never merged into existing ones; each takes its own empty slot.
        class_2371<class_1799> locker = locker(flight.sender);
        int free = 0;
        for (class_1799 stack : locker) if (stack.method_7960()) free++;
        int needed = 0;
        for (class_1799 stack : flight.cargo) if (!stack.method_7960()) needed++;
        // Calling locker() has already created the locker if it was missing, even when this check
        // fails.
        if (needed > free) return false;
        int slot = 0;
        for (class_1799 stack : flight.cargo) {
            if (stack.method_7960()) continue;
            while (!locker.get(slot).method_7960()) slot++;
            locker.set(slot, stack.method_7972());
        }
        return true;
    }

    /** Сколько свободных ячеек осталось в контейнере игрока. */
    public int lockerFree(UUID player) {
        // Reads the map without creating an entry, so a player who has no locker yet gets all 27
        // slots as free.
        class_2371<class_1799> locker = lockers.get(player);
        if (locker == null) return LOCKER_SLOTS;
        int free = 0;
        for (class_1799 stack : locker) if (stack.method_7960()) free++;
        return free;
    }

    /**
     * Creates an empty locker of LOCKER_SLOTS slots on first access and stores it, so later edits
     * persist.
     */
    private class_2371<class_1799> locker(UUID player) {
        return lockers.computeIfAbsent(player,
                p -> class_2371.method_10213(LOCKER_SLOTS, class_1799.field_8037));
    }

    /**
     * Creates and stores an empty capsule on first access. Capsules that are still empty are
     * dropped when the state is saved.
     */
    public class_2371<class_1799> capsule(UUID player) {
        return capsules.computeIfAbsent(player,
                p -> class_2371.method_10213(CAPSULE_SLOTS, class_1799.field_8037));
    }

    /** Капсула игрока как инвентарь, в который можно класть вещи. */
    public class_1263 openCapsule(UUID player) {
        return live(capsule(player), CAPSULE_SLOTS, true);
    }

    /** Живой инвентарь поверх сохранённых слотов: любое изменение помечает
     *  состояние для записи. {@code insert} — можно ли класть в слоты. */
    private class_1263 live(class_2371<class_1799> stacks, int size,
                            boolean insert) {
        // stacks is the stored list itself, so every edit goes straight into the saved state.
        // method_5437 answers insert for every slot, and method_5443 lets any player use the
        // inventory.
        return new class_1263() {
            @Override public int method_5439() { return size; }
            @Override public boolean method_5437(int slot, class_1799 stack) { return insert; }
            @Override public boolean method_5442() { return stacks.stream().allMatch(class_1799::method_7960); }
            @Override public class_1799 method_5438(int slot) { return stacks.get(slot); }
            // Splitting and removing go through the class_1262 helpers on the stored list, then
            // mark the state for saving.
            @Override public class_1799 method_5434(int slot, int amount) {
                class_1799 out = class_1262.method_5430(stacks, slot, amount);
                method_5431();
                return out;
            }
            @Override public class_1799 method_5441(int slot) {
                class_1799 out = class_1262.method_5428(stacks, slot);
                method_5431();
                return out;
            }
            @Override public void method_5447(int slot, class_1799 stack) {
                stacks.set(slot, stack);
                method_5431();
            }
            @Override public void method_5431() { EnigmaCargo.this.method_80(); }
            @Override public boolean method_5443(class_1657 player) { return true; }
            @Override public void method_5448() { stacks.clear(); method_5431(); }
        };
    }

    /** Контейнер игрока: вещи можно забирать, но не класть. */
    public class_1263 openLocker(UUID player) {
        // Same live view as a capsule, but method_5437 returns false for every slot.
        return live(locker(player), LOCKER_SLOTS, false);
    }

    /** Отмечает выдачу набора и возвращает 0; если ещё рано — сколько мс
     *  ждать до следующего. */
    public long takeKit(UUID player) {
        // Example: last kit at t and now t + 10 min returns 20 min = 1,200,000 ms without
        // recording anything. From t + 30 min on, now is stored and 0 is returned.
        long now = System.currentTimeMillis();
        long last = kits.getOrDefault(player, NEVER);
        if (last >= 0 && now - last < KIT_COOLDOWN_MS) return KIT_COOLDOWN_MS - (now - last);
        kits.put(player, now);
        method_80();
        return 0;
    }

    /**
     * Writes four lists. Each flight's cargo slots go into the same tag as its sender fields.
     * nudgedAt is not written.
     */
    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
        class_2499 flightList = new class_2499();
        for (Flight flight : flights) {
            class_2487 tag = new class_2487();
            tag.method_25927("sender", flight.sender);
            tag.method_10582("senderName", flight.senderName);
            tag.method_10544("landsAt", flight.landsAt);
            class_1262.method_5426(tag, flight.cargo, registries);
            flightList.add(tag);
        }
        nbt.method_10566("flights", flightList);
        class_2499 lockerList = new class_2499();
        for (Map.Entry<UUID, class_2371<class_1799>> entry : lockers.entrySet()) {
            // Lockers with no items are skipped; locker() recreates them empty when needed.
            boolean empty = true;
            for (class_1799 stack : entry.getValue()) if (!stack.method_7960()) { empty = false; break; }
            if (empty) continue;
            class_2487 tag = new class_2487();
            tag.method_25927("owner", entry.getKey());
            class_1262.method_5426(tag, entry.getValue(), registries);
            lockerList.add(tag);
        }
        nbt.method_10566("lockers", lockerList);
        class_2499 capsuleList = new class_2499();
        for (Map.Entry<UUID, class_2371<class_1799>> entry : capsules.entrySet()) {
            if (entry.getValue().stream().allMatch(class_1799::method_7960)) continue;
            class_2487 tag = new class_2487();
            tag.method_25927("owner", entry.getKey());
            class_1262.method_5426(tag, entry.getValue(), registries);
            capsuleList.add(tag);
        }
        nbt.method_10566("capsules", capsuleList);
        class_2499 kitList = new class_2499();
        // Every kit time is written; entries are never pruned.
        for (Map.Entry<UUID, Long> entry : kits.entrySet()) {
            class_2487 tag = new class_2487();
            tag.method_25927("player", entry.getKey());
            tag.method_10544("at", entry.getValue());
            kitList.add(tag);
        }
        nbt.method_10566("kits", kitList);
        return nbt;
    }

    // 10 — тип составного тега.
    private static EnigmaCargo fromNbt(class_2487 nbt, class_7225.class_7874 registries) {
        // Each list is sized to CAPSULE_SLOTS or LOCKER_SLOTS before reading, so slots missing
        // from the tag stay empty. If an owner appears twice, the later entry replaces the earlier
        // one.
        EnigmaCargo cargo = new EnigmaCargo();
        for (class_2520 element : nbt.method_10554("flights", 10)) {
            class_2487 tag = (class_2487) element;
            class_2371<class_1799> stacks = class_2371.method_10213(CAPSULE_SLOTS, class_1799.field_8037);
            class_1262.method_5429(tag, stacks, registries);
            cargo.flights.add(new Flight(tag.method_25926("sender"), tag.method_10558("senderName"),
                    stacks, tag.method_10537("landsAt")));
        }
        for (class_2520 element : nbt.method_10554("lockers", 10)) {
            class_2487 tag = (class_2487) element;
            class_2371<class_1799> stacks = class_2371.method_10213(LOCKER_SLOTS, class_1799.field_8037);
            class_1262.method_5429(tag, stacks, registries);
            cargo.lockers.put(tag.method_25926("owner"), stacks);
        }
        for (class_2520 element : nbt.method_10554("capsules", 10)) {
            class_2487 tag = (class_2487) element;
            class_2371<class_1799> stacks = class_2371.method_10213(CAPSULE_SLOTS, class_1799.field_8037);
            class_1262.method_5429(tag, stacks, registries);
            cargo.capsules.put(tag.method_25926("owner"), stacks);
        }
        for (class_2520 element : nbt.method_10554("kits", 10)) {
            class_2487 tag = (class_2487) element;
            cargo.kits.put(tag.method_25926("player"), tag.method_10537("at"));
        }
        return cargo;
    }
}
