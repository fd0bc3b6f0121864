/*
 * Keeps a registry of pending trade offers and live trade sessions, and drives both from server
 * events. `request` records an offer keyed by recipient and sender, or accepts at once when the
 * reverse offer already exists. `accept`, `acceptLatest` and `decline` consume offers, and a
 * successful accept creates a `TradeSession` and adds it to `SESSIONS`. Each server tick expires
 * due offers and runs every session's watchdog. Sessions remove themselves through `forget` once
 * they finish.
 */
package ru.pelrabex.galaxy.trade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Trading session registry. Players exchange items until ten blocks apart, death ends the deal, and offers live ten seconds.
 */
public final class TradeManager {

    /**
     * Offer lifetime in server ticks, added to the current tick count to get an offer's expiry.
     */
    private static final int OFFER_TICKS = 200;

    /**
     * Outer key is the recipient's UUID, inner key the sender's UUID, value the tick at or after
     * which the offer expires; empty inner maps are pruned in `tick`.
     */
    private static final Map<UUID, Map<UUID, Long>> OFFERS = new HashMap<>();
    /**
     * Live sessions; a player is expected to appear in at most one, which `ready` enforces before
     * a session is created.
     */
    private static final List<TradeSession> SESSIONS = new ArrayList<>();

    private TradeManager() {
    }

