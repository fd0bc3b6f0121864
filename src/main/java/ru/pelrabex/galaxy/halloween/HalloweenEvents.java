/*
 * Hooks the Halloween systems into server events. One END_SERVER_TICK listener counts ticks and
 * fans out to checkSeason and DraculaEvent every 20 ticks, and to HalloweenKeeper and
 * HalloweenSpawner at their own EVERY_TICKS. Two living-entity listeners apply necklace effects:
 * VAMPIRE heals a player for part of the damage they deal, and SPIRITS heals the player and shows
 * particles when they kill an undead entity. Both effects require method_23886 to be true in the
 * player's world. Every call to register adds another full set of listeners.
 */
package ru.pelrabex.galaxy.halloween;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8111;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.equip.Necklace;
import ru.pelrabex.galaxy.equip.NecklaceEffects;
import ru.pelrabex.galaxy.feed.FeedKind;
import ru.pelrabex.galaxy.feed.ServerFeed;

/**
 * Проводка сезона: раз в секунду проверка сезона и Дракулы, хранитель -
 * раз в 30 секунд, спавнер - раз в 10 секунд; плюс эффекты ожерелий
 * вампира и духов.
 */
public final class HalloweenEvents {

    /**
     * Every cadence is a modulus of this one counter, so tasks with a shared multiple run in the
     * same tick in the written order: tick 600 runs checkSeason, DraculaEvent and then
     * HalloweenKeeper.
     */
    private static int ticks;

    private HalloweenEvents() {
    }

    public static void register() {
        SeasonPass.register();
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            ticks++;
            if (ticks % 20 == 0) {
                checkSeason(server);
                DraculaEvent.tick(server);
            }
            if (ticks % HalloweenKeeper.EVERY_TICKS == 0) {
                HalloweenKeeper.tick(server);
            }
            if (ticks % HalloweenSpawner.EVERY_TICKS == 0) {
                HalloweenSpawner.tick(server);
            }
        });
        ServerLivingEntityEvents.AFTER_DAMAGE.register((entity, source, baseDamage, damageTaken, blocked) -> {
            if (blocked || damageTaken <= 0 || !source.method_49708(class_8111.field_42320)) {
                return;
            }
            class_1297 sourceEntity = source.method_5529();
            // The player must be both method_5529 and method_5526 of the source and must not be
            // the victim, so hurting yourself never heals.
            if (!(sourceEntity instanceof class_3222 attacker) || source.method_5526() != attacker || attacker == entity) {
                return;
            }
            if (!attacker.method_37908().method_23886()
                    || !NecklaceEffects.has(attacker, Necklace.VAMPIRE)) {
                return;
            }
            if (attacker.method_6032() >= attacker.method_6063()) {
                return;
            }
            // This heals 5% of the damage taken, capped at 1.0: 8 damage gives 0.4, and 20 or more
            // gives 1.0.
            attacker.method_6025(Math.min(1.0F, damageTaken * 0.05F));
        });
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            class_1297 sourceEntity = source.method_5529();
            if (!(sourceEntity instanceof class_3222 killer) || killer == entity
                    || !Necklace.undead(entity)) {
                return;
            }
            if (!killer.method_37908().method_23886()
                    || !NecklaceEffects.has(killer, Necklace.SPIRITS)) {
                return;
            }
            // At full health the heal is skipped, but the particles below still show.
            if (killer.method_6032() < killer.method_6063()) {
                killer.method_6025(1.0F);
            }
            if (killer.method_37908() instanceof class_3218 world) {
                world.method_14199(class_2398.field_23114, killer.method_23317(),
                        killer.method_23318() + 0.3, killer.method_23321(), 6, 0.3, 0.2, 0.3, 0.02);
            }
        });
    }

    /**
     * This acts only when the live result differs from the flag stored in HalloweenState, so the
     * broadcast and the feed entry happen once per change, not every second.
     */
    private static void checkSeason(MinecraftServer server) {
        boolean now = HalloweenSeason.active();
        HalloweenState state = HalloweenState.get(server);
        if (now == state.seasonOpen()) {
            return;
        }
        if (now) {
            state.openSeason(HalloweenSeason.key());
            long days = HalloweenSeason.daysLeft();
            // daysLeft is 0 when the season is forced on outside the date window or with no dates
            // set, which selects start_forced; a window of 10-15..10-31 seen on 10-29 gives 3.
            class_2561 text = days > 0
                    ? class_2561.method_43469("galaxy.halloween.start", days)
                    : class_2561.method_43471("galaxy.halloween.start_forced");
            server.method_3760().method_43514(text.method_27661().method_27692(
                    class_124.field_1065), false);
            ServerFeed.add(server,
                    FeedKind.WORLD, "galaxy.feed.halloween_start");
        } else {
            state.closeSeason();
            server.method_3760().method_43514(class_2561.method_43471("galaxy.halloween.end").method_27692(
                    class_124.field_1065), false);
            ServerFeed.add(server,
                    FeedKind.WORLD, "galaxy.feed.halloween_end");
        }
    }
}
