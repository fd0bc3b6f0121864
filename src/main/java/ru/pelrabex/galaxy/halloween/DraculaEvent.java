/*
 * Runs the Count Dracula arena fight as a state machine stored in HalloweenState and driven by the
 * server tick. tick warns before each configured entry window and calls appear once someone stands
 * on the arena grounds; when time runs out it closes the fight through end and settle. The spawn
 * time in milliseconds serves as the fight id, and combat hooks check it: isCurrent, noteDamage
 * and refusedFromStands gate and record per-player damage. onKilled turns that damage into mailed
 * rewards and a damage-weighted necklace raffle. The admin commands and the schedule feed read and
 * write the same state.
 */
package ru.pelrabex.galaxy.halloween;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.class_5819;
import net.minecraft.class_6025;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.block.ExchangeMarket;
import ru.pelrabex.galaxy.effect.GalaxyParticles;
import ru.pelrabex.galaxy.entity.CountDraculaEntity;
import ru.pelrabex.galaxy.entity.DraculaVampireEntity;
import ru.pelrabex.galaxy.entity.GalaxyEntities;
import ru.pelrabex.galaxy.feed.EventSchedule;
import ru.pelrabex.galaxy.feed.FeedKind;
import ru.pelrabex.galaxy.feed.ServerFeed;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.mail.MailStorage;
import ru.pelrabex.galaxy.mail.Parcel;
import ru.pelrabex.galaxy.mail.RewardMail;
import ru.pelrabex.galaxy.world.Arena;

/** ─ Граф Дракула на арене: заходы по расписанию, бой, награды и розыгрыш. */
public final class DraculaEvent {
    /** Меньше этой доли урона - награды и розыгрыша нет. */
    public static final float PARTICIPANT_SHARE = 0.01F;

    /** Награда участникам (мейл): 40 хелкоинов + клык Дракулы. */
    public static final int REWARD_COINS = 40;

    /**
     * Source key for the participant reward mail that onKilled sends through deliver.
     */
    public static final String MAIL_REWARD = "galaxy.mail.reward.dracula";
    /**
     * Source key for the single necklace mail sent to the raffle winner.
     */
    public static final String MAIL_NECKLACE = "galaxy.mail.reward.dracula_necklace";

    /** Предупреждения о выходе на арену: за сколько до выхода, мс. */
    private static final long FIRST_WARNING_MS = 30 * 60_000L;
    /**
     * warn maps the time left onto warning stages: 0 when more than 30 minutes remain, 1 within 30
     * minutes, 2 within 5 minutes. For example, 12 minutes left gives stage 1.
     */
    private static final long LAST_WARNING_MS = 5 * 60_000L;
    private static final int WAITING_SAID = 3;

    /** Окно закрылось не дольше этого назад - о пропуске объявляем игрокам, иначе молча. */
    private static final long LATE_MISS_MS = 5 * 60_000L;

    /** Радиус поиска бойцов вокруг центра арены. */
    private static final int SEARCH_RADIUS = 40;

    /** Игрок бьёт не с песка - напоминаем не чаще раза в 3 с. */
    private static final Map<UUID, Long> TOLD_OFF_SAND = new HashMap<>();
    /**
     * TOLD_OFF_SAND holds the last reminder time per player UUID. It lives only in memory, so the
     * throttle starts over after a restart.
     */
    private static final long TELL_EVERY_MS = 3000L;

    /** Окно, для которого уже залогировано «арена не построена» (раз за окно). */
    private static long complainedFor = -1_000_000L;

    /**
     * KILLED comes only from onKilled. FLED comes from tick when the fight time runs out, and
     * STOPPED comes from the stop command.
     */
    private enum Outcome {
        KILLED, FLED, STOPPED
    }

    private DraculaEvent() {
    }

