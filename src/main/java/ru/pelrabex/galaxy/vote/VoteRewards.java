/*
 * Keeps per-player vote tallies in an object saved with the world and turns each counted vote into
 * a payout. award is the entry point. It rejects a repeat from the same list within six hours and
 * bumps the total. It then either pays the online player at once and announces the vote, or queues
 * it in pending until greet runs for that player. pay turns votes into exchange currency, plus
 * gold for each total that lands on a multiple of the configured step. All maps use the
 * lower-cased nick, and method_75 and fromNbt carry the four maps to and from a tag.
 */
package ru.pelrabex.galaxy.vote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.site.GoldLedger;

/**
 * Счётчики голосов и награды за них, хранятся в данных мира.
 */
public class VoteRewards extends class_18 {
    /**
     * get passes this name together with TYPE, and the stored tallies are looked up by it.
     */
    private static final String KEY = "galaxy_votes";
    /** Через сколько часов голос с того же листа снова засчитывается. */
    private static final int REPEAT_HOURS = 6;

    /**
     * Pairs the empty constructor with fromNbt, so get can either start a new tally or rebuild one
     * from a tag.
     */
    private static final class_18.class_8645<VoteRewards> TYPE =
            new class_18.class_8645<>(VoteRewards::new, VoteRewards::fromNbt, class_4284.field_45077);

    /** ник => сколько всего проголосовал. */
    private final Map<String, Integer> counts = new LinkedHashMap<>();
    /** ник => сколько голосов ждёт его следующего входа. */
    private final Map<String, Integer> pending = new HashMap<>();
    /** «ник|лист» => когда последний раз засчитан голос с этого листа. */
    private final Map<String, Long> last = new HashMap<>();
    /** ник => когда последний раз голосовал где-либо; по нему работает напоминание. */
    private final Map<String, Long> lastVote = new HashMap<>();

    public static VoteRewards get(MinecraftServer server) {
        // Returns the instance held under KEY in the storage reached through method_30002, and
        // TYPE tells it how to create or load one.
        return server.method_30002().method_17983().method_17924(TYPE, KEY);
    }

    /** Напоминает проголосовать всем, кто не голосовал последние 20 часов. */
    public void remind(MinecraftServer server) {
        long now = System.currentTimeMillis();
        for (class_3222 player : server.method_3760().method_14571()) {
            Long at = lastVote.get(player.method_7334().getName().toLowerCase(Locale.ROOT));
            // 72000000 ms is 20 × 3600 × 1000, or 20 h. A player with no recorded vote, or whose
            // last vote is at least that old, gets the message. The lookup uses the lower-cased
            // profile name, which matches the keys award writes.
            if (at != null && now - at < 72000000L) continue;
            player.method_7353(
                    class_2561.method_43471("galaxy.vote.remind").method_27692(class_124.field_1075), false);
        }
    }

    /**
     * Returns up to how entries, highest count first. The sort is stable, so ties keep the
     * iteration order of counts. The result is a view over a fresh copy, so counts itself is never
     * reordered. how must not be negative, or subList throws.
     */
    public List<Map.Entry<String, Integer>> top(int how) {
        List<Map.Entry<String, Integer>> list = new ArrayList<>(counts.entrySet());
        list.sort((a, b) -> Integer.compare(b.getValue(), a.getValue()));
        return list.subList(0, Math.min(how, list.size()));
    }

    public int votes(String nick) {
        // Case-insensitive lookup that gives 0 for a nick that never voted.
        return counts.getOrDefault(nick.toLowerCase(Locale.ROOT), 0);
    }

    /** Зачислить голос. */
    public void award(MinecraftServer server, String nick, String service) {
        String key = nick.toLowerCase(Locale.ROOT);
        long now = System.currentTimeMillis();
        // This is 6 × 1000 × 60 × 60 = 21,600,000 ms, and the 1000L makes the product a long.
        long repeat = REPEAT_HOURS * 1000L * 60 * 60;

        // Повторный голос с того же листа раньше срока не засчитывается.
        Long seen = last.get(key + "|" + service.toLowerCase(Locale.ROOT));
        // The cooldown is per nick and per list. Votes from two lists within six hours both count,
        // but a second vote from the same list counts only after the window.
        if (seen != null && now - seen < repeat) {
            GalaxyMod.LOGGER.info("[голоса] {} с {} - повтор, не считаю", nick, service);
            return;
        }
        // Timestamps change only for counted votes, so a rejected repeat does not restart the
        // six-hour window.
        last.put(key + "|" + service.toLowerCase(Locale.ROOT), now);
        lastVote.put(key, now);
        // merge returns the new total, for example 4 if the nick had 3, and pay uses that total to
        // decide gold.
        int total = counts.merge(key, 1, Integer::sum);
        method_80();
        GalaxyMod.LOGGER.info("[голоса] {} проголосовал на {} (всего {})", nick, service, total);

        class_3222 online = server.method_3760().method_14566(nick);
        // When the player is offline, the vote still counts now but its reward waits in pending.
        // Several such votes add up and are paid together by greet, and none of them is announced.
        if (online == null) {
            pending.merge(key, 1, Integer::sum);
            method_80();
            return;
        }
        pay(online, 1, total);
        announce(server, nick, service);
    }

