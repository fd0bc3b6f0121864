package ru.pelrabex.galaxy.guard;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1541;
import net.minecraft.class_1542;
import net.minecraft.class_1548;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.clan.Clan;
import ru.pelrabex.galaxy.clan.ClanManager;
import ru.pelrabex.galaxy.item.HatItem;
import ru.pelrabex.galaxy.mixin.ConfigurationProfileInvoker;
import ru.pelrabex.galaxy.party.PartyManager;
import ru.pelrabex.galaxy.pvp.PvpRules;
import ru.pelrabex.galaxy.zone.Zone;

/**
 * Наказание за выход посреди боя или рейда. Этот гвард ставит две метки:
 *
 * <ol>
 *   <li><b>Бой.</b> Удар между игроками, которые не друзья и которым PvP разрешено, метит обоих на
 *       {@code fleeCombatSeconds} сек.</li>
 *   <li><b>Рейд.</b> Взрыв в чужой зоне, устроенный игроком (сам, своим TNT или помеченным крипером),
 *       метит виновного на {@code fleeRaidMinutes} мин.</li>
 * </ol>
 *
 * Кто выходит с активной меткой, теряет вещи, а при {@code fleeLockMinutes > 0} ещё и не может
 * зайти на это время.
 */
public final class FleeGuard {

    private FleeGuard() {}

    /** Префикс командного тега крипера, за которым следует UUID виновного игрока. */
    public static final String BY = "galaxy_by_";

    private static final Map<UUID, Long> COMBAT = new HashMap<>();
    private static final Map<UUID, Long> RAID = new HashMap<>();
    /** {@code zoneId} зоны - время последнего рейда на неё. */
    private static final Map<Integer, Long> RAIDED = new HashMap<>();

    private static int ticks;

