/*
 * Tracks who invited whom and pays referral rewards, keeping two stores in step: each player's
 * GalaxyPlayerState (invitedBy, invitedById, referralPaid, referralDenied) and the server-wide
 * ReferralLog entries (status, closedAtLevel, signupPaid, addresses). invite validates a nick the
 * guest typed, records the inviter in both stores and may pay the inviter a one-off signup sum
 * through paySignup. checkLevel runs once the guest's max level reaches REQUIRED_LEVEL and either
 * closes the entry as refused or pays both sides gold and USDT, waiting when the inviter is
 * offline. onJoin retries the waiting payouts, and approve, deny, adminList and info let the owner
 * inspect and override log entries.
 */
package ru.pelrabex.galaxy.social;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.auth.Identity;
import ru.pelrabex.galaxy.cases.DailyCase;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.shop.ShopActions;

/**
 * Рефералки по нику.
 * Анти-абуз: если приглашающий и приглашённый заходят с одного IP —
 * приглашение блокируется (referralBlockSharedIp).<br>
 * Приглашение возможно только пока тебе &lt; 10 уровня, если владелец не одобрил его.<br>
 * Награда зависит от MAX достигнутого уровня приглашённого — выдаётся один
 * раз; если потом упал ниже 10, флаг referral_paid остаётся (повторно не
 * начисляем и не списываем).
 */
public final class Referrals {

    /**
     * Compared with the guest's maximum reached level, never the current one: invite refuses new
     * inviters at or above it, and checkLevel pays only at or above it.
     */
    public static final int REQUIRED_LEVEL = 10;

    /** Приглашения раньше этого момента (Unix-ms) не получают выплату за оформление. */
    private static final long SIGNUP_SINCE = 1_791_480_600_000L;

    /**
     * Only static members, so the class is never instantiated.
     */
    private Referrals() {
    }

