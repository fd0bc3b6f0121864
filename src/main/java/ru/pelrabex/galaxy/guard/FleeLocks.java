/*
 * Keeps lock deadlines per nick as absolute epoch milliseconds in a state object saved with the
 * world, plus a static mirror that lock writes through to and load refills from the saved copy.
 * get fetches the instance stored under KEY through TYPE, which either builds it empty or reads it
 * with fromNbt. Expired deadlines are dropped both when reading and when writing. load must run
 * once the server is available, or leftMs returns 0 for locks saved earlier.
 */
package ru.pelrabex.galaxy.guard;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_4284;
import net.minecraft.class_7225;

/**
 * Блокировки по нику до заданного момента времени. Сохраняются вместе с миром,
 * а копия в памяти позволяет читать {@link #leftMs} без обращения к миру.
 */
public class FleeLocks extends class_18 {
    private static final String KEY = "galaxy_flee_locks";

    private static final class_18.class_8645<FleeLocks> TYPE = new class_18.class_8645<>(
            FleeLocks::new, FleeLocks::fromNbt, class_4284.field_45077);

    /**
     * Shared by every instance. Only load and lock change it, so it can still hold expired
     * entries, which leftMs reports as 0.
     */
    private static final Map<String, Long> MIRROR = new ConcurrentHashMap<>();

    private final Map<String, Long> until = new ConcurrentHashMap<>();

    public static FleeLocks get(net.minecraft.server.MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(TYPE, KEY);
    }

    /** Заполняет копию в памяти из сохранённых данных. */
    public static void load(net.minecraft.server.MinecraftServer server) {
        MIRROR.clear();
        MIRROR.putAll(get(server).until);
    }

    /** Сколько ещё длится блокировка, из памяти. 0 — блокировки нет. */
    public static long leftMs(String nick) {
        // Lowercasing with the root locale matches the key that lock stores, so "Bob" and "bob"
        // share one lock.
        Long at = MIRROR.get(nick.toLowerCase(java.util.Locale.ROOT));
        // Example: a deadline 30000 ms ahead gives 30000, and one already past gives 0 rather than
        // a negative value.
        return at == null ? 0L : Math.max(0L, at - System.currentTimeMillis());
    }

    public void lock(String nick, long untilMs) {
        String key = nick.toLowerCase(java.util.Locale.ROOT);
        // A second lock on the same nick replaces the earlier deadline, even with a shorter one.
        // method_80 is called only after both maps hold the new value.
        until.put(key, untilMs);
        MIRROR.put(key, untilMs);
        method_80();
    }

    private static FleeLocks fromNbt(class_2487 nbt, class_7225.class_7874 lookup) {
        FleeLocks out = new FleeLocks();
        class_2487 locks = nbt.method_10562("locks");
        long now = System.currentTimeMillis();
        for (String key : locks.method_10541()) {
            long at = locks.method_10537(key);
            if (at > now) out.until.put(key, at); // истёкшие сразу отбрасываются
        }
        return out;
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 lookup) {
        class_2487 locks = new class_2487();
        long now = System.currentTimeMillis();
        for (var entry : until.entrySet()) if (entry.getValue() > now) {
            locks.method_10544(entry.getKey(), entry.getValue());
        }
        nbt.method_10566("locks", locks);
        return nbt;
    }
}
