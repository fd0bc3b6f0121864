package ru.pelrabex.galaxy.pvp;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.halloween.DraculaEvent;
import ru.pelrabex.galaxy.party.PartyManager;
import ru.pelrabex.galaxy.world.Arena;
import ru.pelrabex.galaxy.world.OgreLair;
import ru.pelrabex.galaxy.zone.SpawnZone;

/**
 * Решает один вопрос: может ли {@code attacker} ударить {@code victim}.
 */
public final class PvpRules {
    private PvpRules() {}

    /** @return true, если удар разрешён. */
    public static boolean allowed(class_1657 victim, class_1657 attacker) {
        return refusal(victim, attacker) == null;
    }

    /** Причина отказа — чтобы сказать игроку. */
    public enum Refusal { PARTY, TRUCE, SPAWN, LEVEL }

    /** @return причину отказа или null. */
    public static Refusal refusal(class_1657 victim, class_1657 attacker) {
        // Rules are checked in a fixed order and the first match wins, so a party member on spawn
        // is reported as PARTY, not SPAWN.
        if (sameParty(victim, attacker)) return Refusal.PARTY;
        if (arenaTruce(victim, attacker)) return Refusal.TRUCE;
        if (spawnSafe(victim, attacker))  return Refusal.SPAWN;
        if (levelLocked(victim, attacker)) return Refusal.LEVEL;
        return null;
    }

    /** Сказать атакующему, почему нет. */
    public static void tell(class_1657 attacker, class_1657 victim) {
        // Only server players can receive the message; hitting yourself is not refused here, so
        // nothing is said.
        if (!(attacker instanceof class_3222 sp) || attacker == victim) return;
        Refusal why = refusal(victim, attacker);
        if (why == null) return;
        class_5250 msg = switch (why) {
            case PARTY -> class_2561.method_43471("galaxy.party.no_friendly_fire");
            case TRUCE -> class_2561.method_43471("galaxy.dracula.no_pvp");
            case SPAWN -> class_2561.method_43471("galaxy.spawn.no_pvp");
            case LEVEL -> class_2561.method_43469("galaxy.error.pvp_locked",
                    GalaxyConfig.get().pvpGateLevel);
        };
        sp.method_7353(msg, true);
    }

    /** Короткая форма для {@code UseEntityCallback}: true = отменить удар. */
    public static boolean forbidsUseOn(class_1657 user, class_1297 target) {
        // Cancels use on another server player when the attacker may not hurt them; using on
        // oneself or on non-players is never cancelled.
        if (target instanceof class_3222 p && p != user && !p.method_7256(user)) {
            tell(user, p);
            return true;
        }
        return false;
    }

    // ── правила ───────────────────────────────────────────────────────

    /** Своих не трогаем. */
    public static boolean sameParty(class_1657 victim, class_1657 attacker) {
        MinecraftServer srv = victim.method_5682();
        // Without a server (client side) party membership is unknown, so this rule does not
        // refuse.
        return srv != null
                && PartyManager.get(srv).sameParty(victim.method_5667(), attacker.method_5667());
    }

    /** Пока идёт бой с Дракулой, на его арене драки не бывает. */
    public static boolean arenaTruce(class_1657 victim, class_1657 attacker) {
        // The truce only holds while the fight is active; outside it the arena falls under the
        // spawn rule.
        if (!DraculaEvent.fightActive(victim.method_5682())) return false;
        var vw = victim.method_37908();
        // Either side being on the grounds is enough, so you cannot strike into the arena from
        // outside or out of it from inside.
        return Arena.insideGrounds(vw, victim.method_24515())
            || Arena.insideGrounds(attacker.method_37908(), attacker.method_24515());
    }

    /** В зоне спавна никто никого не бьёт. */
    public static boolean spawnSafe(class_1657 victim, class_1657 attacker) {
        // На арене огра, если там оба, драться можно.
        if (OgreLair.insideArena(victim.method_37908(), victim.method_24515())
                && OgreLair.insideArena(attacker.method_37908(), attacker.method_24515())) {
            // The ogre arena overrides spawn protection only when both players are inside it.
            return false;
        }
        // На арене Дракулы вне боя с ним дуэли разрешены.
        if (Arena.inside(victim.method_37908(), victim.method_24515())
                && Arena.inside(attacker.method_37908(), attacker.method_24515())
                && !DraculaEvent.fightActive(victim.method_5682())) return false;
        // Here either side standing in the spawn zone refuses the hit, so one player on spawn is
        // protected from someone outside it and vice versa.
        var vw = victim.method_37908();
        return SpawnZone.inside(vw, victim.method_24515())
            || SpawnZone.inside(attacker.method_37908(), attacker.method_24515());
    }

    /**
     * Шлюз pvp: обе стороны должны достичь нужного уровня.
     */
    public static boolean levelLocked(class_1657 victim, class_1657 attacker) {
        GalaxyConfig cfg = GalaxyConfig.get();
        // With the gate off, level never blocks.
        if (!cfg.pvpGateEnabled) return false;
        // Сравниваем максимальный достигнутый уровень.
        return ((GalaxyPlayerDataHolder) victim).galaxy$getState()
                       .maxLevel() < cfg.pvpGateLevel
            || ((GalaxyPlayerDataHolder) attacker).galaxy$getState()
                       .maxLevel() < cfg.pvpGateLevel;
    }
}
