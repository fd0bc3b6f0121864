package ru.pelrabex.galaxy.zone;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.feed.FeedKind;
import ru.pelrabex.galaxy.feed.ServerFeed;
import ru.pelrabex.galaxy.shop.PendingGold;
import ru.pelrabex.galaxy.site.Notify;

/**
 * Periodic zone upkeep:
 *
 * <ul>
 *   <li><b>evictions</b> - zones whose eviction date has passed are removed.</li>
 *   <li><b>rent</b> - zones with expired rent are removed; owners are warned beforehand.</li>
 *   <li><b>idle removal</b> - zones that no one has visited are warned about and removed.</li>
 *   <li><b>tax</b> - periodic settlement through {@link ZoneRent#settleTax}.</li>
 * </ul>
 */
public final class ZoneSweep {

    /** Calls of {@link #tick} left until the next idle sweep. */
    private static int idleCountdown;
    /** Calls of {@link #tick} left until the next settlement - {@link ZoneRent#settleTax}. */
    private static int taxCountdown;

    private ZoneSweep() {}

    /**
     * Tell the zone's owner: in game if they are online, otherwise through an offline
     * notification. No-op for ownerless zones.
     */
    private static void tell(MinecraftServer server, Zone zone, class_2561 line,
                             String kind, String letter) {
        if (zone.owner() == null) return;
        class_3222 owner = server.method_3760().method_14602(zone.owner());
        if (owner != null) {
            owner.method_7353(line, false);
        } else {
            Notify.offline(server, zone.owner(), zone.ownerName(),
                    kind + "|" + zone.id(), letter);
        }
    }

    /** Human address for the letter: the zone's name or the type with the owner's name. */
    static String letterName(Zone zone) {
        if (zone.name() != null) return zone.name();
        return switch (zone.type()) {
            case HOME -> "Дом " + zone.ownerName();
            case CITY -> "Город " + zone.ownerName();
            case SPAWN -> "Столица";
            case MARKET -> "Рынок";
        };
    }

    /**
     * Runs every upkeep pass in a fixed order: evictions, then rent, then idle and tax once every
     * 60 calls each. Both countdowns start at zero, so the first call runs idle and tax at once.
     */
    public static void tick(MinecraftServer server) {
        ZoneManager manager = ZoneManager.get(server);
        evictions(server, manager);
        rent(server, manager);
        // Pre-decrement with "<= 0" means the counter is reset to 60 here, so idle runs on calls
        // 1, 61, 121 and so on.
        if (--idleCountdown <= 0) {
            idleCountdown = 60;
            idle(server, manager);
        }
        if (--taxCountdown <= 0) {
            taxCountdown = 60;
            tax(server, manager);
        }
    }

    /** Settle taxes for every zone; saves when anything changed. */
    private static void tax(MinecraftServer server, ZoneManager manager) {
        long now = System.currentTimeMillis();
        boolean dirty = false;
        // "|=" keeps settling every zone even after one has already reported a change; a
        // short-circuit "||" would skip the rest.
        for (Zone zone : manager.zones()) dirty |= ZoneRent.settleTax(server, zone, now);
        // Saves once per pass rather than once per zone.
        if (dirty) manager.method_80();
    }

    // --- Idle ------------------------------------------------------------------------------

    /**
     * Refreshes the activity timers from online players, then warns about and removes
     * idle zones.
     */
    private static void idle(MinecraftServer server, ZoneManager manager) {
        GalaxyConfig config = GalaxyConfig.get();
        if (!config.zoneIdleEnabled) return;
        long now = System.currentTimeMillis();
        boolean dirty = false;

        // Online owners refresh their owner activity; members standing inside a zone refresh
        // its last visit.
        for (class_3222 player : server.method_3760().method_14571()) {
            for (Zone zone : manager.zones()) {
                if (zone.isOwner(player.method_5667())) {
                    zone.setOwnerActiveAt(now);
                    // Stores the owner's current group name; idleDeadline later picks the home
                    // term by this string.
                    zone.setOwnerGroup(((GalaxyPlayerDataHolder) player).galaxy$getState().group().name());
                    dirty = true;
                }
                if (zone.isMember(player.method_5667())
                        && zone.contains(player.method_37908().method_27983(), player.method_24515())) {
                    zone.setLastVisitAt(now);
                    dirty = true;
                }
            }
        }

        // Expired zones are collected first and removed after the loop, so manager.zones() is not
        // changed while it is being iterated.
        List<Zone> expired = new ArrayList<>();
        for (Zone zone : manager.zones()) {
            if (ZoneRent.serverOwned(zone)) continue;
            // A zone with no recorded visit is never removed on the pass that first sees it; both
            // timers restart from now instead.
            if (zone.lastVisitAt() == 0L) {            // no visit recorded yet: start the timers now
                zone.setLastVisitAt(now);
                zone.setOwnerActiveAt(now);
                dirty = true;
                continue;
            }
            long deadline = idleDeadline(zone, config);
            long left = deadline - now;
            if (left <= 0L) {
                expired.add(zone);
                continue;
            }
            // Rounds up to whole days: 1 ms left gives 1, exactly 86,400,000 ms left gives 2.
            int days = (int) (left / 86_400_000L) + 1;
            if (days > config.zoneIdleWarnDays) {
                // Leaving the warning window resets the stored day, so a later entry into the
                // window warns again.
                if (zone.idleWarnedAt() != 0) { zone.setIdleWarnedAt(0); dirty = true; }
                continue;
            }
            // One warning per day count: the same count on later passes stays silent until it
            // drops.
            if (days == zone.idleWarnedAt()) continue;
            zone.setIdleWarnedAt(days);
            dirty = true;
            tell(server, zone, class_2561.method_43469("galaxy.zone.idle_warning",
                            zone.displayName(), days), "zone_idle",
                    "Зона «" + letterName(zone) + "» пустует: её снесут через "
                            + days + " дн., если никто из вписанных в неё не зайдёт.");
        }

        for (Zone zone : expired) {
            // The zone is removed before its owner is told; tell still reads the removed zone's
            // owner and name.
            manager.remove(zone, "idle", 0);
            tell(server, zone, class_2561.method_43469("galaxy.zone.idle_removed", zone.displayName()),
                    "zone_idle_removed",
                    "Зона «" + letterName(zone) + "» удалена за простой: в неё давно никто не заходил."
                            + " Приват снят, постройки остались без защиты.");
        }
        if (dirty) manager.method_80();
    }

