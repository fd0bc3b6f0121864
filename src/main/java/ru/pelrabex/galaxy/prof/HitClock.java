package ru.pelrabex.galaxy.prof;

import net.minecraft.class_1282;
import net.minecraft.class_1294;
import net.minecraft.class_3222;
import net.minecraft.class_8103;

import ru.pelrabex.galaxy.mixin.LivingEntityDamageAccessor;

/**
 * Собственное окно неуязвимости игрока.
 * <p>
 * Удар, пришедший во время окна, наносит только превышение над прошлым
 * ударом; свежий удар заново запускает окно.
 */
public final class HitClock {

    /** Сколько тиков длится окно после свежего удара. */
    private static final int INVULNERABLE_TICKS = 20;

    /** Пока счётчик окна выше этого, удар считается повторным. */
    private static final int COOLDOWN_ABOVE = 10;

    private HitClock() {
    }

    /**
     * Сколько урона действительно пройдёт.
     * <p>
     * В окне неуязвимости проходит только разница с прошлым ударом.
     */
    public static float due(class_3222 player, class_1282 source, float amount) {
        // This damage type always deals 0 while the player has this effect, whatever the window
        // state.
        if (source.method_48789(class_8103.field_42246)
                && player.method_6059(class_1294.field_5918)) {
            return 0f;
        }

        // Inside the window only the excess over the last hit passes. Example: last hit 6 and a
        // new hit of 8 lets 2 through; a new hit of 4 lets 0 through.
        if (cooling(player, source)) {
            return Math.max(0f, amount - ((LivingEntityDamageAccessor) player).galaxy$getLastDamageTaken());
        }
        return amount;
    }

    /**
     * Засекаем удар.
     * Возвращает, был ли он свежим, а не повторным в окне.
     */
    public static boolean struck(class_3222 player, class_1282 source, float amount) {
        // Only a fresh hit resets the window to 20 ticks. A repeat hit leaves the counter running,
        // so repeated hits cannot extend the window.
        boolean fresh = !cooling(player, source);
        if (fresh) {
            player.field_6008 = INVULNERABLE_TICKS;
        }

        ((LivingEntityDamageAccessor) player).galaxy$setLastDamageTaken(amount);
        return fresh;
    }

    private static boolean cooling(class_3222 player, class_1282 source) {
        // The window counts down from 20, so hits are repeats only during its first 10 ticks.
        // Damage with this tag always counts as fresh.
        return player.field_6008 > COOLDOWN_ABOVE && !source.method_48789(class_8103.field_42969);
    }
}