    /** Зафиксировать пригласившего. Возвращает сообщение игроку. */
    public static class_2561 invite(class_3222 invited, String inviterNick) {
        // The per-player state comes from casting the player to GalaxyPlayerDataHolder; it is
        // changed in place and pushed to the client with sendSync.
        GalaxyPlayerState st = ((GalaxyPlayerDataHolder) invited).galaxy$getState();

        // Compared without regard to case against the guest's own profile name, so a guest named
        // Bob typing bob is still refused.
        if (inviterNick.equalsIgnoreCase(invited.method_7334().getName())) {
            return class_2561.method_43471("galaxy.ref.self").method_27692(net.minecraft.class_124.field_1061);
        }
        // A non-empty invitedBy means an inviter is already set; the refusal names that stored
        // inviter.
        if (!st.invitedBy().isEmpty()) {
            return class_2561.method_43469("galaxy.ref.already", st.invitedBy())
                    .method_27692(net.minecraft.class_124.field_1061);
        }
        // Одобренное владельцем приглашение разрешено и после 10 уровня.
        // В остальных случаях обычное ограничение остаётся.
        UUID invitedById = Identity.known(inviterNick);
        // The log entry is read before the level check because only it can let a guest at level 10
        // or more through. For example, if the owner approved A for guest B and B, now at level
        // 15, types A's nick, approvedLate is true; typing C's nick is refused as too late.
        net.minecraft.server.MinecraftServer serverForCheck = invited.method_5682();
        ReferralLog checkLog = serverForCheck == null ? null : ReferralLog.get(serverForCheck);
        ReferralLog.Entry current = checkLog == null ? null : checkLog.entry(invited.method_5667());
        boolean approvedLate = invitedById != null
                && current != null
                && invitedById.equals(current.host)
                && current.status == ReferralLog.Status.APPROVED;
        // This check comes before the unknown-nick check, so a guest past the level limit gets the
        // too-late message even for a nick the server doesn't know.
        if (st.maxLevel() >= REQUIRED_LEVEL && !approvedLate) {
            return class_2561.method_43469("galaxy.ref.too_late", REQUIRED_LEVEL)
                    .method_27692(net.minecraft.class_124.field_1061);
        }

        // Пригласивший должен быть известен серверу.
        if (invitedById == null) {
            // A null id from Identity.known means the nick could not be resolved; nothing has been
            // stored yet.
            return class_2561.method_43469("galaxy.ref.no_player", inviterNick)
                    .method_27692(net.minecraft.class_124.field_1061);
        }
        net.minecraft.server.MinecraftServer server = invited.method_5682();
        ReferralLog log = server == null ? null : ReferralLog.get(server);
        // Refuses the invite when the guest already stands above the inviter in the invite chain,
        // which would close a loop; it returns before anything is written to the state or the log.
        if (log != null
                && inChainAbove(server, log, invitedById, invited.method_5667())) {
            // Круговое приглашение: не оставлять на игроке состояние
            // «уже приглашён».
            return class_2561.method_43469("galaxy.ref.circle", inviterNick)
                    .method_27692(net.minecraft.class_124.field_1061);
        }
        // Addresses are noted before shared() is called, so the comparison uses the guest's
        // current address and, when the inviter is online, the inviter's too.
        if (log != null) {
            noteIps(server, log, invited, invitedById);
            List<String> sharedAddresses = log.shared(invited.method_5667(), invitedById);
            if (GalaxyConfig.get().referralBlockSharedIp && !sharedAddresses.isEmpty()) {
                // Повторный отказ в течение 10 минут в журнал заново не пишем.
                boolean recentDenied = current != null
                        && current.status == ReferralLog.Status.DENIED
                        && !current.closedAtLevel
                        && System.currentTimeMillis() - current.updatedAt < 10 * 60_000L;
                // The empty branch lets an owner-approved inviter through to setInvitedBy despite
                // a shared address.
                if (approvedLate) {
                    // Одобренное владельцем приглашение проходит и при общем адресе.
                } else {
                    if (!recentDenied) {
                        // Only the log entry becomes DENIED; the guest's state is left empty, so
                        // the guest can still name a different inviter.
                        record(invited, invitedById, inviterNick, ReferralLog.Status.DENIED, sharedAddresses);
                        GalaxyMod.LOGGER.warn("[реф] {} звал {} - отказ, общий адрес {}",
                                inviterNick, invited.method_7334().getName(),
                                String.join(", ", sharedAddresses));
                    }
                    return class_2561.method_43471("galaxy.ref.same_ip")
                            .method_27692(net.minecraft.class_124.field_1061);
                }
            }
            // A false result is treated as the guest already having an inviter and reported with
            // the stored nick.
            if (!st.setInvitedBy(inviterNick, invitedById)) {
                return class_2561.method_43469("galaxy.ref.already", st.invitedBy())
                        .method_27692(net.minecraft.class_124.field_1061);
            }
            // WAITING is recorded unless the owner had approved this inviter, in which case
            // APPROVED carries over. record stamps invitedAt with the current time just before
            // paySignup compares it with SIGNUP_SINCE.
            record(invited, invitedById, inviterNick,
                    approvedLate ? ReferralLog.Status.APPROVED : ReferralLog.Status.WAITING,
                    sharedAddresses);
            // Выплата пригласившему за оформление — сразу, если он в сети.
            paySignup(server, log, log.entry(invited.method_5667()));
        } else {
            // Without a server there is no log, so only the player state is set: no address check,
            // no log entry, no signup payout.
            if (!st.setInvitedBy(inviterNick, invitedById)) {
                return class_2561.method_43469("galaxy.ref.already", st.invitedBy())
                        .method_27692(net.minecraft.class_124.field_1061);
            }
        }

        // The client is synced only on success; every refusal above returns before this point.
        GalaxyNetworking.sendSync(invited);
        GalaxyMod.LOGGER.info("[реф] {} позвал {}", inviterNick, invited.method_7334().getName());
        return class_2561.method_43469("galaxy.ref.set", inviterNick, REQUIRED_LEVEL)
                .method_27692(net.minecraft.class_124.field_1060);
    }