    /**
     * The moment after which the zone is considered idle; it depends on the zone's type,
     * size and the owner's group.
     */
    private static long idleDeadline(Zone zone, GalaxyConfig config) {
        // For a city, the later of the two deadlines wins: an active owner or visiting members
        // each keep it alive.
        if (zone.type() == ZoneType.CITY) {
            // A city lasts while either its owner is active or its members keep visiting.
            return Math.max(zone.ownerActiveAt() + config.zoneIdleCityOwnerDays * 86_400_000L,
                    zone.lastVisitAt() + config.zoneIdleCityVisitDays * 86_400_000L);
        }
        // A small home with no visit recorded later than an hour after its creation gets
        // its own, counted-from-creation term.
        boolean fresh = zone.box().longestSide() <= config.zoneIdleFreshHomeMaxSide
                && zone.lastVisitAt() - zone.createdAt() < 3_600_000L;
        if (fresh) return zone.createdAt() + config.zoneIdleFreshHomeDays * 86_400_000L;
        // Any group other than PREMIUM or VIP, including an unrecognised name, gets the base home
        // term.
        int days = switch (zone.ownerGroup()) {
            case "PREMIUM" -> config.zoneIdleHomePremiumDays;
            case "VIP" -> config.zoneIdleHomeVipDays;
            default -> config.zoneIdleHomeDays;
        };
        return zone.lastVisitAt() + days * 86_400_000L;
    }

    // --- Evictions -------------------------------------------------------------------------

    /** Remove the zones whose eviction date has passed. */
    private static void evictions(MinecraftServer server, ZoneManager manager) {
        long now = System.currentTimeMillis();
        List<Zone> due = new ArrayList<>();
        for (Zone zone : manager.zones()) {
            // A removeAt of zero or less means no eviction is scheduled.
            if (zone.removeAt() > 0 && now >= zone.removeAt()) due.add(zone);
        }
        for (Zone zone : due) {
            manager.remove(zone, "eviction", 0);
            tell(server, zone, class_2561.method_43469("galaxy.zone.evicted", zone.displayName()),
                    "zone_evicted",
                    "Зона «" + letterName(zone) + "» снесена владельцем города: срок"
                            + " на переезд вышел. Приват снят, постройки остались"
                            + " без защиты.");
        }
    }

    // --- Rent ------------------------------------------------------------------------------

    /** Warn and evict by rent. Saves the warnings only when something has changed. */
    private static void rent(MinecraftServer server, ZoneManager manager) {
        if (!ZoneRent.enabled()) return;
        List<Zone> expired = new ArrayList<>();
        boolean dirty = false;
        for (Zone zone : manager.zones()) {
            if (!ZoneRent.applies(zone)) continue;
            // A zero paid-until date is treated as new: the free period is granted and the zone is
            // not checked until the next pass.
            if (zone.rentPaidUntil() == 0L) {          // no rent recorded yet: start with the free period
                ZoneRent.grantFreePeriod(zone);
                dirty = true;
                continue;
            }
            if (ZoneRent.expired(zone)) expired.add(zone);
            else if (warn(server, zone)) dirty = true;
        }
        // Evicted after the loop so that removal does not change the collection being iterated.
        for (Zone zone : expired) evict(server, manager, zone);
        if (dirty) manager.method_80();
    }