    /** Серверный тик цикла: окна выхода на арену, старт, конец боя, пропуск. */
    public static void tick(MinecraftServer server) {
        // Each call moves the state forward at most one step: it ends an active fight, records a
        // missed window, sends a warning, or tries to spawn.
        HalloweenState state = HalloweenState.get(server);
        long now = System.currentTimeMillis();

        DraculaStage stage = state.draculaStage();
        // A running fight is checked before the season test, so it still ends on time even after
        // the season stops being active.
        if (stage == DraculaStage.ACTIVE) {
            if (now >= state.draculaEndsAt()) end(server, state, Outcome.FLED);
            return;
        }
        // KILLED and FLED are terminal stages for the schedule, so only WAITING and ANNOUNCED look
        // at entry windows.
        if (!HalloweenSeason.active() || (stage != DraculaStage.WAITING && stage != DraculaStage.ANNOUNCED)) return;

        // draculaAttempt counts the slots already used, so the next one is attempt + 1. Once slot
        // 2 is used, slotAt(3) returns 0 and tick returns early.
        int slot = state.draculaAttempt() + 1;
        long at = slotAt(slot);
        if (at <= 0) return; // окно не настроено
        // For example, a slot at time T with draculaMinutes of 60 gives a window that ends at T +
        // 3,600,000 ms.
        long windowEnd = at + windowMs();

        // Players are told only if the window closed at most 5 minutes ago. If the server comes
        // back hours later, the miss is only logged and the slot is used up silently.
        if (now >= windowEnd) {
            // окно прошло без боя - пропуск
            missed(server, state, slot, now - windowEnd <= LATE_MISS_MS);
            return;
        }

        // The window has not opened yet, so this is only a chance to escalate the warning stage.
        if (now < at) {
            warn(server, state, at - now);
            return;
        }

        // Окно открылось - нужна построенная арена
        class_2338 centre = Arena.built(server);
        // complainedFor holds the start of the window already logged, so the warning is logged
        // once per window and not on every tick.
        if (centre == null) {
            // Арены нет - пишем в лог раз за окно и ждём до конца окна
            if (complainedFor != at) {
                complainedFor = at;
                GalaxyMod.LOGGER.warn("Граф Дракула: окно открылось, а арена не построена (/galaxy arena) - ждём до конца окна");
            }
            return;
        }
        // appear also returns false when the arena chunk is not loaded or the entity cannot be
        // created. Each case is retried on every tick until the window closes.
        if (!appear(server, state, slot, windowEnd, false)) {
            // Арена построена, но на ней никого - объявляем раз за окно
            if (state.draculaWarned() < WAITING_SAID) {
                state.setDraculaWarned(WAITING_SAID);
                broadcast(server, class_2561.method_43469("galaxy.dracula.waiting",
                        centre.method_10263(), centre.method_10260(), ExchangeMarket.duration(roundUp(windowEnd - now))));
            }
        }
    }

    /** Анонс выхода Дракулы - за 30 и за 5 минут. */
    private static void warn(MinecraftServer server, HalloweenState state, long left) {
        // Example: 4 minutes left gives stage 2; 45 minutes left gives stage 0, and nothing is
        // said.
        int stage = left <= LAST_WARNING_MS ? 2 : left <= FIRST_WARNING_MS ? 1 : 0;
        // Stages only go up, so each warning goes out at most once per window. If the first tick
        // lands 3 minutes before the window, it jumps straight to stage 2 and the 30-minute
        // warning is never sent.
        if (stage <= state.draculaWarned()) return;

        // Read before the stage is overwritten, so the feed entry is added only for the first
        // warning of the window.
        boolean first = state.draculaWarned() == 0;
        state.setDraculaWarned(stage);
        if (state.draculaStage() == DraculaStage.WAITING)
            state.setDraculaStage(DraculaStage.ANNOUNCED, System.currentTimeMillis());

        class_2338 centre = Arena.built(server);
        // If the arena is not built yet, the location shows as "?" while the warning still goes
        // out.
        class_2561 where = centre == null ? class_2561.method_43470("?")
                : class_2561.method_43469("galaxy.dracula.where", centre.method_10263(), centre.method_10260());
        broadcast(server, class_2561.method_43469("galaxy.dracula.warn", ExchangeMarket.duration(roundUp(left)), where));
        if (first) ServerFeed.add(server, FeedKind.WORLD, "galaxy.feed.dracula_soon");
    }

    /** Окно захода прошло без боя: заход засчитан, ждём следующий или уходим на покой. */
    private static void missed(MinecraftServer server, HalloweenState state, int slot, boolean tellPlayers) {
        // The log reason only tells a missing arena apart from every other cause (nobody came, or
        // the server was down).
        boolean noArena = Arena.built(server) == null;
        GalaxyMod.LOGGER.info("Граф Дракула: заход {} прошёл без боя ({})", slot,
                noArena ? "арена не построена" : "в колизее никого не было или сервер лежал");
        // The slot is marked as used first; nextSlotAfter below depends on this and then looks at
        // the following slot.
        state.setDraculaAttempt(slot);

        // Zero means no slot is left, so the message and rest both choose the final FLED path.
        long retry = nextSlotAfter(state);
        if (tellPlayers) {
            if (noArena)
                ServerFeed.add(server, FeedKind.WORLD, "galaxy.feed.dracula_no_arena");
            broadcast(server, retry > 0
                    ? class_2561.method_43469("galaxy.dracula.missed_retry", ExchangeMarket.duration(roundUp(retry - System.currentTimeMillis())))
                    : class_2561.method_43471("galaxy.dracula.missed"));
        }

        // rest must run after the broadcast, which reads retry and not the stage.
        rest(state, retry > 0);
    }

