package ru.pelrabex.galaxy.prof;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1293;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8103;

import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.effect.GalaxyEffects;
import ru.pelrabex.galaxy.effect.GalaxyParticles;
import ru.pelrabex.galaxy.race.Race;

/**
 * Поглощение урона полным сетом медика или кузнеца: урон списывается
 * с прочности брони вместо здоровья.
 */
public final class MedicMechanics {

    /** Сколько сет должен пробыть надетым, прежде чем начнёт поглощать. */
    private static final long EQUIP_SETTLE_MS = 10000L;
    /**
     * Wall-clock time when a qualifying set was put on, keyed by player UUID.
     */
    private static final Map<UUID, Long> SET_ON_SINCE = new HashMap<>();

    /** Сеты, которые умеют поглощать урон. */
    public static boolean absorbing(Profession worn) {
        return worn == Profession.MEDIC || worn == Profession.BLACKSMITH;
    }

    /** Сет медика работает только у медика, сет кузнеца — у любого. */
    public static boolean serves(Profession worn, Profession profession) {
        // The medic set needs the MEDIC profession. The blacksmith set works for any profession.
        return absorbing(worn) && (worn == Profession.BLACKSMITH || profession == worn);
    }

    /** Отмечает момент надевания подходящего сета и вешает эффект «экипирование»;
     *  снятие сбрасывает отметку и эффект. */
    public static void noteSet(class_3222 player,
                               Profession worn) {
        if (serves(worn, ((GalaxyPlayerDataHolder) player).galaxy$getState().profession())) {
            // putIfAbsent only marks the first noticed moment of wearing, so repeated calls do not
            // reset the 10 s delay or reapply the effect. The 200-tick effect roughly matches
            // EQUIP_SETTLE_MS.
            if (SET_ON_SINCE.putIfAbsent(player.method_5667(), System.currentTimeMillis()) == null
                    && player.method_37908() != null) {
                player.method_6092(new class_1293(
                        GalaxyEffects.EQUIPPING, 200, 0, true, false, true));
            }
        } else if (SET_ON_SINCE.remove(player.method_5667()) != null) {
            player.method_6016(GalaxyEffects.EQUIPPING);
        }
    }

    public static void forget(UUID player) {
        SET_ON_SINCE.remove(player);
        // Заодно забыть последний удар.
        PLAYER_HIT_AT.remove(player);
    }

    /** Удар от другого игрока на время глушит реген. */
    private static final Map<UUID, Long> PLAYER_HIT_AT = new HashMap<>();
    /**
     * 100 ticks, or 5 seconds, measured in world time.
     */
    private static final long REGEN_PAUSE_TICKS = 100;

    public static boolean regenPaused(class_3222 player) {
        Long at = PLAYER_HIT_AT.get(player.method_5667());
        // World time is used, so the pause follows the server tick rate, unlike the wall-clock
        // settle delay.
        return at != null && player.method_37908().method_8510() - at < REGEN_PAUSE_TICKS;
    }

    /** Сет надет не меньше EQUIP_SETTLE_MS. */
    private static boolean settled(class_3222 player) {
        Long since = SET_ON_SINCE.get(player.method_5667());
        return since != null && System.currentTimeMillis()
                - since >= EQUIP_SETTLE_MS;
    }