    public static void register() {
        ServerLifecycleEvents.SERVER_STARTED.register(FleeLocks::load);

        // Always returns true: this listener only records combat tags and never cancels damage.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((victim, source, amount) -> {
            if (!(victim instanceof class_3222 target)) {
                return true;
            }
            class_1297 by = source.method_5529();
            // Both sides are tagged only for a hit between two different players who are neither
            // party-mates nor clan-mates and for whom PvP is allowed.
            if (by instanceof class_3222 damager
                    && damager != target
                    && !friends(target, damager)
                    && PvpRules.allowed(target, damager)) {
                tagCombat(damager);
                tagCombat(target);
            }
            return true;
        });

        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> onQuit(handler.method_32311(), server));

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Stale entries are swept once per 20 ticks instead of every tick.
            if (++ticks % 20 == 0) {
                sweep(server);
            }
        });

        // запертого не пускаем ещё на стадии конфигурации, до входа в мир
        ServerConfigurationConnectionEvents.CONFIGURE.register((handler, server) -> {
            // Returns early when server.method_3724() is true, so the join lock is not enforced in
            // that case.
            if (server.method_3724()) {
                return;
            }
            String name = ((ConfigurationProfileInvoker) handler).galaxy$profile().getName();
            long left = FleeLocks.leftMs(name);
            if (left > 0) {
                // Rounds up to whole minutes, so 1 ms left shows as "1 min" and 60001 ms as "2
                // min".
                long minutes = (left + 59_999) / 60_000;
                handler.method_52396(class_2561.method_43470("Ты вышел с меткой боя или выноса: вещи остались там, "
                        + "где ты вышел.\n\nВход через " + minutes + " мин."));
            }
        });
    }

    /** Взрыв в зоне: если виновен игрок не из этой зоны, зона считается рейдованной, а он получает метку рейда. */
    public static void explosion(Zone zone, class_1297 source) {
        class_3222 culprit = culprit(source);
        // A blast caused by a member of the zone neither marks the zone as raided nor tags anyone.
        if (culprit == null || zone.isMember(culprit.method_5667())) {
            return;
        }
        RAIDED.put(zone.id(), System.currentTimeMillis());
        tagRaid(culprit);
    }

    /** Был ли рейд на зону за последние {@code fleeRaidMinutes} минут. */
    public static boolean raided(Zone zone) {
        Long at = RAIDED.get(zone.id());
        // The window is read from the current config, so changing fleeRaidMinutes also changes how
        // long past raids count.
        return at != null && System.currentTimeMillis() - at <= GalaxyConfig.get().fleeRaidMinutes * 60_000L;
    }

    /** Игрок, стоящий за взрывом: сам игрок, владелец TNT или игрок из тега {@link #BY} крипера. */
    private static class_3222 culprit(class_1297 source) {
        if (source instanceof class_3222 player) {
            return player;
        }
        if (source instanceof class_1541 tnt) {
            // TNT whose owner is not a player has no culprit.
            return tnt.method_6970() instanceof class_3222 owner ? owner : null;
        }
        if (source instanceof class_1548 creeper && creeper.method_5682() != null) {
            for (String tag : creeper.method_5752()) {
                // Only the first tag with the BY prefix is used; a malformed UUID gives no
                // culprit, and a player who is offline gives null.
                if (tag.startsWith(BY)) {
                    try {
                        return creeper.method_5682().method_3760()
                                .method_14602(UUID.fromString(tag.substring(BY.length())));
                    } catch (IllegalArgumentException broken) {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    private static boolean friends(class_3222 a, class_3222 b) {
        MinecraftServer server = a.method_5682();
        // Without a server, players are not treated as friends, so the hit still tags both.
        if (server == null) {
            return false;
        }
        if (PartyManager.get(server).sameParty(a.method_5667(), b.method_5667())) {
            return true;
        }
        ClanManager clans = ClanManager.get(server);
        Clan clan = clans.clanOf(a.method_5667());
        return clan != null && clan.has(b.method_5667());
    }

    private static void tagCombat(class_3222 player) {
        // Players matching method_7337() or method_7325() are never tagged.
        if (player.method_7337() || player.method_7325()) {
            return;
        }
        long now = System.currentTimeMillis();
        GalaxyConfig config = GalaxyConfig.get();
        // сообщаем, только когда метка ставится заново, а не продлевается
        boolean craft = !active(COMBAT, player.method_5667(), now);
        // Each hit restarts the full window from now; the tag is not added on top of the time
        // left.
        COMBAT.put(player.method_5667(), now + config.fleeCombatSeconds * 1000L);
        if (craft) {
            player.method_7353((config.fleeLockMinutes > 0
                    ? class_2561.method_43469("galaxy.flee.combat", config.fleeCombatSeconds, config.fleeLockMinutes)
                    : class_2561.method_43469("galaxy.flee.combat.open", config.fleeCombatSeconds))
                    .method_27692(class_124.field_1061), true);
        }
    }

    public static void tagRaid(class_3222 player) {
        if (player.method_7337() || player.method_7325()) {
            return;
        }
        long now = System.currentTimeMillis();
        GalaxyConfig config = GalaxyConfig.get();
        // сообщаем, только когда метка ставится заново, а не продлевается
        boolean craft = !active(RAID, player.method_5667(), now);
        RAID.put(player.method_5667(), now + config.fleeRaidMinutes * 60_000L);
        if (craft) {
            player.method_7353((config.fleeLockMinutes > 0
                    ? class_2561.method_43469("galaxy.flee.raid", config.fleeRaidMinutes, config.fleeLockMinutes)
                    : class_2561.method_43469("galaxy.flee.raid.open", config.fleeRaidMinutes))
                    .method_27692(class_124.field_1061), true);
        }
    }

    public static boolean tagged(class_3222 player) {
        long now = System.currentTimeMillis();
        return active(COMBAT, player.method_5667(), now) || active(RAID, player.method_5667(), now);
    }

    private static boolean active(Map<UUID, Long> tags, UUID uuid, long now) {
        Long until = tags.get(uuid);
        return until != null && until > now;
    }

    /** Стереть протухшее, иначе множество расползётся на каждого, кого когда-либо рейдили. */
    private static void sweep(MinecraftServer server) {
        long now = System.currentTimeMillis();
        long window = GalaxyConfig.get().fleeRaidMinutes * 60_000L;
        // Raid times live for the raid window, while tags are removed as soon as their expiry time
        // passes.
        RAIDED.values().removeIf(at -> now - at > window);
        COMBAT.values().removeIf(at -> at <= now);
        RAID.values().removeIf(at -> at <= now);
    }

    /**
     * Выход игрока: метки снимаются; если была активная метка боя или рейда, вещи выпадают,
     * вход запирается и всем объявляется о побеге.
     */
    public static void onQuit(class_3222 player, MinecraftServer server) {
        long now = System.currentTimeMillis();
        UUID uuid = player.method_5667();
        boolean fromCombat = active(COMBAT, uuid, now);
        boolean fromRaid = active(RAID, uuid, now);
        // Tags are cleared on every quit, so a rejoin always starts with no tag, even when no
        // penalty applies.
        COMBAT.remove(uuid);
        RAID.remove(uuid);

        // A quit caused by the server stopping is not a flight.
        if (!fromCombat && !fromRaid || !server.method_3806()) {
            return;
        }
        // Tags are cleared before this check, so players matching method_7337() or method_7325()
        // leave with no penalty.
        if (player.method_7337() || player.method_7325()) {
            return;
        }

        int dropped = drop(player);
        GalaxyConfig config = GalaxyConfig.get();
        if (config.fleeLockMinutes > 0) {
            FleeLocks.get(server).lock(player.method_7334().getName(),
                    now + config.fleeLockMinutes * 60_000L);
        }

        // When both tags are active, the combat announcement wins.
        server.method_3760().method_43514(
                class_2561.method_43469(fromCombat ? "galaxy.flee.fled_combat" : "galaxy.flee.fled_raid",
                                player.method_5476())
                        .method_27692(class_124.field_1061),
                false);

        GalaxyMod.LOGGER.info(
                "[сторож/побег] {} вышел {} - выпало {} стопок: {} {} {} {}",
                player.method_7334().getName(),
                fromCombat ? "из боя" : "с чужой земли",
                dropped,
                player.method_37908().method_27983().method_29177(),
                player.method_31477(), player.method_31478(), player.method_31479());
    }

    /**
     * Выбросить инвентарь, кроме стаков из {@code field_7544} и шапок; выброшенное помечается тегом
     * {@code galaxy_death_loot}. Возвращает число выброшенных стаков.
     */
    private static int drop(class_3222 player) {
        class_1661 inventory = player.method_31548();
        int dropped = 0;
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            class_1799 stack = inventory.method_5438(slot);
            // Skips stacks found in field_7544 and hats; the contains check depends on how the
            // stack class defines equality.
            if (stack.method_7960() || inventory.field_7544.contains(stack) || stack.method_7909() instanceof HatItem) {
                continue;
            }
            // Drops a copy and then empties the slot; the slot is cleared and counted even when no
            // entity was spawned.
            class_1542 item = player.method_7329(stack.method_7972(), true, false);
            if (item != null) {
                item.method_5780("galaxy_death_loot");
                item.method_6981(player);
            }
            inventory.method_5447(slot, class_1799.field_8037);
            dropped++;
        }
        return dropped;
    }
}