    /** Покой после захода: ждём следующий заход или уходим (FLED). */
    private static void rest(HalloweenState state, boolean another) {
        // Warnings are cleared so that the next window's 30- and 5-minute announcements can fire
        // again.
        state.setDraculaWarned(0);
        state.setDraculaStage(another ? DraculaStage.WAITING : DraculaStage.FLED, System.currentTimeMillis());
    }

    /** Время захода {@code slot} (1 или 2), 0 если такого окна не настроено. */
    public static long slotAt(int slot) {
        // Slot 2 counts only if it is strictly after slot 1; a retry equal to or earlier than the
        // first slot gives 0. If slot 1 is not set, slot 2 stands alone.
        ZonedDateTime first = HalloweenSeason.draculaAt();
        if (slot == 1) return first == null ? 0 : first.toInstant().toEpochMilli();
        if (slot == 2) {
            ZonedDateTime retry = HalloweenSeason.draculaRetryAt();
            return retry == null || (first != null && !retry.isAfter(first)) ? 0 : retry.toInstant().toEpochMilli();
        }
        return 0;
    }

    /** {@code 0}, если следующего захода больше нет. */
    private static long nextSlotAfter(HalloweenState state) {
        // Relies on draculaAttempt already counting the slot just finished.
        return slotAt(state.draculaAttempt() + 1);
    }

    private static long windowMs() {
        // Example: 45 minutes gives 2,700,000 ms. The value is both the scheduled window length
        // and the length of a forced fight.
        return HalloweenSeason.draculaMinutes() * 60_000L;
    }

    /** Пытается выйти на арену. True - появился; false - пока никого, вернём позже. */
    private static boolean appear(MinecraftServer server, HalloweenState state, int slot, long endsAt, boolean forced) {
        class_3218 world = server.method_30002();
        class_2338 centre = Arena.built(server);
        // The block coordinates are shifted by 4 to get chunk coordinates, so nothing spawns into
        // an unloaded chunk.
        if (centre == null || !world.method_8393(centre.method_10263() >> 4, centre.method_10260() >> 4)) return false;

        // Presence uses Arena.insideGrounds, which is a different test from the Arena.inside sand
        // check that onSand and refusedFromStands use for combat.
        List<class_3222> grounds = world.method_18766(p -> p.method_5805() && !p.method_7325() && Arena.insideGrounds(world, p.method_24515()));
        // A forced start spawns even when nobody is there.
        if (grounds.isEmpty() && !forced) return false;

        CountDraculaEntity count = GalaxyEntities.COUNT_DRACULA.method_5883(world);
        // Every early return happens before any state is written, so a false result leaves
        // HalloweenState unchanged.
        if (count == null) return false;

        // Время старта служит идентификатором боя
        long now = System.currentTimeMillis();
        // The boss and its vampires carry this id through prepare. isCurrent, noteDamage,
        // removeFighters and find compare against it, so mobs left from an older fight are
        // ignored.
        long fightId = now;
        // A forced fight keeps the current stage as its rest stage and leaves draculaAttempt
        // alone, so the schedule is untouched. A scheduled fight uses up its slot here, at spawn
        // time.
        if (forced) state.setDraculaForced(true, state.draculaStage());
        else {
            state.setDraculaForced(false, DraculaStage.WAITING);
            state.setDraculaAttempt(slot);
        }
        // Damage and the raffle flag are reset per fight, so the totals from a previous fight are
        // not carried over.
        state.clearDraculaDamage();
        state.setRaffleDone(false);
        state.setDraculaSpawnedAt(fightId);
        // A scheduled fight ends at the close of the window, not a fixed time after spawning. If
        // players arrive 40 minutes into a 60-minute window, they get a 20-minute fight.
        state.setDraculaEndsAt(endsAt);
        // Switching to ACTIVE is the last state change; from the next tick on, tick only waits for
        // draculaEndsAt.
        state.setDraculaStage(DraculaStage.ACTIVE, now);

        class_2338 stand = centre.method_10084();
        // The boss is centred on the stand block by adding .5 to x and z, and faces in a random
        // direction.
        count.method_5808(stand.method_10263() + .5, stand.method_10264(), stand.method_10260() + .5,
                world.field_9229.method_43057() * 360F, 0);
        count.method_5943(world, world.method_8404(stand), class_3730.field_16467, null);
        // prepare receives the fight id and the players standing on the sand at the moment of
        // spawning.
        count.prepare(fightId, onSand(world));
        world.method_8649(count);
        count.announceArrival(world);

        broadcast(server, class_2561.method_43469("galaxy.dracula.appear",
                class_2561.method_43469("galaxy.dracula.where", centre.method_10263(), centre.method_10260()),
                ExchangeMarket.duration(roundUp(endsAt - now))));
        ServerFeed.add(server, FeedKind.WORLD, "galaxy.feed.dracula_arrived");
        // The health logged is trueMaxHealth, the same figure that the participant threshold and
        // the reward percentages use.
        GalaxyMod.LOGGER.info("Граф Дракула вышел на арену ({}, {}, {}), здоровье {}, до конца {} мин{}",
                stand.method_10263(), stand.method_10264(), stand.method_10260(), (int) count.trueMaxHealth(), (endsAt - now) / 60_000,
                forced ? " - по команде" : ", заход " + slot);
        return true;
    }