    public static void register() {
        // Returning false cancels the damage entirely. Armor durability pays instead.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            if (!(entity instanceof class_3222 player) || amount <= 0) {
                return true; // не игрок или нулевой урон.
            }
            // Удар по игроку от другого игрока глушит реген на пять секунд.
            var atk = source.method_5529();
            // The hit is recorded before the set checks, so regen pauses even when the set does
            // not absorb.
            if (atk instanceof class_1657 other && other != player) {
                PLAYER_HIT_AT.put(player.method_5667(), player.method_37908().method_8510());
            }
            GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
            Profession worn = ProfessionArmorMechanics.fullSetProfession(player);
            if (!serves(worn, state.profession()) || !settled(player)) {
                return true; // сет не подходит или ещё не «улёгся».
            }
            // Сет медика не поглощает урон у T800 и вампиров.
            if (worn == Profession.MEDIC && (state.race() == Race.T800
                    || state.race() == Race.VAMPIRE)) {
                return true;
            }
            // Fire damage stays absorbable even when it also carries the excluded tag. The second
            // tag is never absorbed.
            boolean fire = source.method_48789(class_8103.field_42246);
            if (source.method_48789(class_8103.field_42241) && !fire
                    || source.method_48789(class_8103.field_42242)) {
                return true; // эти типы урона сет не поглощает.
            }
            // HitClock decides the share that still needs absorbing. Zero or less lets the damage
            // through as normal.
            float due = HitClock.due(player, source, amount);
            if (due <= 0f) {
                return true; // поглощать нечего.
            }
            // Весь остаток урона уходит в износ брони — хотя бы единица за удар.
            float fireWear = 2.0f; // огонь изнашивает броню вдвое.
            // For example, 3.4 fire damage gives round(6.8) = 7 wear points. Any positive amount
            // costs at least 1.
            int points = Math.max(1, Math.round(due * (fire ? fireWear : 1.0f)));
            int spent = wearArmour(player, points);
            // Called after the wear, so the feedback reports this hit's result.
            boolean fresh = HitClock.struck(player, source, amount);
            AbsorbFeedback.absorbed(player, source, AbsorbFeedback.Kind.ofSet(worn), spent, fresh);
            return false;
        });
    }

    /** Распределяет износ по частям брони пропорционально их прочности
     *  (не меньше единицы на часть); возвращает реально снятую прочность. */
    private static int wearArmour(class_3222 player, int points) {
        class_1304[] slots = {
            class_1304.field_6169, class_1304.field_6174,
            class_1304.field_6172, class_1304.field_6166
        };
        int total = 0;
        for (class_1304 slot : slots) {
            // Empty slots count as at least 1 in the total, so the divisor is never zero and each
            // share stays a little under its exact proportion.
            total += Math.max(1, player.method_6118(slot).method_7936());
        }
        // Сломанная часть засчитывается остатком своей прочности.
        int spent = 0;
        for (class_1304 slot : slots) {
            class_1799 piece = player.method_6118(slot);
            if (piece.method_7960()) continue;
            // Each worn piece loses at least 1, so the total wear can exceed points. For example,
            // 1 point across four pieces costs 4.
            int share = Math.max(1, Math.round(
                    (float) points * Math.max(1, piece.method_7936()) / total));
            int before = piece.method_7919();
            int max = piece.method_7936();
            piece.method_7970(share, player, slot);
            // If a piece breaks, only its remaining durability is counted, not the full share.
            spent += piece.method_7960() ? Math.max(0, max - before)
                    : Math.max(0, piece.method_7919() - before);
        }
        return spent;
    }

    /** Цепочка частиц-сердечек от лечащего к лечимому. */
    public static void healingBurst(class_3218 world,
                                    class_1309 from,
                                    class_1309 to) {
        double fx = from.method_23317(), fy = from.method_23323(0.6), fz = from.method_23321();
        double dx = to.method_23317() - fx, dy = to.method_23323(0.6) - fy, dz = to.method_23321() - fz;
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Endpoints that almost coincide are skipped, which also avoids dividing by zero.
        if (length < 0.01) {
            return;
        }
        double speed = 0.12;
        double vx = dx / length * speed, vy = dy / length * speed, vz = dz / length * speed;
        // Eight puffs are placed from t = 0 to 7/8, so none sits exactly on the target.
        int puffs = 8;
        for (int i = 0; i < puffs; i++) {
            double t = i / (double) puffs;
            // Через одну частицы чуть выше — чтобы цепочка не была ровной линией.
            world.method_14199(GalaxyParticles.HEART_MOTE,
                    fx + dx * t, fy + dy * t + (i % 2) * 0.15, fz + dz * t,
                    0, vx, vy, vz, 1.0);
        }
    }

    private MedicMechanics() {
    }
}
