package ru.pelrabex.galaxy.clan;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2487;
import net.minecraft.class_2499;

/**
 * Diplomatic relations between clans ‑ alliances, wars, and the offers made between
 * leaders who have not yet agreed.
 *
 * <p>All of it is pairing. An alliance joins two clans, a war stands between two, and
 * an offer runs from one to another. So every query here is about an ordered-or-not pair
 * of clan ids, and every stored record carries both.
 *
 * <p>A plain in-memory object with no world access. {@link ClanManager} owns the one
 * instance and persists it; the orchestration over it lives in {@link ClanDiplomacyActions}.
 */
public final class ClanDiplomacy {

    /** A diplomatic proposal awaiting the recipient's leader. */
    public enum Offer {
        ALLY("ally"),
        PEACE("peace");

        public final String id;

        Offer(String id) {
            this.id = id;
        }

        /**
         * Returns null for an id no constant carries; fromNbt relies on that to skip stored offers
         * of an unknown kind.
         */
        public static Offer byId(String id) {
            for (Offer offer : values()) {
                if (offer.id.equals(id)) {
                    return offer;
                }
            }
            return null;
        }
    }

    /** Two clans at peace by agreement. */
    public record Alliance(int a, int b, long since) {

        /**
         * True when the clan is on either side, so callers need not know which side was stored
         * first.
         */
        public boolean involves(int clan) {
            return a == clan || b == clan;
        }

        /**
         * Any clan other than a yields a, even one not in the alliance. For Alliance(3, 7):
         * other(3) is 7, other(7) is 3, other(5) is 3. Call it only with a clan that involves()
         * accepts.
         */
        public int other(int clan) {
            return a == clan ? b : a;
        }
    }

    /**
     * A state of war between two clans.
     *
     * <p>The kill tally is part of the record and is mutable.
     */
    public static final class War {

        private final int a;
        private final int b;
        private final int declaredBy;
        private final long since;
        private int killsA;
        private int killsB;

        War(int a, int b, int declaredBy, long since) {
            this.a = a;
            this.b = b;
            this.declaredBy = declaredBy;
            this.since = since;
        }

        /**
         * Same pairing rule as Alliance: either side matches.
         */
        public boolean involves(int clan) {
            return a == clan || b == clan;
        }

        /**
         * As with Alliance, any clan other than a yields a, so pass only a side of this war.
         */
        public int other(int clan) {
            return a == clan ? b : a;
        }

        public int declaredBy() {
            return declaredBy;
        }

        public long since() {
            return since;
        }

        /**
         * Only a reads killsA; every other id, including one outside the war, reads killsB.
         */
        public int killsBy(int clan) {
            return clan == a ? killsA : killsB;
        }

        /**
         * Any killer other than a is counted for b. noteKill only calls this once war() has
         * matched the pair, so by is always a side.
         */
        void addKill(int by) {
            if (by == a) {
                killsA++;
            } else {
                killsB++;
            }
        }
    }

    /**
     * An offer one leader has made and the other has not yet answered.
     *
     * <p>Directed: {@code from} proposes to {@code to}. Only one exists per pair and kind
     * at a time.
     */
    public record Proposal(int from, int to, Offer kind, long at) {}

    /**
     * Plain lists with linear scans; the query methods keep at most one entry per pair only
     * because the mutators below guard it.
     */
    private final List<Alliance> alliances = new ArrayList<>();

    private final List<War> wars = new ArrayList<>();

    private final List<Proposal> proposals = new ArrayList<>();

    /** Are the two clans at peace by agreement. */
    public boolean allied(int a, int b) {
        return alliance(a, b) != null;
    }

    public Alliance alliance(int a, int b) {
        for (Alliance alliance : alliances) {
            // Order-insensitive: alliance(7, 3) finds Alliance(3, 7). The a != b guard stops
            // alliance(3, 3) from matching any alliance that merely involves 3.
            if (alliance.involves(a) && alliance.involves(b) && a != b) {
                return alliance;
            }
        }
        return null;
    }

    public War war(int a, int b) {
        for (War war : wars) {
            // Same pairing and self-pair guard as alliance(); the order of a and b does not
            // matter.
            if (war.involves(a) && war.involves(b) && a != b) {
                return war;
            }
        }
        return null;
    }

    /**
     * Stream.toList gives an unmodifiable snapshot, so callers cannot change the stored list
     * through it.
     */
    public List<Alliance> alliancesOf(int clan) {
        return alliances.stream().filter(alliance -> alliance.involves(clan)).toList();
    }

    public List<War> warsOf(int clan) {
        return wars.stream().filter(war -> war.involves(clan)).toList();
    }

    /**
     * Directed lookup: (from, to) does not match an offer that runs (to, from).
     */
    public Proposal proposal(int from, int to, Offer kind) {
        for (Proposal proposal : proposals) {
            if (proposal.from() == from && proposal.to() == to && proposal.kind() == kind) {
                return proposal;
            }
        }

        return null;
    }

    /** Offers addressed to this clan, awaiting its leader. */
    public List<Proposal> incoming(int clan) {
        return proposals.stream().filter(proposal -> proposal.to() == clan).toList();
    }

    /** Offers this clan has sent and is waiting on. */
    public List<Proposal> outgoing(int clan) {
        return proposals.stream().filter(proposal -> proposal.from() == clan).toList();
    }

    /**
     * Replacing rather than skipping renews the timestamp of a repeated offer of the same kind.
     */
    void propose(int from, int to, Offer kind, long now) {
        // One live offer per pair and kind.
        proposals.removeIf(p -> p.from() == from && p.to() == to && p.kind() == kind);

        proposals.add(new Proposal(from, to, kind, now));
    }

