/*
 * Applies perk effects to server players. Passive bonuses are attribute modifiers with fixed ids,
 * switched on or off through one helper that only rebuilds a modifier when it is stale. Damage
 * hooks, registered once, handle dodging and the second-wind trigger. The per-player tick keeps
 * road speed and tailwind current every 5 ticks, and refreshes attributes, ends second wind and
 * runs farming every 20 ticks. Short-lived per-player state lives in static maps keyed by UUID.
 * choose, reset and migrate change the saved perk set.
 */
package ru.pelrabex.galaxy.skill;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1657;
import net.minecraft.class_1702;
import net.minecraft.class_2282;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2513;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3830;
import net.minecraft.class_5134;
import net.minecraft.class_6880;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.brew.PillEffect;
import ru.pelrabex.galaxy.brew.PillMechanics;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.data.PlayerStateAccess;
import ru.pelrabex.galaxy.guard.MoveGuard;
import ru.pelrabex.galaxy.item.WeaponEffects;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.world.Arena;
import ru.pelrabex.galaxy.world.OgreLair;
import ru.pelrabex.galaxy.zone.Road;
import ru.pelrabex.galaxy.zone.SpawnZone;

/**
 * Эффекты перков. Пассивные — через модификаторы атрибутов: добавляются,
 * пока перк взят, иначе убираются.
 */
public final class PerkMechanics {

    /**
     * Each modifier has its own fixed id so it can be found, replaced or removed later. Road,
     * second wind and tailwind all sit on the same speed attribute and stay apart only because
     * their ids differ.
     */
    private static final class_2960 HEART_ID = class_2960.method_60655("galaxy-mod", "perk_heart");
    private static final class_2960 SPEED_ID = class_2960.method_60655("galaxy-mod", "perk_speed");
    private static final class_2960 SWIM_ID = class_2960.method_60655("galaxy-mod", "perk_swim");
    private static final class_2960 JUMP_ID = class_2960.method_60655("galaxy-mod", "perk_jump");
    private static final class_2960 REACH_BLOCK_ID = class_2960.method_60655("galaxy-mod", "perk_reach_block");
    private static final class_2960 REACH_ENTITY_ID = class_2960.method_60655("galaxy-mod", "perk_reach_entity");
    private static final class_2960 WIND_ID = class_2960.method_60655("galaxy-mod", "perk_second_wind");
    private static final class_2960 KNOCK_ID = class_2960.method_60655("galaxy-mod", "perk_knockback");
    private static final class_2960 ROAD_ID = class_2960.method_60655("galaxy-mod", "perk_road");
    private static final class_2960 GUST_ID = class_2960.method_60655("galaxy-mod", "perk_tailwind");
    private static final class_2960 SNEAK_ID = class_2960.method_60655("galaxy-mod", "perk_sneak");

    /** Делитель возврата истощения при беге (см. {@link #tireless}). */
    public static final float HUNGER_DIVISOR = 3.0F;
    /** «Второе дыхание»: окно скорости и её перезарядка, в тиках. */
    private static final int WIND_TICKS = 100;
    /**
     * Cooldown and window both start at the trigger. A trigger at world tick 1000 gives speed
     * until 1100 and allows the next trigger from 2200.
     */
    private static final int WIND_COOLDOWN = 1200;

    /** Конец окна «Второго дыхания» по игроку (тики мира). */
    private static final Map<UUID, Long> WIND_UNTIL = new HashMap<>();
    /** Когда снова доступно «Второе дыхание» (тики мира). */
    private static final Map<UUID, Long> WIND_READY = new HashMap<>();
    /** Последняя позиция — чтобы мерить горизонтальный путь. */
    private static final Map<UUID, class_243> LAST_POS = new HashMap<>();
    /** «Попутный ветер»: тики непрерывного спринта. */
    private static final Map<UUID, Integer> SPRINT_TICKS = new HashMap<>();

    /** «Попутный ветер»: +3%/сек спринта, потолок 15% (5 сек). */
    private static final double GUST_STEP = 0.03;
    /**
     * The cap is reached after five 0.03 steps.
     */
    private static final double GUST_MAX = 0.15;

    private PerkMechanics() {}