    /**
     * Разовая выплата пригласившему за оформление приглашения; только когда
     * он в сети.
     */
    private static void paySignup(MinecraftServer server, ReferralLog log,
            ReferralLog.Entry entry) {
        // Nothing is paid for an entry already paid, without a host, refused, or invited before
        // SIGNUP_SINCE; WAITING, APPROVED and PAID entries pass.
        if (entry == null || entry.signupPaid
                || entry.host == null || entry.status == ReferralLog.Status.DENIED
                || entry.invitedAt < SIGNUP_SINCE) {
            return;
        }
        // The signup sum in cents is looked up per host nick from the config; zero or less turns
        // the payout off for that host.
        int cents = GalaxyConfig.get().referralSignupCentsFor(entry.hostNick);
        if (cents <= 0) {
            return;
        }
        // An offline host leaves signupPaid false, so the onJoin task for that host tries again.
        class_3222 hostOnline = server.method_3760().method_14602(entry.host);
        if (hostOnline == null) {
            return;
        }
        // The entry is marked paid and saved before the amount is taken, so it is never retried,
        // even when takeSignupTicket yields zero USDT.
        entry.signupPaid = true;
        log.changed(entry);
        // Only a positive USDT result is granted and announced; the log line is written in every
        // case, showing the configured cents next to what was paid.
        int usdt = log.takeSignupTicket(entry.host, cents);
        if (usdt > 0) {
            DailyCase.grantUsdt(hostOnline, usdt, "REF");
            GalaxyNetworking.sendSync(hostOnline);
            hostOnline.method_7353(
                    class_2561.method_43469("galaxy.ref.signup_paid",
                            entry.guestNick, usdt).method_27692(net.minecraft.class_124.field_1065),
                    false);
        }
        GalaxyMod.LOGGER.info(
                "[реф] {} получил {} USDT за приглашение {} ({} центов по конфигу)",
                entry.hostNick, usdt, entry.guestNick, cents);
    }

    /** Записывает приглашение в журнал и отправляет отчёт. */
    private static void record(class_3222 guest, UUID inviterId, String inviterNick,
                               ReferralLog.Status status, List<String> sharedAddresses) {
        // Without a server nothing is recorded or reported.
        net.minecraft.server.MinecraftServer server = guest.method_5682();
        if (server == null) {
            return;
        }
        ReferralLog log = ReferralLog.get(server);
        // entryFor returns an entry for the guest UUID and nick without a null check here, unlike
        // entry(), whose result is checked elsewhere.
        ReferralLog.Entry entry = log.entryFor(guest.method_5667(), guest.method_7334().getName());
        entry.host = inviterId;
        entry.hostNick = inviterNick;
        // Each call restamps invitedAt, so a re-recorded invite is measured against SIGNUP_SINCE
        // afresh.
        entry.invitedAt = System.currentTimeMillis();
        entry.guestIp = ReferralLog.addressOf(guest);
        // The host address is stored only when the inviter is online, otherwise it is empty.
        net.minecraft.class_3222 inviterOnline = server.method_3760().method_14602(inviterId);
        entry.hostIp = inviterOnline == null ? "" : ReferralLog.addressOf(inviterOnline);
        entry.status = status;
        entry.shared = String.join(", ", sharedAddresses);
        // Clearing closedAtLevel reopens an entry that checkLevel had closed before.
        entry.closedAtLevel = false;
        log.changed(entry);
        // Every record call sends a report, refusals included.
        ReferralReport.send(entry);
    }

    /**
     * The guest's address is always noted; the inviter's only when the id is known and the inviter
     * is online, so an offline inviter is matched by addresses noted earlier, for example at
     * login.
     */
    private static void noteIps(net.minecraft.server.MinecraftServer server, ReferralLog log,
                                class_3222 guest, UUID inviterId) {
        log.noteIp(guest.method_5667(), ReferralLog.addressOf(guest));
        net.minecraft.class_3222 inviter = inviterId == null ? null
                : server.method_3760().method_14602(inviterId);
        if (inviter != null) {
            log.noteIp(inviterId, ReferralLog.addressOf(inviter));
        }
    }

