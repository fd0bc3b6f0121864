package ru.pelrabex.galaxy.cosmetic;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.class_2487;

/**
 * What a player OWNS and has set to WEAR — the per-player half of the
 * shop's cosmetics, ready for whatever renders them.
 *
 * <p>Owning is never taken back. Wearing is per kind: the nick is one
 * colour, each other kind one item.
 */
public final class CosmeticState {

    private static final String KEY = "cosmetics";

    /**
     * EnumSet keeps owned cosmetics in declaration order, which fixes the order of the saved
     * "owned" list.
     */
    private final Set<Cosmetic> owned = EnumSet.noneOf(Cosmetic.class);

    private NickColor nickColor;
    private Cosmetic trail;
    private Cosmetic kill;
    private Cosmetic cape;
    /** Whether the season was open when this state was last saved. */
    private boolean seasonSale;

    public CosmeticState() {
    }

    public boolean owns(Cosmetic cosmetic) {
        return cosmetic != null && owned.contains(cosmetic);
    }

    public Set<Cosmetic> owned() {
        // A copy, so callers cannot change ownership through it.
        return owned.isEmpty() ? EnumSet.noneOf(Cosmetic.class) : EnumSet.copyOf(owned);
    }

    /** Adds the cosmetic to the owned set. */
    public void unlock(Cosmetic cosmetic) {
        if (cosmetic != null) {
            owned.add(cosmetic);
        }
    }

    /** The owned nick colour to wear, or null. */
    public NickColor nickColor() {
        // A colour set without owning NICK_COLORS is kept but reads as none.
        return owns(Cosmetic.NICK_COLORS) ? nickColor : null;
    }

    public void setNickColor(NickColor color) {
        this.nickColor = color;
    }

    /** The owned effect worn for {@code kind}, or null when the slot is
     * empty or its item is not owned. */
    public Cosmetic equipped(Cosmetic.Kind kind) {
        Cosmetic worn = switch (kind) {
            case TRAIL -> trail;
            case KILL -> kill;
            case CAPE -> cape;
            case NICK, BADGE -> null; // nick is a colour; a badge needs no wearing
        };
        return owns(worn) ? worn : null;
    }

    /**
     * NICK and BADGE are ignored; the cosmetic is stored unchecked, and equipped filters out
     * unowned or mismatched items.
     */
    public void equip(Cosmetic.Kind kind, Cosmetic cosmetic) {
        switch (kind) {
            case TRAIL -> trail = cosmetic;
            case KILL -> kill = cosmetic;
            case CAPE -> cape = cosmetic;
            default -> { }
        }
    }

    /**
     * Whether the season was open at the last save — a snapshot read at
     * load, not a live check.
     */
    public boolean seasonSale() {
        return seasonSale;
    }

    public void writeTo(class_2487 state) {
        class_2487 own = new class_2487();
        StringBuilder ids = new StringBuilder();
        for (Cosmetic cosmetic : owned) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(cosmetic.id());
        }
        own.method_10582("owned", ids.toString());
        own.method_10582("nick", nickColor == null ? "" : nickColor.id());
        own.method_10582("trail", trail == null ? "" : trail.id());
        own.method_10582("kill", kill == null ? "" : kill.id());
        own.method_10582("cape", cape == null ? "" : cape.id());
        // Records the live season state at save time, not the field read at load.
        own.method_10556("seasonSale", Cosmetic.seasonOpen());
        state.method_10566(KEY, own);
    }

    public void readFrom(class_2487 state) {
        // Everything is reset first so a missing key or field leaves a blank state, not leftovers
        // from before.
        owned.clear();
        nickColor = null;
        trail = null;
        kill = null;
        cape = null;
        seasonSale = false;
        if (!state.method_10545(KEY)) {
            return;
        }
        class_2487 own = state.method_10562(KEY);
        // An empty "owned" string splits to one empty id, which byId turns into null and skips.
        for (String id : own.method_10558("owned").split(",")) {
            Cosmetic cosmetic = Cosmetic.byId(id);
            if (cosmetic != null) {
                owned.add(cosmetic);
            }
        }
        nickColor = NickColor.byId(own.method_10558("nick"));
        trail = wearable(own.method_10558("trail"), Cosmetic.Kind.TRAIL);
        kill = wearable(own.method_10558("kill"), Cosmetic.Kind.KILL);
        cape = wearable(own.method_10558("cape"), Cosmetic.Kind.CAPE);
        seasonSale = own.method_10577("seasonSale");
    }

    /**
     * A saved item is dropped unless it exists, fits its slot and is owned, so a tampered or
     * outdated save cannot wear foreign items.
     */
    private Cosmetic wearable(String id, Cosmetic.Kind kind) {
        Cosmetic cosmetic = Cosmetic.byId(id);
        return cosmetic != null && cosmetic.kind() == kind && owned.contains(cosmetic) ? cosmetic : null;
    }
}