    /**
     * Однократная подгонка игроков со старой версией перков: весь набор
     * сбрасывается и ставится версия {@link #PERKS_VERSION}. Если перки были,
     * игрок получает сообщение.
     */
    public static void migrate(class_3222 player) {
        // Saves already at PERKS_VERSION return here, so calling this on every login changes
        // nothing a second time.
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        if (state.perksVersion() >= PERKS_VERSION) return;
        boolean hadAny = !state.perks().isEmpty();
        state.clearPerks();
        state.setPerksVersion(PERKS_VERSION);
        // Re-applying right after clearing removes the reach, knockback and sneak modifiers at
        // once instead of on the next once-a-second pass.
        applyAttributes(player, state);
        // Players who had no perks get no message.
        if (hadAny) {
            player.method_7353(
                class_2561.method_43471("galaxy.perk.reworked").method_27692(class_124.field_1065), false);
        }
    }

    /** Версия системы перков в сохранении (см. {@link #migrate}). */
    public static final int PERKS_VERSION = 4;

    /** Есть ли у игрока этот перк (null-safe). */
    public static boolean has(class_1657 player, Perk perk) {
        return player != null && PlayerStateAccess.of(player).hasPerk(perk);
    }

    /** «Жнец»: шанс 20%, что он сработает. */
    public static boolean reapRoll(class_1657 player) {
        // method_43057 is compared against 0.2, so a value below it fires, about one call in five.
        return has(player, Perk.REAPER) && player.method_59922().method_43057() < 0.2F;
    }

    /** Срабатывает ли «Жнец» на созревшем растении. */
    public static boolean reaps(class_1657 player, class_2680 state) {
        // Ripeness is checked before reapRoll, so no random roll is drawn for unripe plants.
        if (state.method_26204() instanceof class_2302 crop) {
            return crop.method_9825(state) && reapRoll(player);
        }
        // For this block type, the state property must be 2 or more.
        if (state.method_26204() instanceof class_2282) {
            return state.method_11654(class_2282.field_10779) >= 2 && reapRoll(player);
        }
        return false;
    }

