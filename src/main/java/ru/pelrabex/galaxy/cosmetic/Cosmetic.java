package ru.pelrabex.galaxy.cosmetic;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import net.minecraft.class_1799;
import net.minecraft.class_1802;

import ru.pelrabex.galaxy.halloween.HalloweenSeason;

/**
 * Everything the shop sells, in one place: id, price, season gate and the
 * icon the catalog draws.
 *
 * <p>Ids never change — they are written into player state, into the
 * {@code cosmetic_<id>} shop offers, into wire payloads.
 *
 * <p>Non-seasonal cosmetics are always on sale; seasonal ones only while
 * the season is open.
 */
public enum Cosmetic {

    // always on sale
    NICK_COLORS("nick_colors", Kind.NICK, false, () -> new class_1799(class_1802.field_8448)),
    /**
     * Declaration order is the catalog order and the iteration order of owned sets, so new entries
     * belong at the end of their group.
     */
    TRAIL_HEARTS("trail_hearts", Kind.TRAIL, false, () -> new class_1799(class_1802.field_8330)),
    TRAIL_SPARKS("trail_sparks", Kind.TRAIL, false, () -> new class_1799(class_1802.field_8601)),
    TRAIL_NOTES("trail_notes", Kind.TRAIL, false, () -> new class_1799(class_1802.field_8643)),
    TRAIL_SMOKE("trail_smoke", Kind.TRAIL, false, () -> new class_1799(class_1802.field_17346)),
    KILL_LIGHTNING("kill_lightning", Kind.KILL, false, () -> new class_1799(class_1802.field_27051)),
    KILL_FIREWORK("kill_firework", Kind.KILL, false, () -> new class_1799(class_1802.field_8639)),
    KILL_SOULS("kill_souls", Kind.KILL, false, () -> new class_1799(class_1802.field_22016)),
    // seasonal
    TRAIL_BATS("trail_bats", Kind.TRAIL, true, () -> new class_1799(class_1802.field_8727)),
    CAPE_DRACULA("cape_dracula", Kind.CAPE, true, () -> new class_1799(class_1802.field_8572)),
    CAPE_HALLOWEEN("cape_halloween", Kind.CAPE, true, () -> new class_1799(class_1802.field_8693)),
    BADGE_PUMPKIN("badge_pumpkin", Kind.BADGE, true, () -> new class_1799(class_1802.field_17519));

    /**
     * Changing this prefix orphans every offer id already written with it.
     */
    public static final String OFFER_PREFIX = "cosmetic_";

    /** The season's gate; defaults to the Halloween season. */
    public static BooleanSupplier seasonSource = HalloweenSeason::active;

    /** What it dresses up. One worn item per slot; NICK is a colour. */
    public enum Kind {
        NICK("nick"),
        TRAIL("trail"),
        KILL("kill"),
        CAPE("cape"),
        BADGE("badge");

        private final String id;

        Kind(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }

        /**
         * Null for an unknown or null id; callers treat that as "ignore the request".
         */
        public static Kind byId(String id) {
            for (Kind kind : values()) {
                if (kind.id.equals(id)) {
                    return kind;
                }
            }
            return null;
        }
    }

    private final String id;
    private final Kind kind;
    private final boolean seasonal;
    private final Supplier<class_1799> icon;

    Cosmetic(String id, Kind kind, boolean seasonal, Supplier<class_1799> icon) {
        this.id = id;
        this.kind = kind;
        this.seasonal = seasonal;
        this.icon = icon;
    }

    public String id() {
        return id;
    }

    public Kind kind() {
        return kind;
    }

    public boolean seasonal() {
        return seasonal;
    }

    public class_1799 icon() {
        return icon.get();
    }

    /** The price in hellcoins; 0 for everything but the two listed. */
    public int hellcoins() {
        // Free cosmetics are priced 0 here, so sales of them rely on other price handling or none.
        return switch (this) {
            case CAPE_HALLOWEEN -> 400;
            case BADGE_PUMPKIN -> 300;
            default -> 0;
        };
    }

    /** The shop offer this sells as: {@code cosmetic_<id>}. */
    public String offerId() {
        return OFFER_PREFIX + id;
    }

    /** May it be sold right now — not at all outside its season. */
    public boolean onSale() {
        return !seasonal || seasonOpen();
    }

    /** Is the season open right now. */
    public static boolean seasonOpen() {
        return seasonSource.getAsBoolean();
    }

    /**
     * Null and empty ids map to null, which is how a blank saved slot reads back as nothing worn.
     */
    public static Cosmetic byId(String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        for (Cosmetic cosmetic : values()) {
            if (cosmetic.id.equals(id)) {
                return cosmetic;
            }
        }
        return null;
    }

    /** The cosmetic an offer id buys, or null for a not-cosmetic offer. */
    public static Cosmetic forOffer(String offerId) {
        // For example "cosmetic_trail_bats" yields TRAIL_BATS; an unknown suffix also yields null.
        return offerId != null && offerId.startsWith(OFFER_PREFIX)
                ? byId(offerId.substring(OFFER_PREFIX.length()))
                : null;
    }
}
