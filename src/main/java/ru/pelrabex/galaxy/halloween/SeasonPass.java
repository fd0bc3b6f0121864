/*
 * Runs a seasonal reward pass in which players earn points from festive-mob kills, coins,
 * contracts and one-off tasks, and each level they reach unlocks a free reward and, for buyers, a
 * paid one. Every earning path goes through openState, which returns the pass record only while
 * the season is open and starts a new record when the season key changes. Points then go through
 * gain, which detects level-ups and calls deliver, and deliver hands out every unclaimed level by
 * checking per-level bitmasks. Chat feedback and client page refreshes are batched in the
 * in-memory GAINED and DIRTY sets and flushed once every 20 server ticks. When the season closes,
 * sweep pays out what is still owed, and rewards that need an online player wait until onJoin.
 */
package ru.pelrabex.galaxy.halloween;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.block.ExchangeMarket;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.data.PlayerStateAccess;
import ru.pelrabex.galaxy.entity.GalaxyEntities;
import ru.pelrabex.galaxy.mail.MailStorage;
import ru.pelrabex.galaxy.mail.Parcel;
import ru.pelrabex.galaxy.mail.RewardMail;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.net.PacketGuard;
import ru.pelrabex.galaxy.net.SeasonPassPayload;
import ru.pelrabex.galaxy.net.SeasonPassRequestPayload;
import ru.pelrabex.galaxy.shop.ShopOffer;
import ru.pelrabex.galaxy.site.GoldLedger;

/**
 * Сезонный пропуск Хэллоуина: очки за нечисть, монеты, контракты и задания,
 * бесплатная и платная дорожки наград.
 */
public final class SeasonPass {
    /**
     * Mail source key for pass parcels; deliver and mailOffline pass the same text as a literal.
     */
    public static final String MAIL_SOURCE = "galaxy.mail.reward.season_pass";

    /**
     * Levels at which a player without the paid track gets a hint in levelUp about the paid reward
     * they are missing.
     */
    private static final Set<Integer> PAID_HIGHLIGHTS = Set.of(3, 10, 15, 18, 20);

    /**
     * Points gained per player since the last flushFeedback, summed with merge so several kills in
     * one second show as a single action-bar message.
     */
    private static final Map<UUID, Integer> GAINED = new HashMap<>();
    /**
     * Players whose client page is stale; flushFeedback re-syncs them and sync removes them, so
     * there is at most one payload per player per flush.
     */
    private static final Set<UUID> DIRTY = new HashSet<>();
    /** В какие сутки уже сказали про лимит - чтоб не долбить чат. */
    private static final Map<UUID, Long> TOLD_CAP = new HashMap<>();

    /**
     * Server tick counter; the work in tick runs when it is a multiple of 20.
     */
    private static int ticks;
    /** Фаза на прошлом прогоне; при смене всем рассылается свежая страница. */
    private static byte lastPhase = -1;

    /**
     * Static holder only; never instantiated.
     */
    private SeasonPass() {
    }

