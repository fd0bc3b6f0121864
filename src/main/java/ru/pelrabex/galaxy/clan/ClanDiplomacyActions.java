package ru.pelrabex.galaxy.clan;

import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.site.ClanReport;

/**
 * Diplomatic actions between clans: propose, accept, refuse, declare war and make peace.
 *
 * <p>The rules belong to {@link ClanDiplomacy}; this is the orchestration of clans,
 * leaders and announcements around it.
 */
public final class ClanDiplomacyActions {

    private ClanDiplomacyActions() {
    }

    /**
     * Wires the war tally to deaths between members of opposing clans.
     *
     * <p>Only opposing clans move a war's number: self kills, kills within one clan and
     * kills with no war between the clans in question are ignored.
     */
    public static void register() {

        // Runs after any living entity dies. Everything below filters down to a player killed by
        // another player.
        ServerLivingEntityEvents.AFTER_DEATH.register((victimEntity, source) -> {
            if (!(victimEntity instanceof class_3222 victim)) {
                return;
            }

            class_1297 attacker = source.method_5529();
            // Only a player credited as the attacker counts, and self kills are excluded.
            if (!(attacker instanceof class_3222 killer) || killer == victim) {
                return;
            }

            MinecraftServer server = victim.method_5682();
            if (server == null) {
                return;
            }

            ClanManager manager = ClanManager.get(server);
            Clan killerClan = manager.clanOf(killer.method_5667());
            Clan victimClan = manager.clanOf(victim.method_5667());
            // Kills where either player has no clan, or both are in the same clan, never reach the
            // war tally.
            if (killerClan == null || victimClan == null || killerClan.id() == victimClan.id()) {
                return;
            }

            // false means no war stands between these two clans; nothing changed, so nothing is
            // saved or announced.
            if (!manager.diplomacy().noteKill(killerClan.id(), victimClan.id())) {
                return;
            }

            // Marks the data for saving before the announcement, so the new tally persists.
            manager.method_80();
            // Cannot be null here, since noteKill just found this war.
            ClanDiplomacy.War war = manager.diplomacy().war(killerClan.id(), victimClan.id());

            // Both sides are told the same line with the current tally.
            class_5250 line = class_2561.method_43469("galaxy.clan.war.kill",
                    label(killerClan), killer.method_5477().getString(),
                    label(victimClan), victim.method_5477().getString(),
                    war.killsBy(killerClan.id()), war.killsBy(victimClan.id()))
                    .method_27692(class_124.field_1061);

            ClanActions.announce(server, killerClan, line);
            ClanActions.announce(server, victimClan, line);

            ClanReport.soon();
        });
    }

    // ---------------------------------------------------------------- helpers

    /** Resolves a clan by its name tag or by its id written after a "#" mark. */
    public static int idByTag(MinecraftServer server, String token) {
        // 0 means "no clan": ids are handed out from 1.
        if (token == null) {
            return 0;
        }

        String wanted = token.trim();
        // Tag match wins over the "#id" form and ignores case.
        for (Clan clan : ClanManager.get(server).all()) {
            if (clan.tag().equalsIgnoreCase(wanted)) {
                return clan.id();
            }
        }

        if (wanted.startsWith("#")) {
            for (Clan clan : ClanManager.get(server).all()) {
                // Text comparison, so "#05" does not match clan 5; only the exact decimal form
                // does.
                if (String.valueOf(clan.id()).equals(wanted.substring(1))) {
                    return clan.id();
                }
            }
        }

        return 0;
    }

    /** A clan's name as it is written in messages: its tag and name in its own colour. */
    public static class_5250 label(Clan clan) {
        return class_2561.method_43470("[" + clan.tag() + "] " + clan.name())
                .method_27694(style -> style.method_36139(clan.colour()));
    }

    private record Context(MinecraftServer server, ClanManager manager,
                           Clan own, Clan target, ClanActions.Result fail) {
    }

    /**
     * Checks run in order, and the first failure is returned: no clan, then not leader, then
     * unknown target, then own clan. On success fail is null and own and target are both set.
     */
    private static Context context(class_3222 player, int targetId) {
        MinecraftServer server = player.method_5682();
        ClanManager manager = ClanManager.get(server);
        UUID self = player.method_5667();

        Clan own = manager.clanOf(self);
        if (own == null) {
            return new Context(server, manager, null, null, ClanActions.Result.fail("galaxy.clan.error.not_in_clan"));
        }
        if (!own.isLeader(self)) {
            return new Context(server, manager, own, null, ClanActions.Result.fail("galaxy.clan.error.not_leader"));
        }

        Clan target = manager.byId(targetId);
        if (target == null) {
            return new Context(server, manager, own, null, ClanActions.Result.fail("galaxy.clan.error.no_such_clan"));
        }
        if (target.id() == own.id()) {
            return new Context(server, manager, own, target, ClanActions.Result.fail("galaxy.clan.error.own_clan"));
        }

        return new Context(server, manager, own, target, null);
    }

