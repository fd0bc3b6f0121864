/*
 * Holds every clan, the id counter, the diplomacy record and the pending invites as one saved data
 * object, fetched from the server's data storage by get. Each change to membership goes through
 * changed(), which marks the data for saving, rebuilds the shared roster and schedules a report.
 * On load, fromNbt drops clans with no members and any relations that name a clan no longer in the
 * list. Invites live only in memory, expire two minutes after they are made, and are pruned as
 * they are read.
 */
package ru.pelrabex.galaxy.clan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.site.ClanReport;

public class ClanManager extends class_18 {

    private static final String KEY = "galaxy_clans";

    /**
     * Pairs the empty constructor, for when nothing is stored under KEY yet, with fromNbt for
     * loading saved data.
     */
    private static final class_18.class_8645<ClanManager> TYPE = new class_18.class_8645<>(ClanManager::new,
            ClanManager::fromNbt, class_4284.field_45077);

    /**
     * Two minutes in milliseconds; invite(...) sets expiry to the current time plus this.
     */
    private static final long INVITE_TIMEOUT_MS = 120_000L;

    /** Приглашение игроку ‑ от какой банды, как звался приглашающий и когда истекает. */
    public record Invite(int clanId, String inviterName, long expiry) {}

    private final List<Clan> clans = new ArrayList<>();

    /**
     * Ids start at 1 and only grow, so 0, which ClanDiplomacyActions.idByTag returns when nothing
     * matches, never names a clan.
     */
    private int nextId = 1;

    /** Diplomatic relations ‑ alliances, wars and the offers still pending between them. */
    private ClanDiplomacy diplomacy = new ClanDiplomacy();

    public ClanDiplomacy diplomacy() {
        return diplomacy;
    }

    /**
     * Pending invites are not persisted ‑ they are lost on shutdown. Key: the invitee, value: a
     * map clan id → invite ‑ so that several different bands can invite at once.
     */
    private final Map<UUID, Map<Integer, Invite>> invites = new HashMap<>();

    public static ClanManager get(MinecraftServer server) {
        ClanManager manager = server.method_30002().method_17983().method_17924(TYPE, KEY);

        // Seeds the roster only the first time; after that, changed() and fromNbt keep it current.
        if (!ClanRoster.loaded()) {
            ClanRoster.replace(manager.roster());
        }

        return manager;
    }

    public List<Clan> all() {
        return clans;
    }

    /**
     * Linear scan that returns the first clan listing the player.
     */
    public Clan clanOf(UUID player) {
        for (Clan clan : clans) {
            if (clan.has(player)) {
                return clan;
            }
        }

        return null;
    }

    public Clan byId(int id) {
        for (Clan clan : clans) {
            if (clan.id() == id) {
                return clan;
            }
        }

        return null;
    }

    public boolean nameTaken(String name) {
        for (Clan clan : clans) {
            if (clan.name().equalsIgnoreCase(name)) {
                return true;
            }
        }

        return false;
    }

    public boolean tagTaken(String tag) {
        for (Clan clan : clans) {
            if (clan.tag().equalsIgnoreCase(tag)) {
                return true;
            }
        }

        return false;
    }

    public Clan create(String name, String tag, UUID leader, String leaderName) {
        // Post-increment: the first clan created gets id 1 and leaves the counter at 2.
        Clan clan = new Clan(nextId++, name, tag, leader, leaderName);
        clans.add(clan);

        changed();

        return clan;
    }

    public void remove(UUID player) {
        Clan clan = clanOf(player);
        if (clan == null) {
            return;
        }

        clan.remove(player);

        // A clan left with no members is removed, and its alliances, wars and offers go with it,
        // so none keeps pointing at a vanished id.
        if (clan.size() == 0) {
            clans.remove(clan);
            diplomacy.forget(clan.id());
        }

        changed();
    }

    /** Распускает банду целиком вместе со всей её дипломатией. */
    public void disband(Clan clan) {
        clans.remove(clan);
        diplomacy.forget(clan.id());

        changed();
    }

    /** The ids of every clan an existing clan has a relation with, whether or not it exists. */
    private Set<Integer> diplomacyIds() {
        Set<Integer> ids = new HashSet<>();

        for (Clan clan : clans) {
            for (ClanDiplomacy.Alliance alliance : diplomacy.alliancesOf(clan.id())) {
                ids.add(alliance.other(clan.id()));
            }

            for (ClanDiplomacy.War war : diplomacy.warsOf(clan.id())) {
                ids.add(war.other(clan.id()));
            }

            for (ClanDiplomacy.Proposal proposal : diplomacy.incoming(clan.id())) {
                ids.add(proposal.from());
            }

            for (ClanDiplomacy.Proposal proposal : diplomacy.outgoing(clan.id())) {
                ids.add(proposal.to());
            }
        }

        return ids;
    }

    /** Вызывать всякий раз, как менялся состав банд: помечает данные к сохранению и обновляет ростер. */
    public void changed() {
        method_80();

        ClanRoster.replace(roster());

        ClanReport.soon();
    }