    /**
     * Must be called once at startup, since the tick, death and disconnect hooks are all attached
     * here.
     */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(TradeManager::tick);
        // A dying player's session is cancelled before the death goes through, so offered items
        // are handed back first.
        ServerLivingEntityEvents.ALLOW_DEATH.register((entity, source, amount) -> {
            if (entity instanceof class_3222 player) {
                TradeSession session = sessionOf(player);
                if (session != null) {
                    session.cancel(class_2561.method_43471("galaxy.trade.cancelled"));
                }
            }
            // Returning true never blocks the death; the hook is used only for its side effect.
            return true;
        });
        // A disconnecting player's offers are dropped in both directions: those addressed to them
        // and those they sent to others.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            UUID gone = handler.method_32311().method_5667();
            OFFERS.remove(gone);
            OFFERS.values().forEach(pending -> pending.remove(gone));
        });
    }

    /**
     * Expires offers first, then ticks sessions; uses the server tick counter as the clock shared
     * with `request`.
     */
    private static void tick(MinecraftServer server) {
        long now = server.method_3780();
        Iterator<Map.Entry<UUID, Map<UUID, Long>>> it = OFFERS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Map<UUID, Long>> entry = it.next();
            Iterator<Map.Entry<UUID, Long>> pending = entry.getValue().entrySet().iterator();
            while (pending.hasNext()) {
                Map.Entry<UUID, Long> offer = pending.next();
                // Expiry is inclusive: an offer sent at tick 1000 with expiry 1200 is removed on
                // the tick where the counter reaches 1200.
                if (offer.getValue() > now) {
                    continue;
                }
                pending.remove();
                // Only the sender is told of expiry; if the recipient is offline the name shows as
                // "?".
                class_3222 from = server.method_3760().method_14602(offer.getKey());
                class_3222 to = server.method_3760().method_14602(entry.getKey());
                if (from != null) {
                    from.method_7353(class_2561.method_43469("galaxy.trade.expired",
                            new Object[]{to == null ? "?" : to.method_5477().getString()}), false);
                }
            }
            // Removing empty inner maps keeps `acceptLatest` and `hasOffer` seeing only recipients
            // with live offers.
            if (entry.getValue().isEmpty()) {
                it.remove();
            }
        }
        // Iterates a copy because `session.tick` can cancel, and cancel calls `forget`, which
        // removes from `SESSIONS` mid-loop.
        for (TradeSession session : new ArrayList<>(SESSIONS)) {
            session.tick();
        }
    }

    /**
     * Linear scan comparing player identity; returns null when the player is in no session.
     */
    public static TradeSession sessionOf(class_3222 player) {
        for (TradeSession session : SESSIONS) {
            if (session.involves(player)) {
                return session;
            }
        }
        return null;
    }

    /**
     * Package-private so only sessions remove themselves, after they set their finished flag.
     */
    static void forget(TradeSession session) {
        SESSIONS.remove(session);
    }

    /**
     * When B requests A while A's offer to B is pending, the call becomes B accepting A's offer
     * rather than a second offer.
     */
    public static void request(class_3222 from, class_3222 to) {
        if (from == to) {
            from.method_7353(class_2561.method_43471("galaxy.trade.error.self"), false);
            return;
        }
        // `hasOffer(from, to)` checks offers addressed to `from` from `to`, the reverse direction
        // of the one being made.
        if (hasOffer(from, to)) {
            accept(from, to);
            return;
        }
        if (!ready(from, to)) {
            return;
        }
        // A repeated request to the same recipient overwrites the earlier expiry, which restarts
        // the offer's lifetime.
        long until = from.method_5682().method_3780() + OFFER_TICKS;
        OFFERS.computeIfAbsent(to.method_5667(), key -> new HashMap<>()).put(from.method_5667(), until);
        String name = from.method_5477().getString();
        // Clickable accept text whose click event carries `/trade accept` with the sender's name,
        // plus a hover tooltip.
        class_2561 link = class_2561.method_43471("galaxy.trade.accept_link")
                .method_27694(style -> style.method_10977(class_124.field_1060)
                        .method_10958(new class_2558(class_2558.class_2559.field_11750, "/trade accept " + name))
                        .method_10949(new class_2568(class_2568.class_5247.field_24342,
                                class_2561.method_43471("galaxy.trade.accept_hover"))));
        // The sender's name fills two placeholders and the link a third.
        to.method_7353(class_2561.method_43469("galaxy.trade.offer", new Object[]{name, link, name}), false);
        from.method_7353(class_2561.method_43469("galaxy.trade.sent", new Object[]{to.method_5477().getString()}),
                false);
    }

    /**
     * `to` is the offer recipient and `from` its sender; the sender becomes `playerA` of the new
     * session.
     */
    public static void accept(class_3222 to, class_3222 from) {
        if (!hasOffer(to, from)) {
            to.method_7353(class_2561.method_43469("galaxy.trade.error.no_offer",
                    new Object[]{from.method_5477().getString()}), false);
            return;
        }
        if (!ready(to, from)) {
            return;
        }
        // The offer is consumed only after `ready` passes, so a busy or distant failure leaves it
        // pending until expiry.
        OFFERS.get(to.method_5667()).remove(from.method_5667());
        TradeSession session = new TradeSession(from, to);
        SESSIONS.add(session);
        session.open();
    }

    /**
     * Picks the pending offer with the largest expiry; since every expiry is send tick plus the
     * same constant, that is the most recently sent offer.
     */
    public static void acceptLatest(class_3222 to) {
        Map<UUID, Long> pending = OFFERS.get(to.method_5667());
        if (pending == null || pending.isEmpty()) {
            to.method_7353(class_2561.method_43471("galaxy.trade.error.none"), true);
            return;
        }
        UUID latest = null;
        long best = Long.MIN_VALUE;
        for (Map.Entry<UUID, Long> offer : pending.entrySet()) {
            if (offer.getValue() > best) {
                best = offer.getValue();
                latest = offer.getKey();
            }
        }
        // If that sender is offline, only their offer is discarded and the caller must retry for
        // any older ones.
        class_3222 from = to.method_5682().method_3760().method_14602(latest);
        if (from == null) {
            pending.remove(latest);
            to.method_7353(class_2561.method_43471("galaxy.trade.error.none"), true);
            return;
        }
        accept(to, from);
    }

    /**
     * Parses chat input into a gold amount for the caller's current session; no session or
     * unparsable text does nothing.
     */
    public static void setGold(class_3222 player, String value) {
        TradeSession session = sessionOf(player);
        if (session == null) {
            return;
        }
        int amount;
        try {
            // An empty string means zero; a negative number gets clamped to zero by the session.
            amount = value.isEmpty() ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return;
        }
        session.setGold(player, amount);
    }

    /**
     * Removes one pending offer and tells both players; the recipient gets an error if there is
     * none.
     */
    public static void decline(class_3222 to, class_3222 from) {
        if (!hasOffer(to, from)) {
            to.method_7353(class_2561.method_43469("galaxy.trade.error.no_offer",
                    new Object[]{from.method_5477().getString()}), false);
            return;
        }
        OFFERS.get(to.method_5667()).remove(from.method_5667());
        from.method_7353(class_2561.method_43469("galaxy.trade.declined", new Object[]{to.method_5477().getString()}),
                false);
        to.method_7353(class_2561.method_43469("galaxy.trade.declined_you",
                new Object[]{from.method_5477().getString()}), false);
    }

    /**
     * Argument order is recipient then sender, matching the `OFFERS` key layout.
     */
    private static boolean hasOffer(class_3222 to, class_3222 from) {
        Map<UUID, Long> pending = OFFERS.get(to.method_5667());
        return pending != null && pending.containsKey(from.method_5667());
    }

    /**
     * Messages go only to `player`; checks run in order of own session, partner's session, then
     * distance, and the first failure wins.
     */
    private static boolean ready(class_3222 player, class_3222 other) {
        if (sessionOf(player) != null) {
            player.method_7353(class_2561.method_43471("galaxy.trade.error.busy_self"), false);
            return false;
        }
        if (sessionOf(other) != null) {
            player.method_7353(class_2561.method_43469("galaxy.trade.error.busy",
                    new Object[]{other.method_5477().getString()}), false);
            return false;
        }
        if (!TradeSession.within(player, other)) {
            player.method_7353(
                    class_2561.method_43469("galaxy.trade.error.far", new Object[]{other.method_5477().getString(),
                            (int) TradeSession.REACH}), false);
            return false;
        }
        return true;
    }
}