    /**
     * Marks the data for saving before notifying members.
     */
    private static void changed(Context ctx) {
        ctx.manager.method_80();

        // Both clans' members see the new standing, not only the side that acted.
        ClanActions.sendInfoToAll(ctx.server, ctx.own);
        ClanActions.sendInfoToAll(ctx.server, ctx.target);

        ClanReport.soon();
    }

    // ------------------------------------------------------------- alliances

    /**
     * Proposes an alliance, or completes it when the other side already has.
     *
     * <p>If the target's leader has already proposed an alliance to us, this is the
     * acceptance.
     */
    public static ClanActions.Result proposeAlliance(class_3222 player, int targetId) {
        // Callers must check fail before touching own or target, which may be null.
        Context ctx = context(player, targetId);
        if (ctx.fail != null) {
            return ctx.fail;
        }

        ClanDiplomacy diplomacy = ctx.manager.diplomacy();

        // An alliance is refused while one already stands or a war is open.
        if (diplomacy.allied(ctx.own.id(), ctx.target.id())) {
            return ClanActions.Result.fail("galaxy.clan.error.already_allied", label(ctx.target));
        }
        if (diplomacy.war(ctx.own.id(), ctx.target.id()) != null) {
            return ClanActions.Result.fail("galaxy.clan.error.peace_first", label(ctx.target));
        }

        long now = System.currentTimeMillis();

        // Their offer is waiting on us → this is its acceptance, not a new offer of ours.
        if (diplomacy.proposal(ctx.target.id(), ctx.own.id(), ClanDiplomacy.Offer.ALLY) != null) {
            // ally() also clears both directions' offers, including our own, so no offer survives
            // the alliance.
            diplomacy.ally(ctx.own.id(), ctx.target.id(), now);
            changed(ctx);

            class_5250 made = class_2561.method_43469("galaxy.clan.ally.formed",
                    label(ctx.own), label(ctx.target)).method_27692(class_124.field_1060);
            // The alliance is broadcast to every player on the server; the two clans only get the
            // info refresh.
            ctx.server.method_3760().method_43514(made, false);

            return ClanActions.Result.ok("galaxy.clan.ally.you_formed", label(ctx.target));
        }

        // A repeat of our own offer is refused here rather than letting propose() renew its
        // timestamp.
        if (diplomacy.proposal(ctx.own.id(), ctx.target.id(), ClanDiplomacy.Offer.ALLY) != null) {
            return ClanActions.Result.fail("galaxy.clan.error.already_proposed", label(ctx.target));
        }

        diplomacy.propose(ctx.own.id(), ctx.target.id(), ClanDiplomacy.Offer.ALLY, now);
        changed(ctx);

        ClanActions.announce(ctx.server, ctx.target,
                class_2561.method_43469("galaxy.clan.ally.offered_you", label(ctx.own))
                        .method_27692(class_124.field_1060));

        return ClanActions.Result.ok("galaxy.clan.ally.offer_sent", label(ctx.target));
    }

    /** Ends an alliance. */
    public static ClanActions.Result breakAlliance(class_3222 player, int targetId) {
        Context ctx = context(player, targetId);
        if (ctx.fail != null) {
            return ctx.fail;
        }

        ClanDiplomacy diplomacy = ctx.manager.diplomacy();
        if (!diplomacy.allied(ctx.own.id(), ctx.target.id())) {
            return ClanActions.Result.fail("galaxy.clan.error.not_allied", label(ctx.target));
        }

        // Offers are left untouched; only the alliance record goes.
        diplomacy.unally(ctx.own.id(), ctx.target.id());
        changed(ctx);

        class_5250 broken = class_2561.method_43469("galaxy.clan.ally.broken",
                label(ctx.own), label(ctx.target)).method_27692(class_124.field_1065);
        // Both clans are told, not only the one that acted.
        ClanActions.announce(ctx.server, ctx.own, broken);
        ClanActions.announce(ctx.server, ctx.target, broken);

        // Success with no message key; the announcements above are the feedback.
        return new ClanActions.Result(true, null);
    }

