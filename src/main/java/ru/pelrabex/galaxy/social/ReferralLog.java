/*
 * Keeps three maps in one world-data object: recent IP addresses per player, referral Entries
 * keyed by guest UUID, and leftover signup cents per host. Mentors fetches it through get(); the
 * mutators noteIp, entryFor, changed and takeSignupTicket each call method_80 after their change.
 * method_75 writes all three maps to NBT and fromNbt rebuilds them. Entry fields are public and
 * mutable, so code that edits one directly has to call changed() to stamp updatedAt and invoke
 * method_80.
 */
package ru.pelrabex.galaxy.social;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_3222;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

/**
 * Журнал рефералов и IP-адресов игроков; хранится в данных мира.
 */
public final class ReferralLog extends class_18 {
    /**
     * Name under which get() looks up this data; a different name would not find data saved under
     * this one.
     */
    private static final String KEY = "galaxy_referrals";
    /** Сколько адресов помнится на игрока - при переполнении выкидывается самый старый. */
    private static final int IPS_KEPT = 10;

    /** Статус реферала; неизвестное значение читается как WAITING. */
    public enum Status {
        WAITING, APPROVED, DENIED, PAID;

        /**
         * valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
         * null; both fall back to WAITING, so an empty status read from NBT loads as WAITING.
         */
        static Status parse(String text) {
            try {
                return valueOf(text);
            } catch (IllegalArgumentException | NullPointerException unknown) {
                return WAITING;
            }
        }
    }

    /** Запись о приглашённом игроке (госте) и пригласившем (хозяине). */
    public static final class Entry {
        public final UUID guest;
        public String guestNick;
        public UUID host;
        public String hostNick;
        public long invitedAt;
        public String guestIp = "";
        public String hostIp = "";
        public Status status = Status.WAITING;
        public long updatedAt;
        public String shared = "";
        public boolean closedAtLevel;
        public boolean signupPaid;

        Entry(UUID guest) {
            this.guest = guest;
        }
    }

    /**
     * Pairs the no-argument constructor, used when nothing is stored yet, with fromNbt for
     * loading.
     */
    private static final class_18.class_8645<ReferralLog> TYPE =
            new class_18.class_8645<>(ReferralLog::new, ReferralLog::fromNbt, class_4284.field_45077);

    /**
     * Per-player address history in insertion order, oldest first; noteIp keeps the newest at the
     * end.
     */
    private final Map<UUID, LinkedHashSet<String>> ips = new LinkedHashMap<>();
    private final Map<UUID, Entry> entries = new LinkedHashMap<>();
    /** Остаток центов, не набравший целой единицы, - по хозяевам. */
    private final Map<UUID, Integer> signupCarry = new LinkedHashMap<>();

    /**
     * Добавить центы к остатку хозяина и забрать целые единицы (по 100 центов).
     */
    public int takeSignupTicket(UUID host, int cents) {
        // Example: a carry of 70 plus 55 cents makes 125, returning 1 unit and keeping 25;
        // negative cents count as 0, so they never reduce the carry.
        int total = signupCarry.getOrDefault(host, 0) + Math.max(0, cents);
        int out = total / 100;
        signupCarry.put(host, total - out * 100);
        method_80();
        return out;
    }

    public static ReferralLog get(MinecraftServer server) {
        // Looks the data up by KEY in the storage reached from method_30002(), with TYPE supplying
        // creation and loading.
        return server.method_30002().method_17983().method_17924(TYPE, KEY);
    }

    public static String addressOf(class_3222 player) {
        // Returns "" when there is no connection or the remote address is not an IP socket; noteIp
        // ignores "", so such players leave no history.
        SocketAddress from = player.field_13987 == null
                ? null : player.field_13987.method_48107();
        return from instanceof InetSocketAddress inet && inet.getAddress() != null
                ? inet.getAddress().getHostAddress()
                : "";
    }

    public void noteIp(UUID player, String ip) {
        if (player == null || ip == null || ip.isEmpty()) {
            return;
        }

        LinkedHashSet<String> seen = ips.computeIfAbsent(player, id -> new LinkedHashSet<>());
        // Removing before adding moves a repeated address to the end, marking it as the newest.
        seen.remove(ip);
        seen.add(ip);
        // Trims from the front, where the oldest entries are: with 10 stored, adding a new address
        // drops the first one inserted.
        while (seen.size() > IPS_KEPT) {
            seen.remove(seen.iterator().next());
        }
        method_80();
    }

    public List<String> ipsOf(UUID player) {
        Set<String> seen = player == null ? null : ips.get(player);
        // Returns a copy, so callers can change the list without touching the stored history.
        return seen == null ? List.of() : new ArrayList<>(seen);
    }

    /**
     * The result follows a's history order; it is empty when either id is null or b has no
     * history.
     */
    public List<String> shared(UUID a, UUID b) {
        List<String> out = new ArrayList<>();
        if (a == null || b == null) {
            return out;
        }

        Set<String> other = ips.get(b);
        if (other == null) {
            return out;
        }
        for (String ip : ipsOf(a)) {
            if (other.contains(ip)) {
                out.add(ip);
            }
        }
        return out;
    }

    public Entry entry(UUID guest) {
        return guest == null ? null : entries.get(guest);
    }

