/*
 * Keeps a hidden karma counter for each player in GalaxyPlayerState and changes it from server
 * damage and death hooks attached in register(). The damage hook records in LAST_HIT when each
 * attacker last hit each victim, so a later death can tell whether the victim struck the killer
 * first within the configured window. A death lowers the victim's karma. A kill of a karma-free
 * victim who did not strike first raises the killer's karma by gainAt, and hostile mob kills lower
 * karma under a daily allowance. Each change is synced to the client and mirrored into a
 * scoreboard team by paint.
 */
package ru.pelrabex.galaxy.karma;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1588;
import net.minecraft.class_2561;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_3222;
import net.minecraft.class_8111;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.entity.MermaidEntity;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.pvp.PvpRules;

/**
 * Скрытый счётчик кармы {@link GalaxyPlayerState#karma()}.
 * <p>
 * Растёт у того, кто убил игрока без кармы, и снижается при смерти
 * и за убийство враждебных мобов.
 */
public final class Karma
{
    // верхние границы кармы для каждой ступени
    private static final int[] STEP_KARMA =
    {
        100, 210, 331, 464, 611, 772, 949, 1144, 1358, 1594, 1853, 2138, 2452, 2797, 3177, 3595, 4054, 4560, 5116, 5727, 6400, 7140, 7954, 8850, 9834, 10918
    };
    // шанс в процентах на каждой ступени
    private static final int[] STEP_CHANCE =
    {
        10, 14, 18, 22, 25, 28, 31, 34, 37, 40, 43, 46, 50, 53, 56, 60, 64, 68, 72, 76, 80, 85, 89, 94, 99, 100
    };
    // ключ дневного лимита снижения кармы за мобов
    private static final String MOB_KEY = "galaxy:karma_mobs";
    /**
     * Name of the scoreboard team that paint creates on first use and looks up on later calls.
     */
    private static final String TEAM = "galaxy_karma";

    private Karma()
    {
    }

    /**
     * Config is read on every call. The death hook and mark check it, but the damage hook records
     * hits whether or not karma is enabled.
     */
    public static boolean enabled()
    {
        return GalaxyConfig.get().karmaEnabled;
    }

    /** Прибавка кармы убийце при его текущей карме. */
    public static int gainAt(int karma)
    {
        // Gains grow with existing karma and reproduce the STEP_KARMA bounds: 0 gains 100 to reach
        // 100, then 100 + 10 = 110 to reach 210, then 210 + 21 = 231 to reach 331.
        return 100 + (int) Math.round(karma * 0.1);
    }

    /**
     * Шанс в процентах для данной кармы по ступеням.
     */
    public static int dropChance(int karma)
    {
        // Zero or negative karma gives no chance at all.
        if (karma <= 0)
        {
            return 0;
        }
        // Returns the chance of the first step whose upper bound is at least karma, so 100 gives
        // 10, and 150 skips 100 and stops at 210, giving 14.
        for (int i = 0; i < STEP_KARMA.length; i++)
        {
            if (karma <= STEP_KARMA[i])
            {
                return STEP_CHANCE[i];
            }
        }
        // Karma above the last bound of 10918 gives the full 100.
        return 100;
    }