    // ─ конец боя ─

    /** Конец боя: ушёл по времени или остановлен командой. Что будет дальше - {@link #settle}. */
    private static void end(MinecraftServer server, HalloweenState state, Outcome how) {
        // Uses the fight id still stored in the state; settle leaves draculaSpawnedAt as it is.
        removeFighters(server, state.draculaSpawnedAt());
        boolean another = settle(state, how);

        // For the retry message, nextSlotAfter works because appear already used this slot, so it
        // points at the next one.
        class_2561 text = how == Outcome.STOPPED ? class_2561.method_43471("galaxy.dracula.stopped")
                : another ? class_2561.method_43469("galaxy.dracula.fled_retry", ExchangeMarket.duration(roundUp(nextSlotAfter(state) - System.currentTimeMillis())))
                : class_2561.method_43471("galaxy.dracula.fled");

        broadcast(server, text);
        // Only a timed-out fight gets a feed entry; a stop by command is only broadcast.
        if (how == Outcome.FLED) ServerFeed.add(server, FeedKind.WORLD, "galaxy.feed.dracula_fled");
        GalaxyMod.LOGGER.info("Граф Дракула ушёл с арены: {}", how);
    }

    /** Закрывает бой в состоянии. True - по расписанию будет ещё заход. */
    private static boolean settle(HalloweenState state, Outcome how) {
        // A large negative sentinel, so the end time of a closed fight is always in the past.
        state.setDraculaEndsAt(-1_000_000L);

        // A forced fight never affects the schedule, not even on a kill. The stage from before it
        // is restored, and a recorded ACTIVE becomes WAITING so that tick does not treat the fight
        // as still running.
        if (state.draculaForced()) {
            // Бой по команде: возвращаем стадию, которая была до него
            DraculaStage rest = state.draculaRestStage();
            state.setDraculaForced(false, DraculaStage.WAITING);
            state.setDraculaStage(rest == DraculaStage.ACTIVE ? DraculaStage.WAITING : rest, System.currentTimeMillis());
            return false;
        }

        // A scheduled kill is terminal: the stage becomes KILLED and, unlike FLED, a remaining
        // slot 2 is not offered.
        if (how == Outcome.KILLED) {
            state.setDraculaStage(DraculaStage.KILLED, System.currentTimeMillis()); // раунд закрыт, второй заход не светит
            return false;
        }

        // A later slot leads back to WAITING; otherwise the boss leaves for good with FLED.
        boolean another = nextSlotAfter(state) > 0;
        rest(state, another);
        return another;
    }

    // ─ смерть ─

    public static void onKilled(class_3218 world, CountDraculaEntity count, @Nullable class_3222 killer) {
        // Called when the boss dies. It rewards only the fight whose id is still current.
        MinecraftServer server = world.method_8503();
        HalloweenState state = HalloweenState.get(server);
        // After this guard the fight is known to be ACTIVE and to match the dying boss's id.
        if (!isCurrent(state, count.fightId())) return; // старый или чужой моб

        // Participants are read from the damage totals before settle moves the stage off ACTIVE;
        // after that, isCurrent rejects any further noteDamage for this fight.
        List<Participant> participants = participants(state, count.trueMaxHealth());
        settle(state, Outcome.KILLED);
        // removeFighters skips bosses that fail its status filter, so this mainly clears the
        // vampires and any other boss copy left from the same fight.
        removeFighters(server, count.fightId());

        // Награды участникам по почте, в списке - доля вклада
        List<String> names = new ArrayList<>();
        for (Participant p : participants) {
            // Example: 150 damage against a max health of 600 shows as "25%". Players under the 1%
            // threshold are not listed, and each figure is rounded, so the shares need not add up
            // to 100.
            names.add(p.name() + " " + Math.round(p.damage() / count.trueMaxHealth() * 100) + "%");
            // Every participant gets the same reward whatever their share: REWARD_COINS hellcoins
            // plus one fang.
            deliver(server, p.id(), MAIL_REWARD, List.of(new class_1799(GalaxyItems.HELLCOIN, REWARD_COINS), new class_1799(GalaxyItems.DRACULA_FANG)));
        }

        String list = String.join(", ", names);
        // The killer name is empty when no player is credited with the final blow.
        String kname = killer == null ? "" : killer.method_7334().getName();
        // With no participants there are no arguments; with no known killer the argument is the
        // list alone; otherwise it is the killer then the list. The same key and arguments go to
        // both the feed and the chat.
        String key = participants.isEmpty() ? "galaxy.feed.dracula_fell_alone"
                : kname.isEmpty() ? "galaxy.feed.dracula_fell_raid"
                : "galaxy.feed.dracula_fell";
        Object[] args = participants.isEmpty() ? new Object[0] : kname.isEmpty() ? new Object[]{list} : new Object[]{kname, list};
        ServerFeed.add(server, FeedKind.WORLD, key, args);
        broadcast(server, class_2561.method_43469(key, args));

        if (!participants.isEmpty())
            broadcast(server, class_2561.method_43469("galaxy.dracula.rewards", REWARD_COINS));

        // SeasonPass gets the same sorted list that passed the threshold.
        SeasonPass.onDraculaKilled(server, participants);

        // Розыгрыш ожерелья, один раз за бой
        if (!state.raffleDone() && !participants.isEmpty()) {
            Participant winner = raffle(participants, world.field_9229);
            state.setRaffleDone(true);
            deliver(server, winner.id(), MAIL_NECKLACE, List.of(new class_1799(GalaxyItems.NECKLACE_VAMPIRE)));
            ServerFeed.add(server, FeedKind.WORLD, "galaxy.feed.dracula_necklace", winner.name());
            broadcast(server, class_2561.method_43469("galaxy.feed.dracula_necklace", winner.name()));
        }

        GalaxyMod.LOGGER.info("Граф Дракула повержен, добил '{}', участники: {}", kname, names);
    }