    /** Начисляет награды один раз, когда приглашённый дошёл до 10 уровня. */
    public static void checkLevel(class_3222 player) {
        GalaxyPlayerState st = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        // referralPaid is also set by close, so refused entries exit here too until an approval
        // resets the flag.
        if (st.referralPaid() || st.invitedBy().isEmpty()) {
            return;
        }
        if (st.maxLevel() < REQUIRED_LEVEL) {
            return;
        }
        // Negative config values are clamped to 0, which reward then skips.
        int gold = Math.max(0, GalaxyConfig.get().referralGold);
        int usdt = Math.max(0, GalaxyConfig.get().referralUsdt);
        net.minecraft.server.MinecraftServer server = player.method_5682();
        if (server == null) {
            return;
        }

        // Пригласивший по сохранённому UUID, иначе по нику.
        String inviterNick = st.invitedBy();
        // The stored UUID is preferred; failing that the nick is resolved and the id saved, so
        // later calls and the onJoin matching can go by id.
        UUID inviterId = readId(st.invitedById());
        if (inviterId == null) {
            inviterId = Identity.known(inviterNick);
            if (inviterId != null) {
                st.setInvitedById(inviterId.toString());
            }
        }
        String guestNick = player.method_7334().getName();

        ReferralLog log = ReferralLog.get(server);
        // An entry is created when the state was set without a log; a missing host is filled from
        // the resolved inviter.
        ReferralLog.Entry entry = log.entryFor(player.method_5667(), guestNick);
        if (entry.host == null && inviterId != null) {
            entry.host = inviterId;
            entry.hostNick = inviterNick;
            log.changed(entry);
        }
        // An entry already DENIED, for example by the owner, is closed without any payout or
        // address check.
        if (entry.status == ReferralLog.Status.DENIED) {
            close(player, st, log, entry);
            GalaxyMod.LOGGER.info("[реф] {} привёл {}: отказано, выплаты нет",
                    inviterNick, guestNick);
            return;
        }
        noteIps(server, log, player, inviterId);
        // Addresses are checked again at payout time, so addresses seen since the invite also
        // count; an owner-approved entry skips this check.
        List<String> sharedAddresses = log.shared(player.method_5667(), inviterId);
        if (GalaxyConfig.get().referralBlockSharedIp
                && entry.status != ReferralLog.Status.APPROVED
                && !sharedAddresses.isEmpty()) {
            // The refusal is closed on the guest, shown to the guest and, when online, to the
            // inviter, and reported.
            entry.status = ReferralLog.Status.DENIED;
            entry.shared = String.join(", ", sharedAddresses);
            close(player, st, log, entry);
            class_2561 denied =
                    class_2561.method_43469("galaxy.ref.denied_ip", inviterNick, guestNick)
                    .method_27692(net.minecraft.class_124.field_1061);
            player.method_7353(denied, false);
            net.minecraft.class_3222 inviterOnline = inviterId == null ? null
                    : server.method_3760().method_14602(inviterId);
            if (inviterOnline != null) {
                inviterOnline.method_7353(denied, false);
            }
            GalaxyMod.LOGGER.warn(
                    "[реф] {} привёл {}: награды нет, общий адрес {}",
                    inviterNick, guestNick, entry.shared);
            ReferralReport.send(entry);
            return;
        }
        // The loop check is repeated because the chain may have changed since the invite; approved
        // entries skip it.
        if (entry.status != ReferralLog.Status.APPROVED
                && inviterId != null
                && inChainAbove(server, log, inviterId, player.method_5667())) {
            // Приглашали друг друга — отказ.
            entry.status = ReferralLog.Status.DENIED;
            close(player, st, log, entry);
            player.method_7353(
                    class_2561.method_43469("galaxy.ref.denied_circle", inviterNick)
                            .method_27692(net.minecraft.class_124.field_1061),
                    false);
            GalaxyMod.LOGGER.warn(
                    "[реф] {} привёл {}: награды нет, приглашали друг друга",
                    inviterNick, guestNick);
            return;
        }

        // An offline inviter leaves everything unchanged, so referralPaid stays false and the
        // inviter's next onJoin reaches this method again through the guest loop.
        net.minecraft.class_3222 inviter = inviterId == null ? null
                : server.method_3760().method_14602(inviterId);
        // Пригласивший не в сети — выплата отложена до его входа.
        if (inviter == null) {
            GalaxyMod.LOGGER.info("[реф] {} не в сети, выплата за {} отложена",
                    inviterNick, player.method_7334().getName());
            return;
        }

        // The entry is saved as PAID and reported before the player flags and rewards change.
        entry.status = ReferralLog.Status.PAID;
        entry.shared = String.join(", ", sharedAddresses);
        log.changed(entry);
        ReferralReport.send(entry);

        // The guest is marked paid and not refused, and the inviter's referral counter grows by
        // one.
        st.setReferralPaid(true);
        st.setReferralDenied(false);
        ((GalaxyPlayerDataHolder) inviter).galaxy$getState().addReferral();

        // Both players get the same amounts; for example, with referralGold 500 and referralUsdt
        // -3 each gets 500 gold and no USDT.
        reward(inviter, gold, usdt);
        reward(player, gold, usdt);

        inviter.method_7353(class_2561.method_43469("galaxy.ref.paid",
                player.method_7334().getName(), gold, usdt)
                .method_27692(net.minecraft.class_124.field_1065), false);
        player.method_7353(class_2561.method_43469("galaxy.ref.done", inviterNick, gold, usdt)
                .method_27692(net.minecraft.class_124.field_1065), false);
        GalaxyMod.LOGGER.info("[реф] засчитано: {} привёл {} до {} уровня, обоим {} Gold и {} USDT",
                inviterNick, player.method_7334().getName(), REQUIRED_LEVEL, gold, usdt);
    }

