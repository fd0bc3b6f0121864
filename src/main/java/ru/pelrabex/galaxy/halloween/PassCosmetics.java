package ru.pelrabex.galaxy.halloween;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.GalaxyMod;

/**
 * <p>Выдача косметики сезонного пропуска: зарегистрированные выдачи по id
 * косметики и предметы мода с тем же id.</p>
 */
public final class PassCosmetics {

    /**
     * Concurrent map, because grants may be registered and read from different threads.
     */
    private static final Map<String, Grant> GRANTS = new ConcurrentHashMap<>();

    private PassCosmetics() {}

    public static void register(String id, Grant grant) {
        // Registering an id that is not in COSMETICS is allowed but only logged. Such a grant
        // never affects availableMask.
        if (SeasonPassRewards.cosmeticIndex(id) < 0)
            GalaxyMod.LOGGER.warn("Сезонный пропуск: косметики «{}» в таблице нет, выдача зарегистрирована впустую", id);
        // A repeated id replaces the earlier grant.
        GRANTS.put(id, grant);
    }

    public static boolean hasGrant(String id) {
        return GRANTS.containsKey(id);
    }

    /**
     * Выдаёт косметику. {@code false} - выдачи нет или она упала; исключение
     * выдачи пишется в лог и не идёт дальше.
     */
    public static boolean grant(String id, class_3222 player) {
        // A registered grant is tried first; an id with no grant yields false even if a mod item
        // exists.
        Grant grant = GRANTS.get(id);
        if (grant == null) return false;
        try {
            return grant.grant(player);
        } catch (RuntimeException broken) {
            GalaxyMod.LOGGER.error("Сезонный пропуск: выдача косметики «{}» упала - придёт замена", id, broken);
            return false;
        }
    }

    /** Предмет мода с этим id или {@code null}, если он не зарегистрирован. */
    public static class_1792 item(String id) {
        class_2960 key = class_2960.method_60655("galaxy-mod", id);
        // Looked up through the item registry, so a missing id yields null and not the registry's
        // default item.
        return class_7923.field_41178.method_10250(key) ? class_7923.field_41178.method_10223(key) : null;
    }

    /** Стак предмета по id или пустой стак, если предмета нет. */
    public static class_1799 stack(String id) {
        class_1792 item = item(id);
        return item == null ? class_1799.field_8037 : new class_1799(item);
    }

    /** Есть ли для косметики выдача или предмет. */
    public static boolean available(String id) {
        // A cosmetic counts as available if it has a grant, or if the mod has an item with that
        // id.
        return hasGrant(id) || item(id) != null;
    }

    /** Битовая маска доступной косметики по индексам {@link SeasonPassRewards#COSMETICS}. */
    public static int availableMask() {
        // Bit i stands for COSMETICS.get(i). An int holds at most 32 cosmetics; with the three
        // here the mask is at most 0b111 = 7.
        int mask = 0;
        for (int i = 0; i < SeasonPassRewards.COSMETICS.size(); i++)
            if (available(SeasonPassRewards.COSMETICS.get(i))) mask |= 1 << i;
        return mask;
    }

    @FunctionalInterface
    public interface Grant {
        /** {@code false} - выдать не удалось. */
        boolean grant(class_3222 player);
    }
}