    /** Хуки получаемого урона. */
    public static void register() {
        // «Уклонист» — 7% увернуться от атаки живого существа.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            if (!(entity instanceof class_3222 player)) return true;
            if (!has(player, Perk.DODGER)) return true;
            class_1297 attacker = source.method_5529();
            // Only a living attacker other than the player counts, so damage with no living source
            // always goes through.
            if (!(attacker instanceof class_1309 foe) || foe == player) return true;
            if (player.method_59922().method_43057() >= 0.07F) return true;
            WeaponEffects.dodge(player, foe);
            // Returning false from ALLOW_DAMAGE cancels the whole hit.
            return false; // удар прошёл мимо
        });
        ServerLivingEntityEvents.AFTER_DAMAGE.register((entity, source, amount, actual, blocked) -> {
            if (!(entity instanceof class_3222 player)) return;
            // Fires only while the player's method_6032 value is below 6.0F after the hit lands.
            if (!has(player, Perk.SECOND_WIND) || player.method_6032() >= 6.0F) return;
            long now = player.method_37908().method_8510();
            // A missing entry reads as 0, so the first trigger is never blocked.
            if (WIND_READY.getOrDefault(player.method_5667(), 0L) > now) return;
            WIND_READY.put(player.method_5667(), now + WIND_COOLDOWN);
            WIND_UNTIL.put(player.method_5667(), now + WIND_TICKS);
            // Expiry is only checked in the 20-tick pass of tick, so the boost can outlast
            // WIND_TICKS by up to 19 ticks.
            modifier(player, class_5134.field_23719, WIND_ID, 0.20,
                class_1322.class_1323.field_6331, true);
            player.method_7353(class_2561.method_43471("galaxy.perk.second_wind.on"), true);
        });
    }

    /** Тик игрока. Тяжёлое — раз в секунду. */
    public static void tick(class_3222 player, int ticksExisted) {
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        // Скорость на дороге и в спавн-зоне, кроме арены и логова огра;
        // при снятии бонуса MoveGuard получает оправдание.
        if (ticksExisted % 5 == 0) {
            boolean onRoad = (SpawnZone.inside(player.method_37908(), player.method_24515())
                || Road.onRoad(player.method_37908(),
                     player.method_31477(), player.method_31479()))
                && !Arena.insideGrounds(player.method_37908(), player.method_24515())
                && !OgreLair.insideLair(player.method_37908(), player.method_24515());
            // The old state is read before modifier runs, so a removal can be told apart from
            // "never had it".
            boolean had = player.method_5996(class_5134.field_23719) != null
                && player.method_5996(class_5134.field_23719).method_6196(ROAD_ID);
            modifier(player, class_5134.field_23719, ROAD_ID, 1.0,
                class_1322.class_1323.field_6331, onRoad);
            // The excuse is sent only when the bonus was actually taken away, not on every tick
            // spent off the road.
            if (had && !onRoad) MoveGuard.excuse(player);
            // Runs on the same 5-tick cadence, which is why gust adds 5 per call.
            gust(player, state);
        }
        if (ticksExisted % 20 == 0) {
            // Picks up perks changed by choose or reset within a second, since those methods do
            // not touch attributes.
            applyAttributes(player, state);
            // «Второе дыхание»: окно кончилось — снять бонус скорости.
            Long until = WIND_UNTIL.get(player.method_5667());
            if (until != null && player.method_37908().method_8510() >= until) {
                WIND_UNTIL.remove(player.method_5667());
                modifier(player, class_5134.field_23719, WIND_ID, 0, null, false);
            }
            // Needs a server world, because farm draws from its random source and random-ticks its
            // blocks.
            if (state.hasPerk(Perk.FARMER) && player.method_37908() instanceof class_3218 world) farm(player, world);
        }
        // Пилюля SECOND_WIND: возврат истощения за бег.
        if (PillMechanics.has(player, PillEffect.SECOND_WIND)) tireless(player);
        else LAST_POS.remove(player.method_5667()); // не накапливать путь впрок
    }

    /**
     * Бег по земле частично возвращает истощение: по горизонтальному пути,
     * 0.1 за блок, делённое на {@link #HUNGER_DIVISOR}.
     */
    private static void tireless(class_3222 player) {
        class_243 pos = player.method_19538();
        // The position is stored on every call, even when not sprinting, so the next distance
        // covers only one tick of movement. The first call only seeds the map.
        class_243 prev = LAST_POS.put(player.method_5667(), pos);
        // Считаем только бег по земле.
        if (prev == null || !player.method_5624() || !player.method_24828()) return;
        // Only horizontal distance counts, so jumping or falling gives no refund. A 0.28-block
        // step refunds 0.1*0.28/3 ≈ 0.0093.
        double steps = Math.hypot(pos.field_1352 - prev.field_1352, pos.field_1350 - prev.field_1350);
        float refund = (float) (0.1 * steps / HUNGER_DIVISOR); // ваниль: 0.1 за блок
        class_1702 hunger = player.method_7344();
        // Exhaustion is floored at 0, so a large refund cannot push it negative.
        hunger.method_35218(Math.max(0, hunger.method_35219() - refund));
    }

    /**
     * «Попутный ветер»: +3% скорости за секунду непрерывного спринта (до 15%);
     * сбрасывается, если игрок перестал бежать или получил урон.
     */
    private static void gust(class_3222 player, GalaxyPlayerState state) {
        if (!state.hasPerk(Perk.TAILWIND)) return;
        // Despite its name, the value stored here is a count of sprint ticks.
        int seconds = SPRINT_TICKS.getOrDefault(player.method_5667(), 0);
        // Ticks accumulate only while sprinting with field_6235 at 0 or below. Any other state
        // resets the streak.
        if (player.method_5624() && player.field_6235 <= 0) seconds += 5;
        else seconds = 0;
        SPRINT_TICKS.put(player.method_5667(), seconds);

        // Integer division gives whole seconds. 60 ticks → 3 → 0.09, and from 100 ticks on the
        // bonus stays at 0.15.
        double bonus = Math.min(GUST_MAX, GUST_STEP * (seconds / 20));
        // A zero bonus turns the modifier off rather than keeping a 0 entry.
        modifier(player, class_5134.field_23719, GUST_ID, bonus,
            class_1322.class_1323.field_6331, bonus > 0);
    }

    /** Пассивные перки, описываемые атрибутами. */
    private static void applyAttributes(class_3222 player, GalaxyPlayerState state) {
        // LONG_ARMS adds 0.5 with operation field_6328 to both reach attributes, and HEAVY adds
        // 0.3 to knockback.
        modifier(player, class_5134.field_47758, REACH_BLOCK_ID, 0.5,
            class_1322.class_1323.field_6328, state.hasPerk(Perk.LONG_ARMS));
        modifier(player, class_5134.field_47759, REACH_ENTITY_ID, 0.5,
            class_1322.class_1323.field_6328, state.hasPerk(Perk.LONG_ARMS));
        modifier(player, class_5134.field_23718, KNOCK_ID, 0.3,
            class_1322.class_1323.field_6328, state.hasPerk(Perk.HEAVY));
        // +50% к базовой скорости подкрадывания
        modifier(player, class_5134.field_51584, SNEAK_ID, 0.5,
            class_1322.class_1323.field_6330, state.hasPerk(Perk.SNEAK));
    }

    /**
     * Players without the attribute are skipped. When on is false, amount and operation are
     * ignored, which is why callers pass 0 and null when switching off.
     */
    private static void modifier(class_3222 player,
                                 class_6880<class_1320> attribute,
                                 class_2960 id, double amount,
                                 class_1322.class_1323 operation, boolean on) {
        var instance = player.method_5996(attribute);
        if (instance == null) return;
        // Меняем, только если модификатор устарел, — чтобы не пересобирать
        // атрибут каждый раз.
        if (on) {
            class_1322 current = instance.method_6199(id);
            // Changing amount or operation in code replaces the modifier on the next pass. Equal
            // values leave the attribute untouched.
            if (current == null || current.comp_2449() != amount || current.comp_2450() != operation) {
                // The old modifier with this id is removed before the new one is added, so each id
                // holds at most one modifier.
                instance.method_6200(id);
                instance.method_26835(new class_1322(id, amount, operation));
            }
        } else if (instance.method_6196(id)) {
            instance.method_6200(id);
        }
    }

    /**
     * «Фермер»: случайные тики растениям вокруг игрока — 14 попыток в кубе ±8 блоков.
     */
    private static void farm(class_3222 player, class_3218 world) {
        var origin = player.method_24515();
        int range = 8;
        for (int attempt = 0; attempt < 14; attempt++) {
            // Each axis draws from 0..16 and subtracts 8, so offsets range from -8 to +8. A draw
            // of 0 gives -8.
            class_2338 spot = origin.method_10069(
                world.field_9229.method_43048(range * 2 + 1) - range,
                world.field_9229.method_43048(range * 2 + 1) - range,
                world.field_9229.method_43048(range * 2 + 1) - range);
            class_2680 state = world.method_8320(spot);
            // Only blocks that accept random ticks and match one of the listed plant types are
            // ticked. Misses still use up an attempt.
            if (state.method_26229() && (state.method_26204() instanceof class_2302
                    || state.method_26204() instanceof class_2513
                    || state.method_26204() instanceof class_2282
                    || state.method_26204() instanceof class_3830
                    || state.method_26204() == GalaxyBlocks.TOMATO_BUSH)) {
                state.method_26199(world, spot, world.field_9229);
            }
        }
    }

    /** Выбрать перк в свободном слоте. Валидация — здесь, не на клиентской кнопке. */
    public static void choose(class_3222 player, String perkId) {
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        Perk perk = Perk.byId(perkId);
        // All checks run on the server. An unknown id, a branch already taken, or full slots is
        // refused. With maxLevel 12 there are 2 slots, from levels 5 and 9, so a third perk is
        // refused.
        if (perk != null
            && !state.hasPerkCategory(perk.category)
            && state.perks().size() < Perk.slots(state.maxLevel())) {
            state.addPerk(perk);
            // The sync goes out before the chat confirmation, so the client state is updated
            // first.
            GalaxyNetworking.sendSync(player);
            player.method_7353(
                class_2561.method_43469("galaxy.perk.chosen", class_2561.method_43471("galaxy.perk." + perk.id)), false);
            return;
        }
        // Отказ — в action bar
        player.method_7353(class_2561.method_43471("galaxy.perk.refused"), true);
    }

    /** Полный сброс перков игрока. */
    public static void reset(class_3222 player) {
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        // Attribute modifiers are not removed here. The next 20-tick pass of tick drops them.
        state.clearPerks();
        GalaxyNetworking.sendSync(player);
        player.method_7353(class_2561.method_43471("galaxy.perk.reset"), false);
    }

    /** Чистит временное состояние игрока. */
    public static void forget(UUID player) {
        // Only the wind maps and LAST_POS are cleared. SPRINT_TICKS keeps its entry.
        WIND_UNTIL.remove(player);
        WIND_READY.remove(player);
        LAST_POS.remove(player);
    }
}