    /**
     * Closing marks the entry closedAtLevel and the guest paid and refused, so checkLevel returns
     * early until decide or applyApproval reopens it.
     */
    private static void close(class_3222 player, GalaxyPlayerState st,
            ReferralLog log, ReferralLog.Entry entry) {
        entry.closedAtLevel = true;
        log.changed(entry);
        st.setReferralPaid(true);
        st.setReferralDenied(true);
        GalaxyNetworking.sendSync(player);
    }

    /** Все приглашения (первые 20) и их состояние. */
    public static List<class_2561> adminList(net.minecraft.server.MinecraftServer server) {
        // The header counts every entry and the refused ones; only the first 20 entries, in
        // log.all() order, get a line.
        List<class_2561> out = new ArrayList<>();
        List<ReferralLog.Entry> entries = ReferralLog.get(server).all();
        long denied = entries.stream()
                .filter(entry -> entry.status == ReferralLog.Status.DENIED).count();
        out.add(class_2561.method_43470(
                "Приглашений: " + entries.size() + ", отказано: " + denied)
                .method_27692(net.minecraft.class_124.field_1065));
        entries.stream().limit(20).forEach(entry -> out.add(line(entry)));
        return out;
    }

    private static class_2561 line(ReferralLog.Entry entry) {
        // The shared-address note appears only when addresses were stored; WAITING and any other
        // status use the default style.
        String note = entry.shared == null || entry.shared.isEmpty()
                ? "" : "  общий адрес: " + entry.shared;
        net.minecraft.class_124 color = switch (entry.status) {
            case PAID, APPROVED -> net.minecraft.class_124.field_1060;
            case DENIED -> net.minecraft.class_124.field_1061;
            default -> net.minecraft.class_124.field_1068;
        };
        return class_2561.method_43470(entry.hostNick + " -> " + entry.guestNick
                + " [" + entry.status + "]" + note).method_27692(color);
    }

    /**
     * Owner approval; see decide.
     */
    public static class_2561 approve(net.minecraft.server.MinecraftServer server, String guestNick) {
        return decide(server, guestNick, ReferralLog.Status.APPROVED);
    }

    /**
     * Owner refusal; see decide.
     */
    public static class_2561 deny(net.minecraft.server.MinecraftServer server, String guestNick) {
        return decide(server, guestNick, ReferralLog.Status.DENIED);
    }

