/*
 * Keeps the client's copy of the Forbes leaderboard. update reads one compound tag: the "top" and
 * "clans" lists become immutable lists of records, the scalar totals are copied into static
 * fields, and the "week" compound goes through parseWeek. The getters return whatever the last
 * update stored. clear empties the lists, zeroes the counters, restores Week.NONE and lowers the
 * received flag until the next packet arrives.
 */
package ru.pelrabex.galaxy.client;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2487;
import net.minecraft.class_2499;

/** Клиентское зеркало лейдерборда Форбса. */
@Environment(EnvType.CLIENT)
public final class ForbesClientState {

    /** Строка лейдерборда Форбса. {@code me} — это строка клиентского игрока. */
    @Environment(EnvType.CLIENT)
    public record Row(String name, int gold, double exchange, double items, double total, double delta, boolean me) {}

    /** Строка топа клана. {@code me} — это текущий клан игрока. */
    @Environment(EnvType.CLIENT)
    public record ClanRow(String name, String tag, int members, int size, double total, double delta, boolean me) {}

    /** Одна строка номинации: имя, счёт и признак своей строки. */
    @Environment(EnvType.CLIENT)
    public record WeekRow(String name, long score, boolean me) {}

    /** Номинация: лидеры, своё значение и место. */
    @Environment(EnvType.CLIENT)
    public record Nomination(String kind, List<WeekRow> top, long mine, int place) {}

    /** Итоги недели. {@link #NONE} — недели ещё не было. */
    @Environment(EnvType.CLIENT)
    public record Week(long endsAt, double prize, List<Nomination> nominations, String clan, long clanBlocks) {
        /**
         * parseWeek, clear and the initial value all use this one instance, so callers can test
         * week() == Week.NONE to see that no week has been reported.
         */
        public static final Week NONE = new Week(0, 0, List.of(), "", 0);
    }

    private static Week week = Week.NONE;

    /** Пришёл ли уже хотя бы один пакет. */
    private static boolean received = false;
    /**
     * Each update swaps in a fresh immutable list instead of changing this one, so a list a caller
     * got from top() is never altered by later packets.
     */
    private static List<Row> top = List.of();
    private static List<ClanRow> clans = List.of();
    private static int place = 0;
    private static double myTotal = 0;
    private static int counted = 0;
    private static double rate = 0;

    private ForbesClientState() {}

    /**
     * Each call replaces all parsed lists and values instead of merging them into the previous
     * ones, so anything missing from a packet is lost.
     */
    public static void update(class_2487 tag) {
        List<Row> parsed = new ArrayList<>();
        // Type id 10 requests a list of compound tags, which matches the per-row compound reads
        // below.
        class_2499 list = tag.method_10554("top", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 row = list.method_10602(i);
            parsed.add(new Row(row.method_10558("name"), row.method_10550("gold"), row.method_10574("exchange"),
                    row.method_10574("items"), row.method_10574("total"), row.method_10574("delta"),
                    row.method_10577("me")));
        }
        top = List.copyOf(parsed);
        List<ClanRow> clanList = new ArrayList<>();
        class_2499 wire = tag.method_10554("clans", 10);
        for (int i = 0; i < wire.size(); i++) {
            class_2487 row = wire.method_10602(i);
            clanList.add(new ClanRow(row.method_10558("name"), row.method_10558("tag"), row.method_10550("members"),
                    row.method_10550("size"), row.method_10574("total"), row.method_10574("delta"),
                    row.method_10577("me")));
        }
        clans = List.copyOf(clanList);
        place = tag.method_10550("place");
        myTotal = tag.method_10574("myTotal");
        counted = tag.method_10550("counted");
        rate = tag.method_10574("rate");
        // Пустой компаунд `week` — недели ещё не было.
        week = parseWeek(tag.method_10562("week"));
        // The flag is raised only after every field has been assigned, so received() stays false
        // until a packet has been fully parsed.
        received = true;
    }

    private static Week parseWeek(class_2487 tag) {
        // An empty compound returns the shared NONE instead of a week with zero fields, which
        // keeps the identity check on NONE working.
        if (tag.method_33133()) return Week.NONE;
        List<Nomination> nominations = new ArrayList<>();
        class_2499 noms = tag.method_10554("noms", 10);
        for (int i = 0; i < noms.size(); i++) {
            class_2487 nom = noms.method_10602(i);
            // This local list shadows the static top field; its rows belong to the current
            // nomination, not to the leaderboard.
            List<WeekRow> top = new ArrayList<>();
            class_2499 rows = nom.method_10554("top", 10);
            for (int j = 0; j < rows.size(); j++) {
                class_2487 row = rows.method_10602(j);
                top.add(new WeekRow(row.method_10558("name"), row.method_10537("score"), row.method_10577("me")));
            }
            // Each nomination's rows are frozen here, and the outer nominations list is frozen
            // again when the Week is built, so a Week never changes after parsing.
            nominations.add(new Nomination(nom.method_10558("kind"), List.copyOf(top),
                    nom.method_10537("mine"), nom.method_10550("place")));
        }
        return new Week(tag.method_10537("endsAt"), tag.method_10574("prize"), List.copyOf(nominations),
                tag.method_10558("clan"), tag.method_10537("clanBlocks"));
    }

    public static Week week() {
        return week;
    }

    public static void clear() {
        received = false;
        top = List.of();
        clans = List.of();
        place = 0;
        myTotal = 0;
        counted = 0;
        week = Week.NONE;
    }

    public static boolean received() {
        return received;
    }

    public static List<Row> top() {
        return top;
    }

    public static List<ClanRow> clans() {
        return clans;
    }

    public static int place() {
        return place;
    }

    public static double myTotal() {
        return myTotal;
    }

    public static int counted() {
        return counted;
    }

    public static double rate() {
        return rate;
    }
}