    /**
     * Registers the payload types, the page request receiver, join and disconnect hooks, the tick
     * handler and the admin command, and must run once before any of them can fire.
     */
    public static void register() {
        PayloadTypeRegistry.playS2C().register(SeasonPassPayload.ID, SeasonPassPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SeasonPassRequestPayload.ID, SeasonPassRequestPayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(SeasonPassRequestPayload.ID, (p, c) -> {
            // PacketGuard decides whether this request is allowed through; a refused request gets
            // no reply.
            if (!PacketGuard.allow(c.player(), SeasonPassRequestPayload.ID)) {
                return;
            }
            // The receiver may run off the server thread, so sync is scheduled on the server to
            // touch state safely.
            c.server().execute(() -> sync(c.player()));
        });
        ServerPlayConnectionEvents.JOIN.register((h, s, server) -> {
            class_3222 player = h.method_32311();
            if (player != null) {
                onJoin(player);
            }
        });
        // Only the in-memory feedback maps are cleared here; the pass entry itself stays in
        // SeasonPassState.
        ServerPlayConnectionEvents.DISCONNECT.register((h, server) -> {
            if (h.method_32311() != null) {
                UUID id = h.method_32311().method_5667();
                GAINED.remove(id);
                DIRTY.remove(id);
                TOLD_CAP.remove(id);
            }
        });
        ServerTickEvents.END_SERVER_TICK.register(SeasonPass::tick);
        CommandRegistrationCallback.EVENT.register((dispatcher, access, env) -> registerCommand(dispatcher));
    }

    // ---- Тик ----

    private static void tick(MinecraftServer server) {
        // Pre-increment then modulo, so flushing, phase checks and sweeping happen on ticks 20,
        // 40, 60 and so on.
        if (++ticks % 20 != 0) {
            return;
        }
        // Flushing first means feedback from the last second goes out before any phase change
        // triggers a full resync.
        flushFeedback(server);

        // Phase 1 means the season is running, 2 that it has ended, and 0 that it has not started.
        byte phase = phase(server);
        HalloweenState state = HalloweenState.get(server);
        SeasonPassState pass = SeasonPassState.get(server);
        // While the season runs, openState may roll over to a new season key, and swept is cleared
        // so the next close triggers a new sweep.
        if (phase == 1) {
            openState(server);
            pass.setSwept(false);
        } else if (!pass.season().isEmpty() && pass.season().equals(state.seasonKey())
                && !state.seasonOpen() && !pass.swept()) {
            // Сезон закрылся - раздаём недоданное.
            sweep(server, pass);
        }

        // lastPhase starts at -1, so the first pass through here syncs every online player, and
        // later passes do so only when the phase changes.
        if (phase != lastPhase) {
            lastPhase = phase;
            for (class_3222 p : server.method_3760().method_14571()) {
                sync(p);
            }
        }
    }

    /** Состояние пропуска, если сезон открыт; при смене сезона начинает новый. */
    @Nullable
    private static SeasonPassState openState(MinecraftServer server) {
        // Returns null when there is no server, the season is inactive, the chain state is closed
        // or its key is empty, and every caller treats null as "earn nothing".
        if (server == null || !HalloweenSeason.active()) {
            return null;
        }
        HalloweenState chain = HalloweenState.get(server);
        if (!chain.seasonOpen() || chain.seasonKey().isEmpty()) {
            return null;
        }
        SeasonPassState pass = SeasonPassState.get(server);
        // A different key means a new season; for example, the record holds season A and the chain
        // now reports B, so A is swept if needed and then startSeason(B) resets the record.
        if (!chain.seasonKey().equals(pass.season())) {
            // Прошлый сезон ещё не разобран - раздаём ему сейчас, пока запись помнит, что причитается.
            if (!pass.season().isEmpty() && !pass.swept()) {
                // Sweeping must happen before startSeason because the entries still hold what
                // season A owes.
                sweep(server, pass);
            }
            GalaxyMod.LOGGER.info("Сезонный пропуск: новый сезон {} (был «{}»)",
                    chain.seasonKey(), pass.season());
            pass.startSeason(chain.seasonKey());
        }
        return pass;
    }

    private static long today() {
        // Whole days since the epoch in UTC, for example 86_400_000 * 3 + 5 gives day 3, and the
        // daily caps and TOLD_CAP key on this number.
        return Math.floorDiv(System.currentTimeMillis(), 86_400_000L);
    }

    // ---- XP ----

    public static final int GHOST_XP = 10;
    public static final int PUMPKIN_XP = 15;
    public static final int REAPER_XP = 40;
    /**
     * Daily ceiling on kill points per player; the per-kind values above are counted against it.
     */
    public static final int KILL_XP_CAP = 300;

    /**
     * Each coin is worth 4 points, up to 120 per day, so at most 30 coins a day count.
     */
    public static final int COIN_XP = 4;
    public static final int COIN_XP_CAP = 120;
    /**
     * Each contract gives 30 points, and the cap of 150 allows five contracts a day to count.
     */
    public static final int CONTRACT_XP = 30;
    public static final int CONTRACT_XP_CAP = 150;

    /**
     * Entry point for a kill of a festive mob; it applies the daily kill cap, records the kind for
     * the all-kinds task and grants the points.
     */
    public static void onFestiveKill(class_3222 killer, FestiveMobEntity mob) {
        // Очки только за сезонную нечисть.
        if (!mob.seasonSpawned()) {
            return;
        }
        Kind kind = kindOf(mob);
        // The mob kind is looked up before the pass, so both a non-season mob type and a closed
        // season quietly give nothing.
        SeasonPassState pass = openState(killer.method_5682());
        if (kind == null || pass == null) {
            return;
        }
        // Дневной лимит очков за нечисть.
        SeasonPassState.Entry entry = pass.entry(killer.method_5667(), killer.method_7334().getName());
        // rollDay is called before reading the daily counters so they refer to the current day.
        entry.rollDay(today());
        // Worked example: killXp is 290 and a REAPER is worth 40, so min(40, 300 - 290) gives 10;
        // at 300 or more the max(0, …) clamp gives 0.
        int gain = Math.max(0, Math.min(kind.xp, KILL_XP_CAP - entry.killXp));
        entry.killXp += gain;
        // Any cut in the gain, including a total one, triggers the cap notice, which tellCapped
        // limits to once per day.
        if (gain < kind.xp) {
            tellCapped(killer);
        }
        // The full mask is taken before the kind bit is added, so ALL_KINDS fires only on the kill
        // that completes the set, even when the cap makes that kill worth 0 points.
        boolean wasComplete = (entry.kinds & Kind.all()) == Kind.all();
        entry.kinds |= kind.bit();
        pass.method_80();
        gain(killer, pass, entry, gain);
        if (!wasComplete && (entry.kinds & Kind.all()) == Kind.all()) {
            completeTask(killer, Task.ALL_KINDS);
        }
    }

    public static void onCoins(class_3222 player, int coins) {
        SeasonPassState pass = openState(player.method_5682());
        // A count of zero or less is ignored after the season check, so no entry is created for
        // it.
        if (pass == null || coins <= 0) {
            return;
        }
        SeasonPassState.Entry entry = pass.entry(player.method_5667(), player.method_7334().getName());
        entry.rollDay(today());
        // Worked example: 5 coins give 20 points, but with coinXp at 110 only min(20, 10) = 10 is
        // granted.
        int gain = Math.max(0, Math.min(coins * COIN_XP, COIN_XP_CAP - entry.coinXp));
        entry.coinXp += gain;
        pass.method_80();
        gain(player, pass, entry, gain);
    }

    public static void onContract(class_3222 player) {
        SeasonPassState pass = openState(player.method_5682());
        if (pass == null) {
            return;
        }
        SeasonPassState.Entry entry = pass.entry(player.method_5667(), player.method_7334().getName());
        entry.rollDay(today());
        // The same cap pattern as kills: with contractXp at 120, a contract gives min(30, 30) =
        // 30, and at 150 it gives 0.
        int gain = Math.max(0, Math.min(CONTRACT_XP, CONTRACT_XP_CAP - entry.contractXp));
        entry.contractXp += gain;
        pass.method_80();
        gain(player, pass, entry, gain);
    }

    // ---- Задания ----

    public static void onHelsingTrade(class_3222 player) {
        // Task completion is capped only by the task bit, so a repeat call after the first does
        // nothing.
        completeTask(player, Task.HELSING);
    }

    public static void onLanternFilled(class_3222 player) {
        completeTask(player, Task.LANTERN);
    }

    /**
     * Online participants go through completeTask, and offline ones have their entry updated
     * directly and their items mailed.
     */
    public static void onDraculaKilled(MinecraftServer server, List<DraculaEvent.Participant> participants) {
        for (DraculaEvent.Participant p : participants) {
            // Participants are resolved by UUID, so one who left before the kill follows the
            // offline branch.
            class_3222 online = server.method_3760().method_14602(p.id());
            if (online != null) {
                completeTask(online, Task.DRACULA);
                continue;
            }
            // Участник не в сети: очки в запись, награды почтой.
            SeasonPassState pass = openState(server);
            // With the season closed, the loop stops without processing any remaining
            // participants.
            if (pass == null) {
                return;
            }
            // entry(...) is given the participant's stored name because an offline player cannot
            // supply one.
            SeasonPassState.Entry entry = pass.entry(p.id(), p.name());
            // The DRACULA bit keeps an offline participant from being credited twice.
            if ((entry.tasks & Task.DRACULA.bit()) != 0) {
                continue;
            }
            entry.tasks |= Task.DRACULA.bit();
            // The points are added directly and clamped to 7850 instead of passing through gain,
            // because gain needs a live player for messages and feedback.
            entry.xp = Math.min(7850, entry.xp + Task.DRACULA.xp);
            pass.method_80();
            // A null player makes deliver mail the stack rewards and hold back any level that
            // contains money, gold or a directly granted cosmetic.
            deliver(server, pass, p.id(), entry, null);
        }
    }

    /**
     * Marks a task done once, announces it with a translated task name, and grants its points,
     * which have no daily cap.
     */
    public static void completeTask(class_3222 player, Task task) {
        SeasonPassState pass = openState(player.method_5682());
        if (pass == null) {
            return;
        }
        SeasonPassState.Entry entry = pass.entry(player.method_5667(), player.method_7334().getName());
        // The tasks field is a bitmask indexed by Task.bit, so the check makes repeat calls return
        // early.
        if ((entry.tasks & task.bit()) != 0) {
            return;
        }
        entry.tasks |= task.bit();
        pass.method_80();
        // The translation key is built from the lower-cased enum name, for example ALL_KINDS
        // becomes galaxy.pass.task.all_kinds.
        player.method_7353(class_2561.method_43469("galaxy.pass.task_done",
                class_2561.method_43471("galaxy.pass.task." + task.name().toLowerCase(Locale.ROOT)), task.xp)
                .method_27692(class_124.field_1076), false);
        gain(player, pass, entry, task.xp);
    }

    /**
     * Matches the mob's entity type against the three festive types and returns null for any
     * other, which onFestiveKill treats as worth nothing.
     */
    private static Kind kindOf(FestiveMobEntity mob) {
        if (mob.method_5864() == GalaxyEntities.GHOST) {
            return Kind.GHOST;
        }
        if (mob.method_5864() == GalaxyEntities.HALLOWEEN_PUMPKIN) {
            return Kind.PUMPKIN;
        }
        if (mob.method_5864() == GalaxyEntities.REAPER) {
            return Kind.REAPER;
        }
        return null;
    }

    /**
     * Sends the daily-cap notice at most once per day per player.
     */
    private static void tellCapped(class_3222 player) {
        long day = today();
        // put both records today and returns the previous day, so a second cap hit on the same day
        // returns early.
        Long told = TOLD_CAP.put(player.method_5667(), day);
        if (told != null && told == day) {
            return;
        }
        // The notice includes how long until the daily counters reset, formatted by
        // ExchangeMarket.duration.
        long delay = GalaxyPlayerState.untilNewDay(System.currentTimeMillis());
        player.method_7353(class_2561.method_43469("galaxy.pass.kill_capped",
                KILL_XP_CAP, ExchangeMarket.duration(delay)).method_27692(class_124.field_1080), false);
    }

    // ---- Начисление ----

    /** Начисляет очки; на новом уровне поздравляет и выдаёт награды. */
    private static void gain(class_3222 player, SeasonPassState pass,
                             SeasonPassState.Entry entry, int amount) {
        // A non-positive amount or an xp total already at 7850 changes nothing and sends no
        // feedback.
        if (amount <= 0 || entry.xp >= 7850) {
            return;
        }
        // Levels are compared before and after so that a gain crossing several levels reaches
        // levelUp and deliver once, with the full range.
        int before = SeasonPassRewards.level(entry.xp);
        entry.xp = Math.min(7850, entry.xp + amount);
        pass.method_80();
        int after = SeasonPassRewards.level(entry.xp);

        // Feedback is queued, not sent, so flushFeedback can show the second's total in one
        // message.
        GAINED.merge(player.method_5667(), amount, Integer::sum);
        DIRTY.add(player.method_5667());

        // deliver is reached only on a level change, and because it goes by the given-masks, every
        // level up to the new one is paid out, including earlier ones still held back.
        if (after > before) {
            levelUp(player, entry, before, after);
            deliver(player.method_5682(), pass, player.method_5667(), entry, player);
        }
    }

    /**
     * Announces the new level out of 20 with a sound at the player's position, then for free-track
     * players lists any highlighted paid rewards they passed.
     */
    private static void levelUp(class_3222 player, SeasonPassState.Entry entry, int before, int after) {
        player.method_7353(class_2561.method_43469("galaxy.pass.level_up", after, 20)
                .method_27695(class_124.field_1065, class_124.field_1067), false);
        player.method_37908().method_8396(null, player.method_24515(),
                class_3417.field_14709, class_3419.field_15248, 0.8f, 1.2f);

        // Players who bought the paid track get their paid rewards from deliver, so the hint is
        // skipped.
        if (entry.paid) {
            return;
        }
        // Без платной дорожки - подсказка о платных наградах на отмеченных уровнях.
        for (int level = before + 1; level <= after; level++) {
            // Worked example: moving from level 9 to 11 checks 10 and 11, and only 10 is in
            // PAID_HIGHLIGHTS, so one hint is sent.
            if (PAID_HIGHLIGHTS.contains(level)) {
                SeasonPassRewards.Reward reward = SeasonPassRewards.paid(level);
                player.method_7353(class_2561.method_43469("galaxy.pass.paid_hint", level, describe(reward))
                        .method_27692(class_124.field_1080), false);
            }
        }
    }

    // ---- Выдача ----

    /** Текстовое описание награды через запятую. */
    public static class_2561 describe(SeasonPassRewards.Reward reward) {
        // Builds a single text from the reward parts, starting empty and appending each part.
        class_5250 out = class_2561.method_43473();
        boolean first = true;
        // The first flag puts a comma before every part except the first.
        for (SeasonPassRewards.Part part : reward.parts()) {
            if (!first) {
                out.method_27693(", ");
            }
            first = false;
            // Each part type has its own wording: a stack shows "N x name" when the count is above
            // 1, and money, gold and cosmetics use translation keys.
            if (part instanceof SeasonPassRewards.Stack stack) {
                // The stack supplier is called on each description, so the displayed count is read
                // from a fresh stack.
                class_1799 shown = stack.stack().get();
                out.method_10852(shown.method_7947() > 1
                        ? class_2561.method_43470(shown.method_7947() + " x ").method_10852(shown.method_7964())
                        : shown.method_7964());
            } else if (part instanceof SeasonPassRewards.Money money) {
                out.method_10852(class_2561.method_43469("galaxy.pass.money", money.dollars()));
            } else if (part instanceof SeasonPassRewards.Gold gold) {
                out.method_10852(class_2561.method_43469("galaxy.pass.gold", gold.gold()));
            } else if (part instanceof SeasonPassRewards.Cosmetic cosmetic) {
                out.method_10852(class_2561.method_43471("galaxy.pass.cosmetic." + cosmetic.id()));
            }
        }
        return out;
    }

    /**
     * Выдаёт все ещё не выданные награды до текущего уровня, по журналу
     * {@code freeGiven}/{@code paidGiven}. Игрок не в сети ({@code player == null}) -
     * предметы уходят почтой, а награды, требующие игрока, ждут его входа.
     */
    static void deliver(MinecraftServer server, SeasonPassState pass, UUID id,
                        SeasonPassState.Entry entry, @Nullable class_3222 player) {
        // With no server there is nothing to pay into, so nothing is marked as given.
        if (server == null) {
            return;
        }
        // Level 0 means the loop does not run and nothing is given.
        int level = SeasonPassRewards.level(entry.xp);
        Haul haul = new Haul();
        boolean changed = false;
        // Levels are checked from 1 up, so a level held back earlier is retried on every later
        // call.
        for (int n = 1; n <= level; n++) {
            // Level n maps to bit n-1, for example level 3 maps to bit 4 and level 20 to bit 1 <<
            // 19.
            int bit = 1 << (n - 1);
            // A bit is set only when collect accepts the whole reward, so a level that needs an
            // online player stays unmarked and is retried later.
            if ((entry.freeGiven & bit) == 0 && collect(SeasonPassRewards.free(n), player, entry, haul)) {
                entry.freeGiven |= bit;
                changed = true;
            }
            // Paid rewards are considered only with entry.paid, and after a purchase this same
            // loop hands out every paid level reached so far.
            if (entry.paid && (entry.paidGiven & bit) == 0 && collect(SeasonPassRewards.paid(n), player, entry, haul)) {
                entry.paidGiven |= bit;
                changed = true;
            }
        }
        // When no bit changed, nothing is saved, mailed or logged, which makes repeat calls cheap.
        if (!changed) {
            return;
        }
        pass.method_80();

        // The offline branch only mails items, because collect returned false for any level with
        // money, gold or a granted cosmetic.
        if (player == null) {
            mailOffline(server, id, haul.items);
            GalaxyMod.LOGGER.info("Сезонный пропуск: {} ({}) не в сети - {} стопок почтой",
                    entry.name, id, haul.items.size());
            return;
        }
        // Online players also get their items as reward mail, not straight into the inventory.
        if (!haul.items.isEmpty()) {
            RewardMail.send(player, "galaxy.mail.reward.season_pass", haul.items);
        }
        // Money and gold are added to the player's state only after every level has been
        // collected, so each total is added once.
        GalaxyPlayerState state = PlayerStateAccess.of(player);
        if (haul.money > 0) {
            state.addExchangeCurrency(haul.money);
            player.method_7353(class_2561.method_43469("galaxy.pass.money_given", haul.money)
                    .method_27692(class_124.field_1060), false);
        }
        // Gold changes are recorded in GoldLedger with a fixed reason.
        if (haul.gold > 0) {
            state.setGold(state.gold() + haul.gold);
            GoldLedger.note(player, haul.gold, "сезонный пропуск: уровень 20");
            player.method_7353(class_2561.method_43469("galaxy.pass.gold_given", haul.gold)
                    .method_27692(class_124.field_1065), false);
        }
        for (class_2561 line : haul.lines) {
            player.method_7353(line, false);
        }
        // The client sync is sent only when currency changed, and DIRTY below refreshes the pass
        // page on the next flush.
        if (haul.money > 0 || haul.gold > 0) {
            GalaxyNetworking.sendSync(player);
        }
        DIRTY.add(id);
        GalaxyMod.LOGGER.info("Сезонный пропуск: {} - уровень {}, выдано: {} стопок, {} $, {} Gold",
                entry.name, level, haul.items.size(), haul.money, haul.gold);
    }

    /** False = часть награды требует онлайна - уровень придётся выдать живьём. */
    private static boolean collect(SeasonPassRewards.Reward reward, @Nullable class_3222 player,
                                   SeasonPassState.Entry entry, Haul haul) {
        // Without a player, a reward is refused as a whole if any part needs one, so it is never
        // paid out half now and half later.
        if (player == null) {
            // Деньги, Gold и выдаваемая напрямую косметика без игрока не выдаются.
            for (SeasonPassRewards.Part part : reward.parts()) {
                if (part instanceof SeasonPassRewards.Money
                        || part instanceof SeasonPassRewards.Gold
                        || (part instanceof SeasonPassRewards.Cosmetic c
                        && PassCosmetics.hasGrant(c.id()))) {
                    return false;
                }
            }
        }
        // Parts are added to the shared Haul, so the totals from several levels add up into one
        // payout.
        for (SeasonPassRewards.Part part : reward.parts()) {
            if (part instanceof SeasonPassRewards.Stack stack) {
                haul.items.add(stack.stack().get());
            } else if (part instanceof SeasonPassRewards.Money money) {
                haul.money += money.dollars();
            } else if (part instanceof SeasonPassRewards.Gold gold) {
                haul.gold += gold.gold();
            } else if (part instanceof SeasonPassRewards.Cosmetic cosmetic) {
                collectCosmetic(cosmetic, player, entry, haul);
            }
        }
        // true tells deliver it may set this level's given-bit.
        return true;
    }

    /**
     * Косметика: игроку в сети - напрямую, если можно; иначе её предмет,
     * а если и его нет на сервере - замена с отметкой в записи.
     */
    private static void collectCosmetic(SeasonPassRewards.Cosmetic cosmetic, @Nullable class_3222 player,
                                        SeasonPassState.Entry entry, Haul haul) {
        // The name key is built from the cosmetic id and shared by the granted and fallback
        // messages.
        class_2561 name = class_2561.method_43471("galaxy.pass.cosmetic." + cosmetic.id());
        // The first choice is a direct grant to an online player, and when grant returns false it
        // moves on to the item.
        if (player != null && PassCosmetics.grant(cosmetic.id(), player)) {
            haul.lines.add(class_2561.method_43469("galaxy.pass.cosmetic_given", name)
                    .method_27692(class_124.field_1076));
            return;
        }
        // The second choice is the cosmetic's item form, when PassCosmetics returns a non-empty
        // stack.
        class_1799 item = PassCosmetics.stack(cosmetic.id());
        if (!item.method_7960()) {
            haul.items.add(item);
            return;
        }
        // The last choice is the reward's fallback stack, noted in entry.fallbacks so sync and the
        // admin view can show that a substitute was given.
        class_1799 fallback = cosmetic.fallback().get();
        haul.items.add(fallback);
        // A negative index means the id is not in the cosmetic list, so the substitute is given
        // without setting any bit.
        int index = SeasonPassRewards.cosmeticIndex(cosmetic.id());
        if (index >= 0) {
            entry.fallbacks |= 1 << index;
        }
        haul.lines.add(class_2561.method_43469("galaxy.pass.cosmetic_fallback", name,
                class_2561.method_43470(fallback.method_7947() + " x ").method_10852(fallback.method_7964()))
                .method_27692(class_124.field_1080));
        GalaxyMod.LOGGER.warn("Сезонный пропуск: косметики «{}» на сервере нет - {} получает замену",
                cosmetic.id(), entry.name);
    }

    /** Посылки по три стопки. */
    private static void mailOffline(MinecraftServer server, UUID player, List<class_1799> items) {
        // An empty list sends no parcels.
        if (items.isEmpty()) {
            return;
        }
        MailStorage mail = MailStorage.get(server);
        long now = System.currentTimeMillis();
        // Worked example: 7 stacks become parcels of 3, 3 and 1, because subList stops at
        // items.size().
        for (int i = 0; i < items.size(); i += 3) {
            List<class_1799> pack = new ArrayList<>();
            for (class_1799 s : items.subList(i, Math.min(items.size(), i + 3))) {
                // Each stack is passed through method_7972 before it goes into the parcel.
                pack.add(s.method_7972());
            }
            mail.add(player, new Parcel(RewardMail.SERVER,
                    "galaxy.mail.reward.season_pass", pack, now));
        }
    }

    /** Конец сезона: каждому - что ему причиталось. */
    private static void sweep(MinecraftServer server, SeasonPassState pass) {
        // Counts every entry processed, whether or not anything was due.
        int players = 0;
        // Iterates over a snapshot of the entries so deliver works on a fixed list.
        for (Map.Entry<UUID, SeasonPassState.Entry> e : new ArrayList<>(pass.entries().entrySet())) {
            class_3222 online = server.method_3760().method_14602(e.getKey());
            deliver(server, pass, e.getKey(), e.getValue(), online);
            players++;
        }
        // swept stops tick from running the sweep again for the same season key.
        pass.setSwept(true);
        GalaxyMod.LOGGER.info("Сезонный пропуск: сезон {} окончен, разобрано записей: {}",
                pass.season(), players);
    }

    /** Недоданное дошлём при входе. */
    private static void onJoin(class_3222 player) {
        // Runs on every join, and season status does not matter here: rewards owed from a finished
        // season are still delivered.
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return;
        }
        // find is used instead of entry, so a player with no record gets no entry created just by
        // joining.
        SeasonPassState pass = SeasonPassState.get(server);
        // deliver with the live player pays levels that were held back while offline, such as
        // money or gold after a sweep.
        SeasonPassState.Entry entry = pass.find(player.method_5667());
        if (entry != null) {
            deliver(server, pass, player.method_5667(), entry, player);
        }
        sync(player);
    }