    /**
     * One player's total damage in the current fight, together with the name stored for them in
     * the state.
     */
    public record Participant(UUID id, String name, double damage) {
    }

    /** Нанёсшие урона >= {@link #PARTICIPANT_SHARE} от maxHealth,
     *  по убыванию вклада. */
    public static List<Participant> participants(HalloweenState state, float maxHealth) {
        // Example: a max health of 600 gives a threshold of 6.0, so 5.9 damage misses out and
        // exactly 6.0 qualifies.
        double need = maxHealth * PARTICIPANT_SHARE;
        List<Participant> out = new ArrayList<>();
        for (Map.Entry<UUID, Double> e : state.draculaDamage().entrySet())
            if (e.getValue() >= need)
                out.add(new Participant(e.getKey(), state.draculaName(e.getKey()), e.getValue()));
        // Sorted by damage, highest first; this fixes the order of the feed list and of the raffle
        // walk.
        out.sort((a, b) -> Double.compare(b.damage(), a.damage()));
        return out;
    }

    /** Розыгрыш с весом по урону: больше вклад - выше шанс. */
    static Participant raffle(List<Participant> participants, class_5819 rng) {
        // Callers must pass a non-empty list, because the fallback below reads the last element.
        double total = 0;
        for (Participant p : participants) total += p.damage();

        // The roll is scaled by the total, and each player takes a slice as wide as their damage.
        // Example: damage 300 and 100, total 400, roll 0.8 gives ticket 320; 320 - 300 = 20 is
        // still at least 0, then 20 - 100 = -80, so the second player wins.
        double ticket = rng.method_43058() * total;
        for (Participant p : participants) {
            ticket -= p.damage();
            if (ticket < 0) return p;
        }
        // Reached only if floating-point sums leave the ticket at 0 or above after the last
        // subtraction.
        return participants.get(participants.size() - 1); // на случай погрешности округления
    }

    // ─ почта ─

    /** Онлайн - сразу через {@link RewardMail}, иначе в почтовое хранилище
     *  посылками по 3 предмета. */
    private static void deliver(MinecraftServer server, UUID player, String source, List<class_1799> rewards) {
        // A player online is sent the whole list in one RewardMail.send call.
        class_3222 online = server.method_3760().method_14602(player);
        if (online != null) {
            RewardMail.send(online, source, rewards);
            return;
        }
        MailStorage storage = MailStorage.get(server);
        // All parcels from one delivery get the same timestamp.
        long now = System.currentTimeMillis();
        // Rewards are split into parcels of at most three stacks. For example, 2 stacks make one
        // parcel and 4 stacks make two parcels (3 + 1).
        for (int i = 0; i < rewards.size(); i += 3) {
            List<class_1799> part = new ArrayList<>();
            // Each stack goes through method_7972 into the new parcel list, not the caller's stack
            // object.
            for (class_1799 s : rewards.subList(i, Math.min(rewards.size(), i + 3))) part.add(s.method_7972());
            storage.add(player, new Parcel(RewardMail.SERVER, source, part, now));
        }
    }

    // ─ уборка ─

