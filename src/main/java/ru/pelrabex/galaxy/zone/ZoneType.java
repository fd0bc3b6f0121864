package ru.pelrabex.galaxy.zone;

/**
 * Category of a zone. SPAWN and MARKET are server zones that players cannot claim.
 */
public enum ZoneType {
    HOME("home"),
    CITY("city"),
    SPAWN("spawn"),
    MARKET("market");

    private final String id;

    ZoneType(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    /** Whether players can claim zones of this type. Spawn and market cannot be claimed. */
    public boolean playerClaimable() {
        // Only HOME and CITY can be claimed by players.
        return this != SPAWN && this != MARKET;
    }

    public static ZoneType byId(String id) {
        for (ZoneType type : values()) {
            if (type.id.equals(id)) return type;
        }
        // An unknown or null id falls back to HOME instead of failing.
        return HOME;
    }
}