    /** Причина отказа в покупке платной дорожки или null, если покупать можно. */
    @Nullable
    public static class_2561 refuseBuy(class_3222 player) {
        // Refuses when the season is not open, because openState then returns null.
        SeasonPassState pass = openState(player.method_5682());
        if (pass == null) {
            return class_2561.method_43471("galaxy.pass.buy.not_season");
        }
        // A missing entry is treated as "may buy", since onBought creates one.
        SeasonPassState.Entry entry = pass.find(player.method_5667());
        if (entry != null && entry.paid) {
            return class_2561.method_43471("galaxy.pass.buy.already");
        }
        return null;
    }

    // ---- Покупка ----

    public static void onBought(class_3222 player) {
        // Runs after the purchase was made elsewhere; outside the season it only logs an error and
        // grants nothing.
        SeasonPassState pass = openState(player.method_5682());
        if (pass == null) {
            GalaxyMod.LOGGER.error("Сезонный пропуск: {} купил платную дорожку вне сезона - проверь журнал Gold",
                    player.method_7334().getName());
            return;
        }
        SeasonPassState.Entry entry = pass.entry(player.method_5667(), player.method_7334().getName());
        // paidAt is shown in the admin player view.
        entry.paid = true;
        entry.paidAt = System.currentTimeMillis();
        pass.method_80();
        // The current level decides which message is sent: above 0 the "retro" one, because
        // deliver will now pay every paid level already reached.
        int level = SeasonPassRewards.level(entry.xp);
        GalaxyMod.LOGGER.info("Сезонный пропуск: {} купил платную дорожку на уровне {}", entry.name, level);

        player.method_7353(class_2561.method_43469(
                level > 0 ? "galaxy.pass.bought_retro" : "galaxy.pass.bought", level)
                .method_27692(class_124.field_1065), false);
        player.method_37908().method_8396(null, player.method_24515(),
                class_3417.field_15195, class_3419.field_15248, 0.7f, 1.0f);

        // deliver is called before sync so the page the client gets already has the paid
        // given-bits set.
        deliver(player.method_5682(), pass, player.method_5667(), entry, player);
        sync(player);
    }