    /** Убирает графа и вампиров боя {@code fightId} вокруг центра арены. */
    private static void removeFighters(MinecraftServer server, long fightId) {
        class_3218 world = server.method_30002();
        class_2338 centre = Arena.built(server);
        // Does nothing if the arena is missing or its chunk is unloaded, so fighters there stay
        // until a later call finds them.
        if (centre == null || !world.method_8393(centre.method_10263() >> 4, centre.method_10260() >> 4)) return;

        // The search box reaches 40 blocks out horizontally and 24 blocks vertically from the
        // arena centre.
        class_238 box = new class_238(centre).method_1009(SEARCH_RADIUS, 24, SEARCH_RADIUS);
        for (CountDraculaEntity boss : world.method_18023(GalaxyEntities.COUNT_DRACULA, box, e -> e.fightId() == fightId && !e.method_29504()))
            boss.vanish();
        // Vampires are matched only by fight id, with no extra status filter like the boss has.
        for (DraculaVampireEntity v : world.method_18023(GalaxyEntities.DRACULA_VAMPIRE, box, e -> e.fightId() == fightId))
            v.vanish();
    }

    // ─ команды ─

    /** {@code /galaxy dracula start}: выйти немедленно, без оглядки на расписание. */
    public static class_2561 start(MinecraftServer server) {
        // The checks repeat appear's own conditions first, so the admin gets a specific reason
        // instead of a bare failure.
        HalloweenState state = HalloweenState.get(server);
        if (state.draculaStage() == DraculaStage.ACTIVE)
            return class_2561.method_43470("Граф уже на арене - сначала /galaxy dracula stop");
        class_2338 centre = Arena.built(server);
        if (centre == null) return class_2561.method_43470("Арена не построена - /galaxy arena");
        if (!server.method_30002().method_8393(centre.method_10263() >> 4, centre.method_10260() >> 4))
            return class_2561.method_43470("Чанк арены не прогружен - подойди к ней");

        long now = System.currentTimeMillis();
        // Slot 0 is ignored because forced mode skips setDraculaAttempt. The fight lasts one
        // window length from now.
        if (!appear(server, state, 0, now + windowMs(), true)) return class_2561.method_43470("Граф не вышел - смотри лог сервера");
        return class_2561.method_43470("Граф Дракула на арене: бой на " + HalloweenSeason.draculaMinutes() + " мин, по команде - расписание не тронуто");
    }

    /** {@code /galaxy dracula stop}: убрать графа без боя. */
    public static class_2561 stop(MinecraftServer server) {
        HalloweenState state = HalloweenState.get(server);
        // Only an ACTIVE fight can be stopped; the reply shows the stage that settle has restored.
        if (state.draculaStage() != DraculaStage.ACTIVE) return class_2561.method_43470("Боя нет: стадия " + state.draculaStage());
        end(server, state, Outcome.STOPPED);
        return class_2561.method_43470("Бой остановлен, стадия теперь " + state.draculaStage());
    }

    /**
     * Builds a text report of stage, attempts, both slots (in Kyiv time), the arena, and the live
     * fight with per-player damage.
     */
    public static String status(MinecraftServer server) {
        HalloweenState state = HalloweenState.get(server);
        long now = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder("Граф Дракула: стадия ").append(state.draculaStage())
                .append(state.draculaForced() ? " (бой по команде, потом " + state.draculaRestStage() + ")" : "")
                .append(", заходов было ").append(state.draculaAttempt())
                .append(", сезон ").append(HalloweenSeason.active() ? "идёт" : "не идёт");
        // Only slots 1 and 2 are shown, matching the slots slotAt accepts; 0 prints as "нет".
        for (int slot = 1; slot <= 2; ++slot) {
            long at = slotAt(slot);
            sb.append("\n  заход ").append(slot).append(": ").append(at <= 0 ? "нет"
                    : Instant.ofEpochMilli(at).atZone(HalloweenSeason.KYIV).toLocalDateTime() + " Киев"
                    + ", " + (at > now ? "через " + (at - now) / 60_000 + " мин" : "прошёл"));
        }
        class_2338 centre = Arena.built(server);
        sb.append("\n  арена: ").append(centre == null ? "не построена" : centre.method_10263() + " " + centre.method_10264() + " " + centre.method_10260()
                + (server.method_30002().method_8393(centre.method_10263() >> 4, centre.method_10260() >> 4) ? ", прогружена" : ", не прогружена"));

        // Fight details are added only while ACTIVE; the remaining minutes are floored and never
        // negative.
        if (state.draculaStage() == DraculaStage.ACTIVE) {
            sb.append("\n  бой ").append(state.draculaSpawnedAt())
                    .append(", до конца ").append(Math.max(0, state.draculaEndsAt() - now) / 60_000).append(" мин");
            // A null result only means no matching boss was found in the box, for example because
            // the chunk is not loaded.
            CountDraculaEntity boss = find(server, state.draculaSpawnedAt());
            sb.append(boss == null ? ", Граф не найден (чанк выгружен?)"
                    : ", здоровье " + (int) boss.trueHealth() + " / " + (int) boss.trueMaxHealth() + ", " + boss.phaseText());
            for (Map.Entry<UUID, Double> e : state.draculaDamage().entrySet())
                sb.append("\n    ").append(state.draculaName(e.getKey())).append(": ").append(Math.round(e.getValue()));
        }
        return sb.toString();
    }