    /** При входе выплачивает голоса, накопленные, пока игрока не было. */
    public void greet(class_3222 player) {
        String key = player.method_7334().getName().toLowerCase(Locale.ROOT);
        // remove empties the queue before paying, so a second greet for the same player pays
        // nothing.
        Integer waiting = pending.remove(key);
        if (waiting == null || waiting <= 0) return;
        method_80();
        // Итог берём из общего счётчика.
        pay(player, waiting, counts.getOrDefault(key, waiting));
    }

    /**
     * votes is how many votes this payout covers and total is the running count after them. Money
     * grows linearly with votes, while gold depends on which totals were reached.
     */
    private void pay(class_3222 player, int votes, int total) {
        GalaxyConfig cfg = GalaxyConfig.get();
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        double money = cfg.voteMoney * votes;
        state.addExchangeCurrency(money);

        // Золото за каждый N-й голос по общему счётчику.
        int gold = 0;
        // Clamping every to at least 1 avoids a modulo by zero, and a negative voteGold adds
        // nothing.
        int every = Math.max(1, cfg.voteGoldEvery);
        // Checks each total reached by these votes. With every = 5, total = 10 and votes = 3, i
        // runs 8, 9, 10 and only 10 earns voteGold, so one batch of pending votes can earn gold
        // several times.
        for (int i = total - votes + 1; i <= total; i++) {
            if (i % every == 0) gold += Math.max(0, cfg.voteGold);
        }
        if (gold > 0) {
            state.setGold(state.gold() + gold);
            GoldLedger.note(player, gold, "голосование");
        }
        // Sent after both currency and gold are updated, so one sync covers both changes.
        GalaxyNetworking.sendSync(player);

        // money is cast to int for the message, which drops any fraction. Without gold, the second
        // argument is the number of votes until the next gold step, for example every = 5 and
        // total = 7 gives 5 − 2 = 3.
        player.method_7353(gold > 0
                ? class_2561.method_43469("galaxy.vote.thanks_gold", (int) money,
                        gold).method_27692(class_124.field_1065)
                : class_2561.method_43469("galaxy.vote.thanks", (int) money, every - total % every).method_27692(class_124.field_1060), false);
    }

    private static void announce(MinecraftServer server, String nick, String service) {
        // Nothing is broadcast when voteAnnounce is off. Nick and service arrive from the network,
        // so both pass through plain first.
        if (!GalaxyConfig.get().voteAnnounce) return;
        server.method_3760().method_43514(
                class_2561.method_43469("galaxy.vote.announce", plain(nick), plain(service)).method_27692(class_124.field_1075), false);
    }

    /** Убирает коды форматирования и управляющие символы, обрезает до 24 символов. */
    private static String plain(String s) {
        // Drops '§' and every character below 32, and stops once 24 characters have been kept; for
        // example "Bo\nb" becomes "Bob".
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length() && out.length() < 24; i++) {
            char ch = s.charAt(i);
            if (ch != '§' && ch >= 32) out.append(ch);
        }
        return out.toString();
    }

    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 provider) {
        // Each map goes into its own sub-tag under the name fromNbt reads back. counts and pending
        // are stored as ints, last and lastVote as longs.
        class_2487 counts_ = new class_2487();
        counts.forEach(counts_::method_10569);
        tag.method_10566("counts", counts_);
        class_2487 pending_ = new class_2487();
        pending.forEach(pending_::method_10569);
        tag.method_10566("pending", pending_);
        class_2487 last_ = new class_2487();
        last.forEach(last_::method_10544);
        tag.method_10566("last", last_);
        class_2487 lastVote_ = new class_2487();
        lastVote.forEach(lastVote_::method_10544);
        tag.method_10566("lastVote", lastVote_);
        return tag;
    }

    /**
     * Builds a fresh object and refills the four maps. The value types must match what method_75
     * writes: int for counts and pending, long for the timestamps.
     */
    private static VoteRewards fromNbt(class_2487 tag, class_7225.class_7874 provider) {
        VoteRewards data = new VoteRewards();
        class_2487 counts_ = tag.method_10562("counts");
        for (String key : counts_.method_10541()) data.counts.put(key, counts_.method_10550(key));
        class_2487 pending_ = tag.method_10562("pending");
        for (String key : pending_.method_10541()) data.pending.put(key, pending_.method_10550(key));
        class_2487 last_ = tag.method_10562("last");
        for (String key : last_.method_10541()) data.last.put(key, last_.method_10537(key));
        class_2487 lastVote_ = tag.method_10562("lastVote");
        for (String key : lastVote_.method_10541()) data.lastVote.put(key, lastVote_.method_10537(key));
        return data;
    }
}