    // ---- S2C ----

    /** 0 - сезон впереди, 1 - идёт, 2 - окончен. */
    private static byte phase(MinecraftServer server) {
        // A running season takes priority, and an active window with the chain not yet open does
        // not count as running.
        if (HalloweenSeason.active() && HalloweenState.get(server).seasonOpen()) {
            return 1;
        }
        // A non-empty season key in the record means a season was opened at some point, so a
        // closed state reads as ended (2) and not upcoming (0).
        if (HalloweenSeason.over() || !SeasonPassState.get(server).season().isEmpty()) {
            return 2;
        }
        return 0;
    }

    /**
     * Builds and sends the pass page payload; a player with no entry gets zeros for all progress
     * fields.
     */
    public static void sync(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return;
        }
        // Removing the player from DIRTY first stops the next flush from sending a duplicate
        // payload.
        DIRTY.remove(player.method_5667());
        byte phase = phase(server);
        SeasonPassState.Entry entry = SeasonPassState.get(server).find(player.method_5667());
        long untilStart = HalloweenSeason.untilStart();
        // Абсолютное время старта, а не остаток: клиентский таймер не отстаёт.
        long startsAt = untilStart > 0 ? System.currentTimeMillis() + untilStart : 0L;
        // The days-left value is narrowed to int for the payload.
        int left = (int) HalloweenSeason.daysLeft();
        int offers = PassCosmetics.availableMask();
        int price = ShopOffer.HALLOWEEN_PASS.price();
        // Daily counters from an earlier day are sent as 0, so the client does not show
        // yesterday's usage before the next rollDay.
        boolean sameDay = entry != null && entry.day == today();
        // The arguments are positional, so adding a field means updating both constructor calls in
        // the same order.
        SeasonPassPayload payload = entry == null
                ? new SeasonPassPayload(phase, startsAt, left, 0, false, 0, 0, 0, 0, 0, 0, 0, 0, offers, price)
                : new SeasonPassPayload(phase, startsAt, left, entry.xp, entry.paid,
                entry.freeGiven, entry.paidGiven, entry.tasks, entry.kinds, entry.fallbacks,
                sameDay ? entry.killXp : 0,
                sameDay ? entry.coinXp : 0,
                sameDay ? entry.contractXp : 0,
                offers, price);
        ServerPlayNetworking.send(player, payload);
    }

    /**
     * Called every 20 ticks from tick; it shows queued gains and re-syncs stale pages, then
     * empties both queues.
     */
    private static void flushFeedback(MinecraftServer server) {
        // Players who went offline or have no entry are skipped, and their totals are dropped by
        // clear below.
        if (!GAINED.isEmpty()) {
            for (Map.Entry<UUID, Integer> e : GAINED.entrySet()) {
                class_3222 player = server.method_3760().method_14602(e.getKey());
                SeasonPassState.Entry entry = SeasonPassState.get(server).find(e.getKey());
                if (player == null || entry == null) {
                    continue;
                }
                // The level is read after the gain, so the message shows progress toward the next
                // level.
                int level = SeasonPassRewards.level(entry.xp);
                // Worked example: with xpFor(3) = 300, xpFor(4) = 500 and xp = 350, the message
                // shows level 4 with 50 of 200; at level 20 or more it shows only the amount.
                class_2561 msg = level >= 20
                        ? class_2561.method_43469("galaxy.pass.gain_max", e.getValue())
                        : class_2561.method_43469("galaxy.pass.gain", e.getValue(), level + 1,
                        entry.xp - SeasonPassRewards.xpFor(level),
                        SeasonPassRewards.xpFor(level + 1) - SeasonPassRewards.xpFor(level));
                // В action bar, а не в чат: иначе за час фарма спамом забьём весь экран.
                player.method_7353(msg.method_27661().method_27692(class_124.field_1076), true);
            }
            // GAINED is cleared after the loop, not during it, so iteration stays valid.
            GAINED.clear();
        }

        // Because sync removes from DIRTY, the loop runs over a copy and the set is emptied
        // afterwards.
        if (!DIRTY.isEmpty()) {
            for (UUID id : new ArrayList<>(DIRTY)) {
                class_3222 player = server.method_3760().method_14602(id);
                if (player != null) {
                    sync(player);
                }
            }
            DIRTY.clear();
        }
    }

    private static void registerCommand(CommandDispatcher<class_2168> dispatcher) {
        // The root and the pass node both require permission level 2; the bare node prints the
        // summary.
        dispatcher.register(class_2170.method_9247("galaxy").requires(s -> s.method_9259(2))
                .then(class_2170.method_9247("pass").requires(s -> s.method_9259(2))
                        .executes(ctx -> {
                            String text = summary(ctx.getSource().method_9211());
                            ctx.getSource().method_9226(() -> class_2561.method_43470(text), false);
                            return 1;
                        })
                        .then(class_2170.method_9247("player")
                                .then(class_2170.method_9244("name", StringArgumentType.word())
                                        .executes(ctx -> {
                                            String text = describePlayer(ctx.getSource().method_9211(),
                                                    StringArgumentType.getString(ctx, "name"));
                                            ctx.getSource().method_9226(() -> class_2561.method_43470(text), false);
                                            return 1;
                                        })))
                        .then(class_2170.method_9247("xp")
                                .then(class_2170.method_9244("target", class_2186.method_9305())
                                        .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1, 7850))
                                                .executes(ctx -> {
                                                    class_3222 target = class_2186.method_9315(ctx, "target");
                                                    int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                                    SeasonPassState pass = openState(ctx.getSource().method_9211());
                                                    if (pass == null) {
                                                        ctx.getSource().method_9213(class_2561.method_43470("Сезон не идёт - очки пропуска не начисляются"));
                                                        return 0;
                                                    }
                                                    SeasonPassState.Entry entry = pass.entry(target.method_5667(),
                                                            target.method_7334().getName());
                                                    gain(target, pass, entry, amount);
                                                    GalaxyMod.LOGGER.info(
                                                            "Сезонный пропуск: {} прибавил {} очков игроку {}",
                                                            ctx.getSource().method_9214(), amount, entry.name);
                                                    ctx.getSource().method_9226(() -> class_2561.method_43470("Пропуск " + entry.name
                                                            + ": " + entry.xp + " очков, уровень "
                                                            + SeasonPassRewards.level(entry.xp)), true);
                                                    return 1;
                                                }))))
                        .then(class_2170.method_9247("reset").executes(ctx -> {
                            SeasonPassState pass = SeasonPassState.get(ctx.getSource().method_9211());
                            // A reset with buyers present is refused, so paid entries are never
                            // wiped by this command.
                            long paid = pass.entries().values().stream().filter(e -> e.paid).count();
                            if (paid > 0) {
                                // Сброс отнял бы у купивших оплаченную дорожку.
                                ctx.getSource().method_9213(class_2561.method_43470("Платную дорожку уже купили "
                                        + paid + " - сброс съел бы их Gold. Отменено"));
                                return 0;
                            }
                            // The count is taken before wipe so the reply reports how many entries
                            // were removed.
                            int count = pass.entries().size();
                            // After the wipe every online player is re-synced so clients stop
                            // showing the erased progress.
                            pass.wipe();
                            for (class_3222 p : ctx.getSource().method_9211()
                                    .method_3760().method_14571()) {
                                sync(p);
                            }
                            ctx.getSource().method_9226(() -> class_2561.method_43470(
                                    "Пропуск стёрт: записей было " + count), true);
                            return 1;
                        }))));
    }

    /**
     * Builds the admin summary: season key and phase, entry and buyer counts, a histogram by level
     * and the top 10 by points.
     */
    private static String summary(MinecraftServer server) {
        SeasonPassState pass = SeasonPassState.get(server);
        StringBuilder out = new StringBuilder("Сезонный пропуск: сезон «")
                .append(pass.season()).append("», ")
                .append(switch (phase(server)) {
                    case 1 -> "идёт";
                    case 2 -> "окончен"
                            + (pass.swept() ? ", разобран" : ", ещё не разобран");
                    default -> "впереди";
                })
                .append("\n  записей ").append(pass.entries().size());
        int paid = 0;
        int[] byLevel = new int[21];
        for (SeasonPassState.Entry e : pass.entries().values()) {
            if (e.paid) {
                paid++;
            }
            // The array has 21 slots, for levels 0 through 20, and is indexed by the computed
            // level.
            byLevel[SeasonPassRewards.level(e.xp)]++;
        }
        out.append(", купили платную ").append(paid).append("\n  по уровням:");
        for (int l = 0; l <= 20; l++) {
            if (byLevel[l] > 0) {
                out.append(' ').append(l).append(':').append(byLevel[l]);
            }
        }
        // Sorted on a copy so the state's own collection is not reordered.
        List<SeasonPassState.Entry> top = new ArrayList<>(pass.entries().values());
        // Arguments reversed give a descending sort by xp, so the highest totals come first.
        top.sort((a, b) -> Integer.compare(b.xp, a.xp));
        for (SeasonPassState.Entry e : top.subList(0, Math.min(10, top.size()))) {
            out.append("\n  ").append(e.name).append(": ").append(e.xp)
                    .append(" (ур. ").append(SeasonPassRewards.level(e.xp))
                    .append(e.paid ? ", платный)" : ")");
        }
        return out.toString();
    }

    /**
     * Finds an entry by stored name, ignoring case, with a linear scan, and the first match wins.
     */
    private static String describePlayer(MinecraftServer server, String name) {
        SeasonPassState pass = SeasonPassState.get(server);
        for (Map.Entry<UUID, SeasonPassState.Entry> e : pass.entries().entrySet()) {
            SeasonPassState.Entry entry = e.getValue();
            // The masks are printed in binary, so bit k (counting from the right, starting at 0)
            // is level k+1 for the given-masks and the enum ordinal for tasks and kinds.
            if (entry.name.equalsIgnoreCase(name)) {
                return "Пропуск " + entry.name + " (" + e.getKey() + "): " + entry.xp + " очков, уровень "
                        + SeasonPassRewards.level(entry.xp)
                        + (entry.paid ? ", платный с " + Instant.ofEpochMilli(entry.paidAt)
                                .atZone(HalloweenSeason.KYIV).toLocalDateTime() : ", бесплатный")
                        + "\n  выдано: бесплатные " + Integer.toBinaryString(entry.freeGiven)
                        + ", платные " + Integer.toBinaryString(entry.paidGiven)
                        + "\n  задания " + Integer.toBinaryString(entry.tasks)
                        + ", виды " + Integer.toBinaryString(entry.kinds)
                        + ", замены косметики " + Integer.toBinaryString(entry.fallbacks)
                        + "\n  сутки " + entry.day + ": нечисть " + entry.killXp + "/" + KILL_XP_CAP
                        + ", монеты " + entry.coinXp + "/" + COIN_XP_CAP
                        + ", контракты " + entry.contractXp + "/" + CONTRACT_XP_CAP;
            }
        }
        return "У «" + name + "» записи в пропуске нет";
    }

    /**
     * One-off tasks, each with its point award and a bit in entry.tasks.
     */
    public enum Task {
        /**
         * Bits come from ordinals, so reordering these constants would change what the stored
         * tasks masks mean.
         */
        HELSING(100), LANTERN(150), ALL_KINDS(150), DRACULA(400);

        public final int xp;

        Task(int xp) {
            this.xp = xp;
        }

        /**
         * Worked example: HELSING is 1, LANTERN 2, ALL_KINDS 4 and DRACULA 8.
         */
        public int bit() {
            return 1 << ordinal();
        }
    }

    /**
     * Mob kinds that give kill points; each kind's bit is set in entry.kinds when that kind is
     * killed.
     */
    public enum Kind {
        GHOST(GHOST_XP), PUMPKIN(PUMPKIN_XP), REAPER(REAPER_XP);

        public final int xp;

        Kind(int xp) {
            this.xp = xp;
        }

        public int bit() {
            return 1 << ordinal();
        }

        /**
         * With three kinds this is (1 << 3) - 1 = 7, so adding a constant makes ALL_KINDS require
         * it too.
         */
        public static int all() {
            return (1 << Kind.values().length) - 1;
        }
    }

    /** Награды, собранные за одну выдачу. */
    private static final class Haul {
        /**
         * Stacks gathered from all levels in one deliver call; they are sent as a single reward
         * mail or as parcels of three.
         */
        final List<class_1799> items = new ArrayList<>();
        /**
         * Sum of dollar parts, added to the player's exchange currency once per delivery.
         */
        int money;
        /**
         * Sum of gold parts, added to the player's gold and noted in GoldLedger.
         */
        int gold;
        /**
         * Extra chat lines, such as granted or substituted cosmetics, sent after the currency
         * messages.
         */
        final List<class_2561> lines = new ArrayList<>();
    }

}