    /**
     * Returns the first boss in the arena box carrying this fight id; null if the arena is
     * missing, its chunk is unloaded, or nothing matches.
     */
    @Nullable
    private static CountDraculaEntity find(MinecraftServer server, long fightId) {
        class_3218 world = server.method_30002();
        class_2338 centre = Arena.built(server);
        if (centre == null || !world.method_8393(centre.method_10263() >> 4, centre.method_10260() >> 4)) return null;
        List<CountDraculaEntity> found = world.method_18023(GalaxyEntities.COUNT_DRACULA,
                new class_238(centre).method_1009(SEARCH_RADIUS, 24, SEARCH_RADIUS), e -> e.fightId() == fightId);
        return found.isEmpty() ? null : found.get(0);
    }

    // ─ встреча бойца ─

    /** Идёт ли сейчас бой. */
    public static boolean fightActive(MinecraftServer server) {
        // Null-safe: with no server there is no fight.
        return server != null && HalloweenState.get(server).draculaStage() == DraculaStage.ACTIVE;
    }

    /** Идёт ли <i>именно этот</i> бой. */
    public static boolean isCurrent(MinecraftServer server, long fightId) {
        // Public wrapper for entity code that has a server and a fight id.
        return server != null && isCurrent(HalloweenState.get(server), fightId);
    }

    /** Живёт ли на арене бой с таким идентификатором. */
    private static boolean isCurrent(HalloweenState state, long fightId) {
        // Both the stage and the id must match; a boss from an earlier fight has a different spawn
        // time and fails here.
        return state.draculaStage() == DraculaStage.ACTIVE && state.draculaSpawnedAt() == fightId;
    }

    /** Живые игроки на песке арены, кроме наблюдателей и творческого режима. */
    public static List<class_3222> onSand(class_3218 world) {
        // Uses the narrower Arena.inside sand test, not the grounds test used in appear.
        return world.method_18766(p -> p.method_5805() && !p.method_7325() && !p.method_7337() && Arena.inside(world, p.method_24515()));
    }

    /** Игрок за уроном: сам или хозяин прирученного. */
    @Nullable
    public static class_3222 player(class_1282 source) {
        // The attacker is credited either directly or through the owner of a tamed attacker;
        // anything else gives null.
        class_1297 killer = source.method_5529();
        if (killer instanceof class_3222 p) return p;
        if (killer instanceof class_6025 tamable && tamable.method_35057() instanceof class_3222 p) return p;
        return null;
    }

    /** Удар игрока не с песка арены отклоняется (true); напоминание -
     *  не чаще раза в {@link #TELL_EVERY_MS}. */
    public static boolean refusedFromStands(class_1282 source, class_3218 world) {
        // Damage not credited to a player, or from a player standing on the sand, is allowed
        // through.
        class_3222 player = player(source);
        if (player == null || Arena.inside(world, player.method_24515())) return false;

        long now = System.currentTimeMillis();
        Long told = TOLD_OFF_SAND.get(player.method_5667());
        // Example: a hit at 0 ms triggers the reminder, one at 2,000 ms stays silent, and one at
        // 3,000 ms triggers it again.
        if (told == null || now - told >= TELL_EVERY_MS) {
            TOLD_OFF_SAND.put(player.method_5667(), now);
            player.method_7353(class_2561.method_43471("galaxy.dracula.off_sand"), true);
        }
        // The hit is refused whether or not a reminder was shown.
        return true;
    }

    /** Сбрасывает накопленный вклад. */
    public static void restartScore(MinecraftServer server) {
        HalloweenState state = HalloweenState.get(server);
        // The damage map is cleared only when it has entries.
        if (!state.draculaDamage().isEmpty()) state.clearDraculaDamage();
    }

    /** Пишет вклад игрока, если бой всё ещё текущий. */
    public static void noteDamage(MinecraftServer server, long fightId, class_3222 player, float damage) {
        // Damage reported under a stale fight id, or after settle has left ACTIVE, is dropped.
        HalloweenState state = HalloweenState.get(server);
        if (isCurrent(state, fightId))
            state.addDraculaDamage(player.method_5667(), player.method_7334().getName(), damage);
    }