    // ------------------------------------------------------------------- war

    /** Declares war on the named clan. Announced on the whole server. */
    public static ClanActions.Result declareWar(class_3222 player, int targetId) {
        Context ctx = context(player, targetId);
        if (ctx.fail != null) {
            return ctx.fail;
        }

        ClanDiplomacy diplomacy = ctx.manager.diplomacy();

        // A war cannot be declared on a clan already at war with us, or on an ally; the alliance
        // must be broken first.
        if (diplomacy.war(ctx.own.id(), ctx.target.id()) != null) {
            return ClanActions.Result.fail("galaxy.clan.error.already_at_war", label(ctx.target));
        }
        if (diplomacy.allied(ctx.own.id(), ctx.target.id())) {
            return ClanActions.Result.fail("galaxy.clan.error.break_first", label(ctx.target));
        }

        // declare() also clears pending offers between the two, so an unanswered alliance offer
        // dies with the declaration.
        diplomacy.declare(ctx.own.id(), ctx.target.id(), System.currentTimeMillis());
        changed(ctx);

        ctx.server.method_3760().method_43514(
                class_2561.method_43469("galaxy.clan.war.declared", label(ctx.own), label(ctx.target))
                        .method_27695(class_124.field_1061, class_124.field_1067), false);

        return new ClanActions.Result(true, null);
    }

    /**
     * Asks for peace, or accepts it when the other leader asked first. The war closes and
     * the tally is announced.
     */
    public static ClanActions.Result proposePeace(class_3222 player, int targetId) {
        Context ctx = context(player, targetId);
        if (ctx.fail != null) {
            return ctx.fail;
        }

        ClanDiplomacy diplomacy = ctx.manager.diplomacy();
        ClanDiplomacy.War war = diplomacy.war(ctx.own.id(), ctx.target.id());
        if (war == null) {
            return ClanActions.Result.fail("galaxy.clan.error.not_at_war", label(ctx.target));
        }

        // Their proposal waiting on us → this is its acceptance, not a new offer of ours.
        if (diplomacy.proposal(ctx.target.id(), ctx.own.id(), ClanDiplomacy.Offer.PEACE) != null) {
            // The tallies are read before endWar, which removes the war record they live on.
            int ours = war.killsBy(ctx.own.id());
            int theirs = war.killsBy(ctx.target.id());
            diplomacy.endWar(ctx.own.id(), ctx.target.id());
            changed(ctx);

            ctx.server.method_3760().method_43514(
                    class_2561.method_43469("galaxy.clan.peace.made", label(ctx.own), label(ctx.target), ours, theirs)
                            .method_27692(class_124.field_1075), false);

            return new ClanActions.Result(true, null);
        }

        // Repeating our own peace offer is refused instead of renewing its timestamp.
        if (diplomacy.proposal(ctx.own.id(), ctx.target.id(), ClanDiplomacy.Offer.PEACE) != null) {
            return ClanActions.Result.fail("galaxy.clan.error.already_proposed", label(ctx.target));
        }

        diplomacy.propose(ctx.own.id(), ctx.target.id(), ClanDiplomacy.Offer.PEACE, System.currentTimeMillis());
        changed(ctx);

        ClanActions.announce(ctx.server, ctx.target,
                class_2561.method_43469("galaxy.clan.peace.offered_you", label(ctx.own))
                        .method_27692(class_124.field_1075));

        return ClanActions.Result.ok("galaxy.clan.peace.offer_sent", label(ctx.target));
    }

    /** Turns down every offer the named clan has made to us. */
    public static ClanActions.Result refuse(class_3222 player, int fromId) {
        Context ctx = context(player, fromId);
        if (ctx.fail != null) {
            return ctx.fail;
        }

        ClanDiplomacy diplomacy = ctx.manager.diplomacy();
        // The offer runs from the target to us, so the target id comes first. All kinds from that
        // clan are dropped together.
        if (!diplomacy.dropIncoming(ctx.target.id(), ctx.own.id())) {
            return ClanActions.Result.fail("galaxy.clan.error.no_offer", label(ctx.target));
        }

        changed(ctx);

        ClanActions.announce(ctx.server, ctx.target,
                class_2561.method_43469("galaxy.clan.offer_refused", label(ctx.own))
                        .method_27692(class_124.field_1080));

        return ClanActions.Result.ok("galaxy.clan.offer_you_refused", label(ctx.target));
    }
}