    private static class_2561 decide(net.minecraft.server.MinecraftServer server,
            String guestNick, ReferralLog.Status status) {
        ReferralLog log = ReferralLog.get(server);
        // Entries are found by the guest's nick; without one the owner gets a message and nothing
        // changes.
        ReferralLog.Entry entry = log.byGuestNick(guestNick);
        if (entry == null) {
            return class_2561.method_43470(
                    "В журнале нет приглашения игрока " + guestNick)
                    .method_27692(net.minecraft.class_124.field_1061);
        }
        // A PAID entry is final and neither approval nor refusal changes it.
        if (entry.status == ReferralLog.Status.PAID) {
            return class_2561.method_43470(entry.guestNick
                    + ": уже выплачено").method_27692(net.minecraft.class_124.field_1080);
        }
        net.minecraft.class_3222 guestOnline = server.method_3760().method_14602(entry.guest);
        GalaxyPlayerState guestState = guestOnline == null ? null
                : ((GalaxyPlayerDataHolder) guestOnline).galaxy$getState();
        // Одобрение сразу применяем к игроку в сети: оформляем приглашение
        // и снимаем запрет.
        if (status == ReferralLog.Status.APPROVED && guestState != null) {
            if (guestState.invitedBy().isEmpty() && entry.host != null) {
                guestState.setInvitedBy(entry.hostNick, entry.host);
            } else if (entry.closedAtLevel || guestState.referralDenied()) {
                guestState.setReferralPaid(false);
            }
            guestState.setReferralDenied(false);
            GalaxyNetworking.sendSync(guestOnline);
        }
        // The new status also reopens the entry by clearing closedAtLevel.
        entry.status = status;
        entry.closedAtLevel = false;
        log.changed(entry);
        GalaxyMod.LOGGER.info("[реф] {} -> {}: решение владельца {}",
                entry.hostNick, entry.guestNick, status);
        if (guestOnline != null) {
            // Для уже дошедшего игрока одобрение платит сразу.
            checkLevel(guestOnline);
        }
        // A payout inside checkLevel already sent its own report, so PAID entries are not reported
        // twice.
        if (entry.status != ReferralLog.Status.PAID) {
            ReferralReport.send(entry);
        }
        String waiting = "";
        // The suffix tells the owner whether approval paid now, waits for the guest to log in, or
        // waits for both to be online with the level reached.
        if (status == ReferralLog.Status.APPROVED) {
            waiting = entry.status == ReferralLog.Status.PAID ? " - выплачено"
                    : guestOnline == null
                    ? " (применится, когда " + entry.guestNick
                    + " зайдёт; выплата - когда оба в сети с 10 уровнем)"
                    : " (выплата, когда оба в сети и дошёл до 10 уровня)";
        }
        return class_2561.method_43470(entry.hostNick + " -> " + entry.guestNick
                + ": " + status + waiting).method_27692(net.minecraft.class_124.field_1060);
    }