    // ─ расписание ─

    public static void schedule(MinecraftServer server, long now, List<EventSchedule.Upcoming> out) {
        // Adds the season entry first, then the Dracula entry, to the caller's list.
        season(now, out);
        count(server, now, out);
    }

    /** Сезон хэллоуина: идёт или скоро начнётся. */
    private static void season(long now, List<EventSchedule.Upcoming> out) {
        LocalDate first = HalloweenSeason.start();
        LocalDate last = HalloweenSeason.end();
        if (first == null || last == null) return;
        // The season ends at midnight Kyiv time at the start of the day after its last date.
        long endsAt = last.plusDays(1).atStartOfDay(HalloweenSeason.KYIV).toInstant().toEpochMilli();

        if (HalloweenSeason.active()) {
            // With no days left, the live entry is given an end of 0 instead of endsAt.
            boolean running = HalloweenSeason.daysLeft() > 0;
            out.add(new EventSchedule.Upcoming("halloween", "live", now, running ? endsAt : 0, "", 0, 0, 0));
            return;
        }
        long startsAt = first.atStartOfDay(HalloweenSeason.KYIV).toInstant().toEpochMilli();
        // Listed as "soon" only if the start is still ahead and the first day is itself a season
        // day.
        if (startsAt > now && HalloweenSeason.activeOn(first))
            out.add(new EventSchedule.Upcoming("halloween", "soon", startsAt, endsAt, "", 0, 0, 0));
    }

    /** Идущий бой или ближайший заход Графа. Арены нет - и объявлять нечего. */
    private static void count(MinecraftServer server, long now, List<EventSchedule.Upcoming> out) {
        class_2338 centre = Arena.built(server);
        // Without a built arena there is nowhere to point players, so no Dracula entry is added.
        if (centre == null) return;

        HalloweenState state = HalloweenState.get(server);
        DraculaStage dracula = state.draculaStage();
        // A running fight is reported live until draculaEndsAt, with the arena's x and z.
        if (dracula == DraculaStage.ACTIVE) {
            out.add(new EventSchedule.Upcoming("dracula", "live", now, state.draculaEndsAt(), "",
                    centre.method_10263(), centre.method_10260(), 0));
            return;
        }

        // Terminal stages (KILLED, FLED) have no upcoming entry.
        if (dracula != DraculaStage.WAITING && dracula != DraculaStage.ANNOUNCED) return;

        long entryAt = slotAt(state.draculaAttempt() + 1);
        long windowEnds = entryAt + windowMs();
        // Skipped if no slot remains, the window has already closed, or the entry date in Kyiv is
        // not a season day.
        if (entryAt <= 0 || windowEnds <= now
                || !HalloweenSeason.activeOn(Instant.ofEpochMilli(entryAt).atZone(HalloweenSeason.KYIV).toLocalDate()))
            return;
        // Before the window opens the entry is "soon" from entryAt; once it is open it is "live"
        // from now, and both end when the window closes.
        boolean entry = entryAt > now;
        out.add(entry
                ? new EventSchedule.Upcoming("dracula", "soon", entryAt, windowEnds, "", centre.method_10263(), centre.method_10260(), 0)
                : new EventSchedule.Upcoming("dracula", "live", now, windowEnds, "", centre.method_10263(), centre.method_10260(), 0));
    }

    private static void broadcast(MinecraftServer server, class_2561 text) {
        // Every broadcast is sent to all players through the player list, with one fixed class_124
        // formatting and false as the second argument.
        server.method_3760().method_43514(text.method_27661().method_27692(class_124.field_1079), false);
    }

    /** Округляет вверх до целой минуты, отрицательное - в 0. */
    private static long roundUp(long ms) {
        // Examples: 1 ms becomes 60,000; 60,000 stays 60,000; 61,000 becomes 120,000; a negative
        // value becomes 0. This means a countdown never shows zero while time still remains.
        return (Math.max(0, ms) + 59_999) / 60_000 * 60_000;
    }

    /** Дым, летучие мыши и звук вокруг сущности. */
    public static void puff(class_3218 world, class_1297 mob) {
        // Twenty smoke particles are spread over the mob's size, then eight bat particles in a
        // fixed 0.6 spread, then one sound at the mob's position.
        world.method_14199(class_2398.field_11237, mob.method_23317(), mob.method_23323(.5), mob.method_23321(),
                20, mob.method_17681() * .5, mob.method_17682() * .3, mob.method_17681() * .5, .02);
        world.method_14199(GalaxyParticles.BAT, mob.method_23317(), mob.method_23323(.6), mob.method_23321(),
                8, .6, .6, .6, .05);
        world.method_8396(null, mob.method_24515(), class_3417.field_14610, class_3419.field_15251, 1f, .7f);
    }
}
