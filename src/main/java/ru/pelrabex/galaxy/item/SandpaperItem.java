package ru.pelrabex.galaxy.item;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/** Наждачная бумага для полировки. С каждого использования "снашивается" и вскорости исчезает. */
public class SandpaperItem extends class_1792 {
    public static final int USES = 100;
    /** Серверный тик, в который экземпляр последний раз износился как остаток крафта. */
    private static final String WORN_AT = "galaxy_worn_at";
    /** Время ещё не известно: сервер пока не тикал. */
    private static final long NEVER = -1_000_000L;

    /** Серверное время, подаваемое тиком (см. {@link #register()}). */
    private static volatile long now = NEVER;

    public SandpaperItem() {
        // Durability of 100 uses, and a stack size of 1 so that wear is tracked per sheet.
        super(new class_1792.class_1793().method_7889(1).method_7895(USES));
    }

    public static void register() {
        // The time is taken from the overworld at the start of each tick, and kept in a volatile
        // field so crafting code on other threads sees it.
        ServerTickEvents.START_SERVER_TICK.register(server ->
                now = server.method_30002().method_8510());
    }

    /**
     * Остаток крафта — та же бумага с одной единицей износа; при полном износе — пусто.
     * В пределах одного серверного тика износ начисляется экземпляру лишь раз: тик
     * запоминается в {@link #WORN_AT}.
     */
    @Override
    public class_1799 getRecipeRemainder(class_1799 stack) {
        class_1799 remainder = stack.method_7972();
        // Reading into a local keeps one consistent value for the whole call, even if the tick
        // changes it in between.
        long time = now;
        var nbt = remainder.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461();
        // Before the first tick (NEVER), wear is added on every call and no tick mark is written.
        if (time != NEVER && nbt.method_10545(WORN_AT) && nbt.method_10537(WORN_AT) == time) {
            // В этот тик износ этому экземпляру уже начислен — передаём его как есть.
            return remainder;
        }
        remainder.method_7974(remainder.method_7919() + 1);
        // The sheet vanishes once damage reaches its maximum: after the 100th use.
        if (remainder.method_7919() >= remainder.method_7936()) return class_1799.field_8037;
        if (time != NEVER) {
            // The tick mark is written to the returned copy, not to the original stack.
            class_9279.method_57452(class_9334.field_49628, remainder, (class_2487 c) -> c.method_10544(WORN_AT, time));
        }
        return remainder;
    }
}