    public static void register()
    {
        // запоминаем, кто кого бил, чтобы отличить самооборону
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) ->
        {
            // Only player-on-player hits that PvpRules allows are recorded, and hitting oneself is
            // ignored.
            if (entity instanceof class_3222 victim && source.method_5529() instanceof class_3222 killer && victim != killer && PvpRules.allowed(victim, killer))
            {
                // Keyed attacker, then victim, and a newer hit overwrites the older time. Entries
                // leave the map only through forget.
                LAST_HIT.computeIfAbsent(killer.method_5667(), key -> new HashMap<>()).put(victim.method_5667(), System.currentTimeMillis());
            }
            // Returning true never cancels the damage, so this hook only observes.
            return true;
        });

        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) ->
        {
            if (!enabled())
            {
                return;
            }
            if (entity instanceof class_3222 victim)
            {
                // A death from this damage type leaves every karma value unchanged.
                if (source.method_49708(class_8111.field_44869))
                {
                    return;
                }
                class_1297 killer = source.method_5529();
                // Self-kills and non-player killers pass null, which onPlayerDeath treats as a
                // death not caused by a player.
                onPlayerDeath(victim, killer instanceof class_3222 k && k != victim ? k : null);
            }
            else if (entity instanceof class_1308 mob && hostile(mob))
            {
                class_1297 killer = source.method_5529();
                if (killer instanceof class_3222 player)
                {
                    onMobKill(player);
                }
            }
        });
    }

    private static void onPlayerDeath(class_3222 victim, class_3222 killer)
    {
        GalaxyPlayerState victimState = state(victim);
        // The victim's karma is read before it is lowered below, so the gain check uses the karma
        // the victim had at death.
        int victimKarma = victimState.karma();

        if (killer == null)
        {
            // смерть не от игрока
            lower(victim, GalaxyConfig.get().karmaOffOtherDeath, true);
            return;
        }

        // The victim loses karma on every player kill, whether or not the killer gains any.
        lower(victim, GalaxyConfig.get().karmaOffPlayerDeath, true);

        // карма растёт только за убийство игрока без кармы, который не бил убийцу первым
        if (victimKarma > 0 || resisted(victim, killer))
        {
            return;
        }

        GalaxyPlayerState killerState = state(killer);
        // Gain is based on the killer's karma before this kill, so a series of kills escalates
        // along gainAt.
        int gain = gainAt(killerState.karma());
        killerState.setKarma(killerState.karma() + gain);
        GalaxyNetworking.sendSync(killer);
        paint(killer);
        // Reports the gain, the new total and the chance that total maps to in dropChance.
        killer.method_7353(class_2561.method_43469("galaxy.karma.gained", gain, killerState.karma(), dropChance(killerState.karma())).method_27692(class_124.field_1061), false);
    }

    /**
     * Когда игрок в последний раз бил другого: нападавший -> жертва -> время.
     */
    private static final java.util.Map<UUID, java.util.Map<UUID, Long>> LAST_HIT = new java.util.HashMap<>();

    /**
     * Looks the victim up as the attacker, so this is true only when the victim hit the killer
     * within the window.
     */
    private static boolean resisted(class_3222 victim, class_3222 killer)
    {
        java.util.Map<UUID, Long> hits = LAST_HIT.get(victim.method_5667());
        if (hits == null)
        {
            return false;
        }
        Long at = hits.get(killer.method_5667());
        // The window is at least one second even if the config holds zero or a negative value. A
        // setting of 30 gives 30000 ms.
        long window = Math.max(1, GalaxyConfig.get().karmaResistWindowSeconds) * 1000L;
        return at != null && System.currentTimeMillis() - at <= window;
    }

    /** Добавляет карму игроку. */
    public static void mark(class_3222 player, int amount)
    {
        // Zero or negative amounts are ignored, so mark can never lower karma.
        if (!enabled() || amount <= 0)
        {
            return;
        }
        GalaxyPlayerState state = state(player);
        state.setKarma(state.karma() + amount);
        GalaxyNetworking.sendSync(player);
        paint(player);
    }

    private static void onMobKill(class_3222 killer)
    {
        GalaxyConfig config = GalaxyConfig.get();
        int each = config.karmaOffMobKill;
        // Setting the per-kill amount to zero or less turns mob-kill reduction off.
        if (each <= 0)
        {
            return;
        }
        GalaxyPlayerState state = state(killer);
        // Players without karma do not use up their daily allowance.
        if (state.karma() <= 0)
        {
            return;
        }
        // Zero means the cap is used up. A negative value is treated as no cap, as the branches
        // below show.
        int left = state.sellAllowanceLeft(MOB_KEY, config.karmaOffMobDaily);
        if (left == 0)
        {
            if (!alreadyTold(killer))
            {
                killer.method_7353(class_2561.method_43469("galaxy.karma.mobs_capped", config.karmaOffMobDaily), true);
            }
            return;
        }
        // With a cap, only what is left is taken: a per-kill amount of 5 with 3 left takes 3.
        int take = left < 0 ? each : Math.min(each, left);
        int before = state.karma();
        lower(killer, take, false);
        // в лимит идёт только реально снятая карма
        int shed = Math.max(0, before - state.karma());
        // Shed can be smaller than take when karma runs out: with karma 2 and take 5, shed is 2.
        state.noteSold(MOB_KEY, shed);
        // Reaching zero already triggered the cleared message inside lower.
        if (state.karma() <= 0)
        {
            return;
        }
        int remaining = state.sellAllowanceLeft(MOB_KEY, config.karmaOffMobDaily);
        if (remaining == 0)
        {
            // Called for its side effect of marking the player as told for today, so the next
            // capped kill stays silent.
            alreadyTold(killer);
            killer.method_7353(class_2561.method_43469("galaxy.karma.mobs_capped_now", shed, state.karma(), config.karmaOffMobDaily, config.karmaOffPlayerDeath).method_27692(class_124.field_1054), false);
        }
        else if (remaining < 0)
        {
            killer.method_7353(class_2561.method_43469("galaxy.karma.lowered", shed, state.karma()), true);
        }
        else
        {
            killer.method_7353(class_2561.method_43469("galaxy.karma.mob_lowered", shed, state.karma(), remaining), true);
        }
    }

	/** Конец дня, о лимите которого игрок уже предупреждён. */
	private static final Map<UUID, Long> TOLD_CAP = new HashMap<>();

	/**
	 * Each call records the current day's end for the player. It returns true only if the same
	 * day's end was already stored, so the first call in a day returns false.
	 */
	private static boolean alreadyTold(class_3222 player)
	{
		long now = System.currentTimeMillis();
		// The day's end is stored in whole minutes, so calls made on the same day compare equal
		// despite millisecond differences.
		long dayEnd = (now + GalaxyPlayerState.untilNewDay(now)) / 60_000L;
		Long told = TOLD_CAP.put(player.method_5667(), dayEnd);
		return told != null && told == dayEnd;
	}

    /**
     * Does nothing for players who already have no karma, and clamps the result at zero.
     */
    private static void lower(class_3222 player, int amount, boolean announce)
    {
        GalaxyPlayerState state = state(player);
        int before = state.karma();
        if (before <= 0)
        {
            return;
        }
        state.setKarma(Math.max(0, before - amount));
        GalaxyNetworking.sendSync(player);
        paint(player);
        if (state.karma() == 0)
        {
            // The cleared message is sent even when announce is false. The flag only controls the
            // partial-lowering message.
            player.method_7353(class_2561.method_43471("galaxy.karma.cleared").method_27692(class_124.field_1060), false);
        }
        else if (announce)
        {
            player.method_7353(class_2561.method_43469("galaxy.karma.lowered", before - state.karma(), state.karma()), false);
        }
    }

    private static boolean hostile(class_1308 mob)
    {
        // Mobs count as hostile if they are of type class_1588 or are a MermaidEntity.
        return mob instanceof class_1588 || mob instanceof MermaidEntity;
    }

    /** Вносит игрока с кармой в команду с меткой и убирает оттуда без неё. */
    public static void paint(class_3222 player)
    {
        MinecraftServer server = player.method_5682();
        if (server == null)
        {
            return;
        }
        class_269 board = server.method_3845();
        class_268 team = board.method_1153(TEAM);
        // The team and its settings are created only once, when it is missing from the scoreboard.
        if (team == null)
        {
            team = board.method_1171(TEAM);
            team.method_1141(class_124.field_1061);
            team.method_1137(class_2561.method_43471("galaxy.karma.team"));
            team.method_1135(true);
            team.method_1143(false);
        }
        class_2561 tag = class_2561.method_43471("galaxy.karma.tag").method_27692(class_124.field_1079);
        // The tag is applied only when the team's current value differs from it.
        if (!tag.equals(team.method_1144()))
        {
            team.method_1138(tag);
        }
        // Team membership is tracked by this name string, not by UUID.
        String holder = player.method_5820();
        if (state(player).karma() > 0)
        {
            board.method_1172(holder, team);
        }
        else if (team.method_1204().contains(holder))
        {
            // Removal is attempted only if the name is actually on the team.
            board.method_1157(holder, team);
        }
    }

    private static GalaxyPlayerState state(class_3222 player)
    {
        // The cast needs the player object to implement GalaxyPlayerDataHolder; otherwise it
        // throws ClassCastException.
        return ((GalaxyPlayerDataHolder) player).galaxy$getState();
    }

    /** Забывает удары, нанесённые игроком. */
    public static void forget(UUID player)
    {
        // Removes only the hits this player made. Records of hits on this player stay in other
        // attackers' maps.
        LAST_HIT.remove(player);
    }
}