    /** Warn once per day count inside the warning window; returns whether the zone changed. */
    private static boolean warn(MinecraftServer server, Zone zone) {
        int days = ZoneRent.daysLeft(zone);
        // Outside the warning window, or already warned for this day count, nothing changes and
        // nothing is saved.
        if (days > GalaxyConfig.get().zoneRentWarnDays || days == zone.rentWarnedAt()) return false;
        zone.setRentWarnedAt(days);
        tell(server, zone, class_2561.method_43469("galaxy.zone.rent_warning",
                        zone.displayName(), days), "zone_rent",
                "Аренда зоны «" + letterName(zone) + "» кончается через " + days
                        + " дн. Продли её в меню зоны, иначе приват снимут и"
                        + " постройки останутся без защиты.");
        return true;
    }

    /** Remove a zone with expired rent; a city gets a share of its price back as pending gold. */
    private static void evict(MinecraftServer server, ZoneManager manager, Zone zone) {
        // Example: paidGold 1000 with a share of 0.25 gives a refund of 250; the result is rounded
        // down, and non-city zones get nothing.
        int refund = zone.type() == ZoneType.CITY
                ? (int) Math.floor(zone.paidGold() * GalaxyConfig.get().cityRefundShare) : 0;
        manager.remove(zone, "rent", refund);
        if (zone.type() == ZoneType.CITY) {
            ServerFeed.add(server, FeedKind.WORLD,
                    "galaxy.feed.city_evicted", zone.displayName(), zone.ownerName());
        }

        // The refund is recorded by owner name first; an owner who is online claims it at once.
        if (refund > 0) PendingGold.get(server).add(zone.ownerName(), refund);
        class_3222 owner = zone.owner() == null ? null
                : server.method_3760().method_14602(zone.owner());
        if (owner != null && refund > 0) {
            PendingGold.get(server).claim(owner);
        }
        tell(server, zone, class_2561.method_43469("galaxy.zone.rent_expired", zone.displayName()),
                "zone_rent_expired",
                "Зона «" + letterName(zone) + "» удалена за неуплату аренды."
                        + " Приват снят, постройки остались без защиты."
                        + (refund > 0
                        ? " Часть цены города, " + refund
                        + " Gold, получишь при входе в игру." : ""));
    }

    /** On login: eviction notices, rent warnings and idle warnings for the player's zones. */
    public static void greet(class_3222 player) {
        ZoneManager manager = ZoneManager.get(player.method_5682());
        long now = System.currentTimeMillis();
        for (Zone zone : manager.zones()) {
            // Only owned zones that have an eviction date and lie inside a city produce a notice.
            if (zone.removeAt() <= 0 || !zone.isOwner(player.method_5667())) continue;
            Zone city = cityAround(manager, zone);
            if (city == null) continue;
            long left = zone.removeAt() - now;
            // An overdue date shows as 0 days instead of a negative count.
            int days = left <= 0 ? 0 : (int) (left / 86_400_000L) + 1;
            player.method_7353(class_2561.method_43469("galaxy.zone.eviction_notice",
                    zone.displayName(), city.displayName(), days), false);
        }

        if (ZoneRent.enabled()) {
            int warnDays = GalaxyConfig.get().zoneRentWarnDays;
            for (Zone zone : manager.zones()) {
                if (!zone.isOwner(player.method_5667()) || !ZoneRent.applies(zone)) continue;
                // Zones not yet given their free period are skipped, matching how rent() treats
                // them.
                if (zone.rentPaidUntil() == 0L) continue;
                int days = ZoneRent.daysLeft(zone);
                if (days <= warnDays) {
                    player.method_7353(class_2561.method_43469("galaxy.zone.rent_warning",
                            zone.displayName(), days), false);
                }
            }
        }

        GalaxyConfig config = GalaxyConfig.get();
        if (!config.zoneIdleEnabled) return;
        for (Zone zone : manager.zones()) {
            if (!zone.isOwner(player.method_5667()) || ZoneRent.serverOwned(zone)) continue;
            if (zone.lastVisitAt() == 0L) continue;
            // Unlike idle(), this warns on every login and stores nothing; an overdue zone shows 0
            // days through Math.max.
            int days = (int) ((idleDeadline(zone, config) - now) / 86_400_000L) + 1;
            if (days <= config.zoneIdleWarnDays) {
                player.method_7353(class_2561.method_43469("galaxy.zone.idle_warning",
                        zone.displayName(), Math.max(0, days)), false);
            }
        }
    }

    /** The city zone that intersects the given zone, or null. */
    private static Zone cityAround(ZoneManager manager, Zone zone) {
        for (Zone other : manager.zones()) {
            // Returns the first intersecting city found; the zone itself is excluded.
            if (other != zone && other.type() == ZoneType.CITY && other.intersects(zone)) return other;
        }
        return null;
    }
}