    public class_2487 roster() {
        class_2487 tag = new class_2487();

        class_2499 list = new class_2499();
        for (Clan clan : clans) {
            // One entry per member, not per clan: a clan of three members yields three entries
            // that each repeat its tag, icon, custom value and colour.
            for (UUID member : clan.members().keySet()) {
                class_2487 entry = new class_2487();
                entry.method_25927("uuid", member);
                entry.method_10582("tag", clan.tag());
                entry.method_10569("icon", clan.icon());
                entry.method_10544("custom", clan.custom());
                entry.method_10569("colour", clan.colour());

                // The pixels entry is written only when the clan has them, so readers must treat
                // it as optional.
                if (clan.pixels() != null) {
                    entry.method_10539("pixels", clan.pixels());
                }

                list.add(entry);
            }
        }

        tag.method_10566("members", list);
        return tag;
    }

    /** Добавляет приглашение игроку, заменяя прежнее от той же банды и перезапуская таймер. */
    public void invite(Clan clan, UUID to, String inviterName) {
        // The per-player map is created on first use. Putting by clan id replaces an earlier
        // invite from the same clan and so restarts its two-minute window.
        invites.computeIfAbsent(to, k -> new HashMap<>())
                .put(clan.id(), new Invite(clan.id(), inviterName, System.currentTimeMillis() + INVITE_TIMEOUT_MS));
    }

    /** Live invite from the given band, or {@code null} when there is none or it has expired. */
    public Invite invite(UUID to, int clanId) {
        Map<Integer, Invite> map = invites.get(to);
        if (map == null) {
            return null;
        }

        Invite inv = map.get(clanId);
        if (inv == null) {
            return null;
        }

        // Strict less-than: an invite is still live at exactly its expiry millisecond. An expired
        // one is removed as soon as it is asked for.
        if (inv.expiry() < System.currentTimeMillis()) {
            map.remove(clanId);
            return null;
        }

        return inv;
    }

    /** Все свежие приглашения этого игрока; истёкшие заодно удаляются. */
    public List<Invite> invitesFor(UUID to) {
        Map<Integer, Invite> map = invites.get(to);
        if (map == null) {
            return List.of();
        }

        long now = System.currentTimeMillis();
        // removeIf on the values view deletes the entries from the map itself. The returned copy
        // cannot be modified, so callers cannot change the stored invites through it.
        map.values().removeIf(i -> i.expiry() < now);

        return List.copyOf(map.values());
    }

    /** Drops the invite from one specific band. */
    public void clearInvite(UUID to, int clanId) {
        Map<Integer, Invite> map = invites.get(to);
        if (map != null) {
            map.remove(clanId);
        }
    }

    public void clearInvites(UUID to) {
        invites.remove(to);
    }

    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 registries) {
        class_2499 list = new class_2499();
        for (Clan clan : clans) {
            list.add(clan.toNbt());
        }

        tag.method_10566("clans", list);
        tag.method_10569("nextId", nextId);
        tag.method_10566("diplomacy", diplomacy.toNbt());

        return tag;
    }

    public static ClanManager fromNbt(class_2487 tag, class_7225.class_7874 registries) {
        ClanManager manager = new ClanManager();

        // Type 10 asks for a list of compound tags.
        class_2499 list = tag.method_10554("clans", 10);
        for (int i = 0; i < list.size(); i++) {
            Clan clan = Clan.fromNbt(list.method_10602(i));
            // Clans saved with no members are not restored, and their ids are not reused because
            // nextId is loaded separately.
            if (clan.size() > 0) {
                manager.clans.add(clan);
            }
        }

        // A missing nextId reads as 0, so the floor of 1 keeps new ids from colliding with the
        // not-found value 0.
        manager.nextId = Math.max(1, tag.method_10550("nextId"));
        manager.diplomacy = ClanDiplomacy.fromNbt(tag.method_10562("diplomacy"));

        // Relations with a clan that no longer exists are dropped.
        for (int id : manager.diplomacyIds()) {
            if (manager.byId(id) == null) {
                manager.diplomacy.forget(id);
            }
        }

        ClanRoster.replace(manager.roster());
        return manager;
    }

    public static boolean validName(String name) {
        if (name == null) {
            return false;
        }

        String n = name.trim();
        // Only the trimmed text is checked: it must be 3 to 16 letters, digits, spaces or
        // underscores, so " ab " fails with a trimmed length of 2.
        return n.length() >= 3 && n.length() <= 16 && n.matches("[\\p{L}\\p{N} _]+");
    }

    public static boolean validTag(String tag) {
        // Unlike names, tags are not trimmed: 2 to 4 letters or digits, with no spaces allowed.
        return tag != null && tag.length() >= 2 && tag.length() <= 4 && tag.matches("[\\p{L}\\p{N}]+");
    }

    public static String normalizeTag(String tag) {
        // Locale.ROOT keeps upper-casing the same on any server locale, so tags compare
        // consistently.
        return tag.toUpperCase(Locale.ROOT);
    }
}