    /**
     * The login counterpart of decide's online branch: an APPROVED entry with a host fills an
     * empty inviter or, if the guest was refused, clears referralPaid; unlike decide it does not
     * look at closedAtLevel.
     */
    private static void applyApproval(net.minecraft.server.MinecraftServer server,
                                      class_3222 invited) {
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) invited).galaxy$getState();
        ReferralLog log = ReferralLog.get(server);
        ReferralLog.Entry entry = log.entry(invited.method_5667());
        if (entry == null || entry.status != ReferralLog.Status.APPROVED
                || entry.host == null) {
            return;
        }
        if (state.invitedBy().isEmpty()) {
            state.setInvitedBy(entry.hostNick, entry.host);
        } else if (state.referralDenied()) {
            // Ранее закрытый отказом — снова открыт для выплаты.
            state.setReferralPaid(false);
        }
        state.setReferralDenied(false);
    }

    /** Адреса и связи игрока. */
    public static List<class_2561> info(net.minecraft.server.MinecraftServer server, String nick) {
        List<class_2561> out = new ArrayList<>();
        // An unresolved nick gives a single line; otherwise the known addresses come first, then
        // every entry where the player is guest or host, with no limit of 20.
        UUID id = Identity.known(nick);
        if (id == null) {
            out.add(class_2561.method_43470("Игрок " + nick + " не знаком серверу")
                    .method_27692(net.minecraft.class_124.field_1061));
            return out;
        }
        ReferralLog log = ReferralLog.get(server);
        out.add(class_2561.method_43470(nick + ", адреса: "
                + String.join(", ", log.ipsOf(id))).method_27692(net.minecraft.class_124.field_1065));
        for (ReferralLog.Entry entry : log.all()) {
            if (id.equals(entry.guest) || id.equals(entry.host)) {
                out.add(line(entry));
            }
        }
        return out;
    }

    /**
     * Стоит ли candidate выше invitedBy в цепочке приглашений
     * (проверяется не глубже 32 шагов).
     */
    private static boolean inChainAbove(net.minecraft.server.MinecraftServer server,
                                        ReferralLog log, UUID invitedBy, UUID candidate) {
        // Each step moves to the entry's host unless the entry is refused, falling back to the
        // stored inviter id of an online player. For example, with A inviting B and B inviting C,
        // checking whether A is above C goes C to B, then B to A, and returns true. The walk stops
        // after 32 steps or when no parent is found.
        UUID cursor = invitedBy;
        for (int depth = 0; depth < 32 && cursor != null; depth++) {
            ReferralLog.Entry entry = log.entry(cursor);
            UUID parent = entry != null && entry.status != ReferralLog.Status.DENIED
                    ? entry.host : null;
            if (parent == null) {
                class_3222 online = server.method_3760().method_14602(cursor);
                parent = online == null ? null
                        : readId(((GalaxyPlayerDataHolder) online).galaxy$getState().invitedById());
            }
            if (candidate.equals(parent)) {
                return true;
            }
            cursor = parent;
        }
        return false;
    }

    /** Разбирает сохранённый UUID; пустой или битый даёт null. */
    private static UUID readId(String serialized) {
        // null or empty input gives null without calling fromString.
        if (serialized == null || serialized.isEmpty()) {
            return null;
        }
        try {
            // A malformed string makes fromString throw IllegalArgumentException, which is turned
            // into null.
            return UUID.fromString(serialized);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    /**
     * Only positive amounts are credited; the client is synced in every case.
     */
    private static void reward(class_3222 player, int gold, int usdt) {
        if (gold > 0) {
            ShopActions.credit(player, gold, "рефералы");
        }
        if (usdt > 0) {
            DailyCase.grantUsdt(player, usdt, "REF");
        }
        GalaxyNetworking.sendSync(player);
    }

    /** При входе: учёт адреса, одобрения и отложенные выплаты. */
    public static void onJoin(net.minecraft.class_3222 loginPlayer) {
        net.minecraft.server.MinecraftServer server = loginPlayer.method_5682();
        if (server == null) {
            return;
        }
        // The login address is noted first so that checkLevel's shared-address check sees it.
        ReferralLog.get(server)
                .noteIp(loginPlayer.method_5667(), ReferralLog.addressOf(loginPlayer));
        // An approval made while the guest was offline is applied before checkLevel, so it can pay
        // on this very login.
        applyApproval(server, loginPlayer);
        checkLevel(loginPlayer);
        // Отложенные выплаты — позже на серверном потоке, и только если это
        // всё ещё тот же игрок в списке.
        server.execute(() -> {
            // The task is skipped if the player has left or the list now holds a different object
            // for the same UUID, as after a relog.
            if (server.method_3760().method_14602(loginPlayer.method_5667()) != loginPlayer) {
                return;
            }
            String guestId = loginPlayer.method_5667().toString();
            String guestNick = loginPlayer.method_7334().getName();
            // Выплаты за оформление приглашённых этим игроком.
            ReferralLog log = ReferralLog.get(server);
            // Pays pending signup sums for every entry this player hosts, iterating over a copy of
            // the list.
            for (ReferralLog.Entry entry : new ArrayList<>(log.all())) {
                if (loginPlayer.method_5667().equals(entry.host)) {
                    paySignup(server, log, entry);
                }
            }
            for (class_3222 guest : new ArrayList<>(server.method_3760().method_14571())) {
                GalaxyPlayerState guestState =
                        ((GalaxyPlayerDataHolder) guest).galaxy$getState();
                // A stored inviter id is compared as a string with the joining player's UUID; when
                // none is stored the nick is compared without regard to case.
                boolean guestInvitedHost = guestState.invitedById().isEmpty()
                        ? guestState.invitedBy().equalsIgnoreCase(guestNick)
                        : guestState.invitedById().equals(guestId);
                // Each online, unpaid guest of the joining player goes through checkLevel, which
                // can pay now that the inviter is online.
                if (guest != loginPlayer
                        && !guestState.referralPaid()
                        && guestInvitedHost) {
                    checkLevel(guest);
                }
            }
        });
    }
}