    /** Drops every offer between the two, in either direction. */
    void clearProposals(int a, int b) {
        // Covers both kinds, ALLY and PEACE.
        proposals.removeIf(p -> (p.from() == a && p.to() == b) || (p.from() == b && p.to() == a));
    }

    /** Drops every offer {@code fromClan} made to {@code toClan}. */
    boolean dropIncoming(int fromClan, int toClan) {
        // Removes all kinds at once. Returns true only if at least one offer was removed, which
        // refuse uses to report that nothing was pending.
        return proposals.removeIf(p -> p.from() == fromClan && p.to() == toClan);
    }

    /**
     * Idempotent for the pair, in either order. Forming the alliance also drops every pending
     * offer between them, including any PEACE offer.
     */
    void ally(int a, int b, long now) {
        if (!allied(a, b)) {
            alliances.add(new Alliance(a, b, now));
        }
        clearProposals(a, b);
    }

    void unally(int a, int b) {
        // Removes in either order. Unlike alliance(), there is no a != b guard, so callers must
        // pass two distinct clans.
        alliances.removeIf(alliance -> alliance.involves(a) && alliance.involves(b));
    }

    /**
     * Does not check for an existing war; callers must. The declarer is stored as a, so killsA is
     * the declaring side's tally.
     */
    War declare(int by, int against, long now) {
        // Stores the declarer both as side a and in declaredBy.
        War war = new War(by, against, by, now);
        wars.add(war);
        clearProposals(by, against);
        return war;
    }

    /**
     * Returns the removed war, or null if none was open. Offers between the pair are cleared
     * either way.
     */
    War endWar(int a, int b) {
        War war = war(a, b);
        if (war != null) {
            wars.remove(war);
        }
        clearProposals(a, b);
        return war;
    }

    /**
     * Counts a kill against the open war between the two clans, if any.
     *
     * @return whether a war was open, so the caller knows whether anything changed
     */
    boolean noteKill(int killerClan, int victimClan) {
        // The killer's side gets the point; the victim clan only selects which war.
        War war = war(killerClan, victimClan);
        if (war == null) {
            return false;
        }

        war.addKill(killerClan);
        return true;
    }

    /** Severs everything touching a clan that no longer exists. */
    void forget(int clan) {
        alliances.removeIf(alliance -> alliance.involves(clan));
        wars.removeIf(war -> war.involves(clan));
        proposals.removeIf(proposal -> proposal.from() == clan || proposal.to() == clan);
    }

    /**
     * Reads War's private fields directly. That is allowed because War is nested in this class, so
     * kill tallies need no public setter.
     */
    class_2487 toNbt() {
        class_2487 tag = new class_2487();

        class_2499 allies = new class_2499();
        for (Alliance alliance : alliances) {
            class_2487 entry = new class_2487();
            entry.method_10569("a", alliance.a());
            entry.method_10569("b", alliance.b());
            entry.method_10544("since", alliance.since());
            allies.add(entry);
        }
        tag.method_10566("alliances", allies);

        class_2499 warList = new class_2499();
        for (War war : wars) {
            class_2487 entry = new class_2487();
            entry.method_10569("a", war.a);
            entry.method_10569("b", war.b);
            entry.method_10569("by", war.declaredBy);
            entry.method_10544("since", war.since);
            entry.method_10569("killsA", war.killsA);
            entry.method_10569("killsB", war.killsB);
            warList.add(entry);
        }
        tag.method_10566("wars", warList);

        class_2499 offers = new class_2499();
        for (Proposal proposal : proposals) {
            class_2487 entry = new class_2487();
            entry.method_10569("from", proposal.from());
            entry.method_10569("to", proposal.to());
            // Stored by id rather than ordinal.
            entry.method_10582("kind", proposal.kind().id);
            entry.method_10544("at", proposal.at());
            offers.add(entry);
        }
        tag.method_10566("proposals", offers);

        return tag;
    }

    static ClanDiplomacy fromNbt(class_2487 tag) {
        ClanDiplomacy diplomacy = new ClanDiplomacy();

        // Missing lists come back empty, so data saved without any of these sections loads with no
        // relations.
        class_2499 allies = tag.method_10554("alliances", 10);
        for (int i = 0; i < allies.size(); i++) {
            class_2487 entry = allies.method_10602(i);
            diplomacy.alliances.add(new Alliance(
                    entry.method_10550("a"),
                    entry.method_10550("b"),
                    entry.method_10537("since")));
        }

        class_2499 warList = tag.method_10554("wars", 10);
        for (int i = 0; i < warList.size(); i++) {
            class_2487 entry = warList.method_10602(i);
            War war = new War(
                    entry.method_10550("a"),
                    entry.method_10550("b"),
                    entry.method_10550("by"),
                    entry.method_10537("since"));
            // The constructor starts tallies at zero, so saved kills are set back afterwards.
            war.killsA = entry.method_10550("killsA");
            war.killsB = entry.method_10550("killsB");
            diplomacy.wars.add(war);
        }

        class_2499 offers = tag.method_10554("proposals", 10);
        for (int i = 0; i < offers.size(); i++) {
            class_2487 entry = offers.method_10602(i);
            // Offers whose stored kind id matches no constant are dropped without error.
            Offer kind = Offer.byId(entry.method_10558("kind"));
            if (kind != null) {
                diplomacy.proposals.add(new Proposal(
                        entry.method_10550("from"),
                        entry.method_10550("to"),
                        kind,
                        entry.method_10537("at")));
            }
        }

        return diplomacy;
    }
}