    public Entry entryFor(UUID guest, String guestNick) {
        // Creates a blank WAITING Entry for an unseen guest. A null or empty nick keeps any nick
        // already stored, and method_80 runs even when nothing changed.
        Entry entry = entries.computeIfAbsent(guest, Entry::new);
        if (guestNick != null && !guestNick.isEmpty()) {
            entry.guestNick = guestNick;
        }
        method_80();
        return entry;
    }

    public void changed(Entry entry) {
        entry.updatedAt = System.currentTimeMillis();
        method_80();
    }

    /** Новые сверху. */
    public List<Entry> all() {
        List<Entry> out = new ArrayList<>(entries.values());
        // Newest first by the later of updatedAt and invitedAt: an entry invited at 100 and
        // updated at 500 sorts above one invited at 300 and never updated.
        out.sort((x, y) -> Long.compare(
                Math.max(y.updatedAt, y.invitedAt),
                Math.max(x.updatedAt, x.invitedAt)));
        return out;
    }

    /** Поиск записи по нику гостя без учёта регистра. */
    public Entry byGuestNick(String nick) {
        if (nick == null) {
            return null;
        }
        // If two entries share a nick regardless of case, the first in insertion order wins.
        String lower = nick.toLowerCase(Locale.ROOT);
        for (Entry entry : entries.values()) {
            if (entry.guestNick != null && entry.guestNick.toLowerCase(Locale.ROOT).equals(lower)) {
                return entry;
            }
        }
        return null;
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 lookup) {
        // Null strings are written as "" through nz, and host is written only when set, so after a
        // reload nicks come back as "" rather than null.
        class_2499 ipList = new class_2499();
        for (Map.Entry<UUID, LinkedHashSet<String>> each : ips.entrySet()) {
            class_2487 tag = new class_2487();
            tag.method_25927("id", each.getKey());
            class_2499 seen = new class_2499();
            for (String ip : each.getValue()) {
                seen.add(class_2519.method_23256(ip));
            }
            tag.method_10566("ips", seen);
            ipList.add(tag);
        }
        nbt.method_10566("ips", ipList);

        class_2499 list = new class_2499();
        for (Entry entry : entries.values()) {
            class_2487 tag = new class_2487();
            tag.method_25927("guest", entry.guest);
            tag.method_10582("guestNick", nz(entry.guestNick));
            if (entry.host != null) {
                tag.method_25927("host", entry.host);
            }
            tag.method_10582("hostNick", nz(entry.hostNick));
            tag.method_10544("invitedAt", entry.invitedAt);
            tag.method_10582("guestIp", nz(entry.guestIp));
            tag.method_10582("hostIp", nz(entry.hostIp));
            tag.method_10582("status", entry.status.name());
            tag.method_10544("updatedAt", entry.updatedAt);
            tag.method_10582("shared", nz(entry.shared));
            tag.method_10556("closedAtLevel", entry.closedAtLevel);
            tag.method_10556("signupPaid", entry.signupPaid);
            list.add(tag);
        }
        nbt.method_10566("entries", list);

        class_2499 carry = new class_2499();
        for (Map.Entry<UUID, Integer> each : signupCarry.entrySet()) {
            class_2487 tag = new class_2487();
            tag.method_25927("id", each.getKey());
            tag.method_10569("cents", each.getValue());
            carry.add(tag);
        }
        nbt.method_10566("signupCarry", carry);
        return nbt;
    }

    private static ReferralLog fromNbt(class_2487 nbt, class_7225.class_7874 lookup) {
        ReferralLog log = new ReferralLog();

        // 10 - составные теги, 8 - строки.
        class_2499 ipList = nbt.method_10554("ips", 10);
        for (int i = 0; i < ipList.size(); i++) {
            class_2487 tag = ipList.method_10602(i);
            // Tags without the expected UUID are skipped silently; the entry and carry loops below
            // follow the same rule.
            if (!tag.method_25928("id")) {
                continue;
            }
            LinkedHashSet<String> seen = new LinkedHashSet<>();
            class_2499 stored = tag.method_10554("ips", 8);
            for (int j = 0; j < stored.size(); j++) {
                seen.add(stored.method_10608(j));
            }
            log.ips.put(tag.method_25926("id"), seen);
        }

        class_2499 list = nbt.method_10554("entries", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 tag = list.method_10602(i);
            if (!tag.method_25928("guest")) {
                continue;
            }
            Entry entry = new Entry(tag.method_25926("guest"));
            entry.guestNick = tag.method_10558("guestNick");
            // A missing host tag restores null, matching method_75, which omits host when it is
            // null.
            entry.host = tag.method_25928("host") ? tag.method_25926("host") : null;
            entry.hostNick = tag.method_10558("hostNick");
            entry.invitedAt = tag.method_10537("invitedAt");
            entry.guestIp = tag.method_10558("guestIp");
            entry.hostIp = tag.method_10558("hostIp");
            entry.status = Status.parse(tag.method_10558("status"));
            entry.updatedAt = tag.method_10537("updatedAt");
            entry.shared = tag.method_10558("shared");
            entry.closedAtLevel = tag.method_10577("closedAtLevel");
            entry.signupPaid = tag.method_10577("signupPaid");
            log.entries.put(entry.guest, entry);
        }

        class_2499 carry = nbt.method_10554("signupCarry", 10);
        for (int i = 0; i < carry.size(); i++) {
            class_2487 tag = carry.method_10602(i);
            if (tag.method_25928("id")) {
                log.signupCarry.put(tag.method_25926("id"), tag.method_10550("cents"));
            }
        }
        return log;
    }

    private static String nz(String text) {
        return text == null ? "" : text;
    }
}
