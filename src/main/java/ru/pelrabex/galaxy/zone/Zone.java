/*
 * Holds one claim: a ZoneBox in a world named by its id string, an owner, an optional mayor and a
 * map of builders with permission sets. It also keeps the timestamps and counters used for rent,
 * tax and inactivity. can and isMember decide rights, and the owner and mayor may do everything.
 * toNbt and fromNbt save and restore every field. fromNbt also reads older data, building a box
 * from a center and radius and marking builders saved before permissions version 2. Those builders
 * hold a provisional set until applyLedger replaces their use rights, and toNbt keeps them marked
 * until then.
 */
package ru.pelrabex.galaxy.zone;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2561;
import net.minecraft.class_5321;

/**
 * A claim: a box in a world, its owner and its builders.
 */
public final class Zone {
    /** A named member of the zone. */
    public record Builder(String name, EnumSet<ZonePermission> permissions) {
        /**
         * Checks the set alone; the owner and mayor shortcuts live in Zone.can. The set is
         * mutable, and applyLedger edits it in place.
         */
        public boolean can(ZonePermission permission) {
            return permissions.contains(permission);
        }
    }

    private final int id;
    private final ZoneType type;
    private String name; // null = the default name derived from type and owner
    private UUID owner;
    private String ownerName;
    private final String world;
    private ZoneBox box;
    /**
     * Insertion-ordered, so toNbt writes builders in the order they were added. The owner and the
     * mayor are removed from it when they are set, since they need no entry.
     */
    private final Map<UUID, Builder> builders = new LinkedHashMap<>();

    /** When the plot was created (ms). */
    private long createdAt = System.currentTimeMillis();
    /** Total gold paid for the plot. */
    private int paidGold;
    private double taxCredit;
    /** When the tax was last charged. */
    private long taxChargedAt;
    /** The last days-left warning actually shown (0 = none). */
    private int rentWarnedAt;
    /** When the zone is due for removal. */
    private long removeAt;
    /** When the ground rent is paid for. */
    private long rentPaidUntil;
    /** When the property tax is paid for. */
    private long taxPaidUntil;
    /** The zone's home spot; null = none set. */
    private class_2338 homeSpot;
    /** The city's mayor; has all permissions in the zone. */
    private UUID mayor;
    private String mayorName;

    /** When anyone last visited the zone. */
    private long lastVisitAt;
    /** The owner's group; "NONE" if not set. */
    private String ownerGroup = "NONE";
    /** The last inactivity warning that was actually shown (days). */
    private int idleWarnedAt;
    /**
     * Builders saved with a lower version get the use rights added by readPermissions and go into
     * legacyBuilders. toNbt writes this version only for settled builders.
     */
    private static final int PERMISSIONS_VERSION = 2;
    /** Builders from older data whose use rights are not settled yet. */
    private final Set<UUID> legacyBuilders = new HashSet<>();

    /** When the owner was last active. */
    private long ownerActiveAt;

    public Zone(int id, ZoneType type, UUID owner, String ownerName, String world, ZoneBox box) {
        this.id = id;
        this.type = type;
        this.owner = owner;
        this.ownerName = ownerName;
        this.world = world;
        this.box = box;
    }

    public int id() {
        return id;
    }

    public ZoneType type() {
        return type;
    }

    public String name() {
        return name;
    }

    public void setName(String name) {
        // A blank or null name resets to the default; other names are stripped, so "  Home "
        // becomes "Home".
        this.name = name == null || name.isBlank() ? null : name.strip();
    }

    public UUID owner() {
        return owner;
    }

    public String ownerName() {
        return ownerName;
    }

    /**
     * Owner and name are replaced together. The new owner's builder entry is dropped, and the
     * previous owner gets no entry.
     */
    public void setOwner(UUID owner, String ownerName) {
        this.owner = owner;
        this.ownerName = ownerName;
        // The owner has all rights anyway.
        builders.remove(owner);
    }

    public String world() {
        return world;
    }

    public ZoneBox box() {
        return box;
    }

    public void setBox(ZoneBox box) {
        this.box = box;
    }

    public class_2338 center() {
        return box.center();
    }

    public Map<UUID, Builder> builders() {
        return builders;
    }

    public boolean isOwner(UUID uuid) {
        // In SPAWN zones, any player in SpawnZone's owner set also counts as owner. owner must not
        // be null, since equals is called on it.
        return owner.equals(uuid) || (type == ZoneType.SPAWN && SpawnZone.isOwner(uuid));
    }

    public boolean isMember(UUID uuid) {
        // Any builder entry counts, even one with an empty permission set.
        return isOwner(uuid) || isMayor(uuid) || builders.containsKey(uuid);
    }

    public long lastVisitAt() {
        return lastVisitAt;
    }

    public void setLastVisitAt(long at) {
        this.lastVisitAt = at;
    }

    public long ownerActiveAt() {
        return ownerActiveAt;
    }

    public void setOwnerActiveAt(long at) {
        this.ownerActiveAt = at;
    }

    public String ownerGroup() {
        return ownerGroup;
    }

    public void setOwnerGroup(String group) {
        // null is stored as "NONE", the same value fromNbt uses when the tag is missing.
        this.ownerGroup = group == null ? "NONE" : group;
    }

    /** 0 = not warned yet, otherwise the last warned idle day count. */
    public int idleWarnedAt() {
        return idleWarnedAt;
    }

    public void setIdleWarnedAt(int days) {
        this.idleWarnedAt = days;
    }

    public boolean isMayor(UUID uuid) {
        return mayor != null && mayor.equals(uuid);
    }

    public String mayorName() {
        return mayorName;
    }

    public void setMayor(UUID mayor, String mayorName) {
        this.mayor = mayor;
        // Clearing the mayor also clears the name; a new mayor loses any builder entry.
        this.mayorName = mayor == null ? null : mayorName;
        // The mayor has all rights and needs no builder entry.
        if (mayor != null) {
            builders.remove(mayor);
        }
    }

    /** The owner and mayor may do everything; builders by their grants. */
    public boolean can(UUID uuid, ZonePermission permission) {
        if (isOwner(uuid) || isMayor(uuid)) {
            return true;
        }
        // Players with no builder entry get false for every permission.
        Builder builder = builders.get(uuid);
        return builder != null && builder.can(permission);
    }

    public boolean sameWorld(class_5321<class_1937> key) {
        // Worlds are compared by the string form of the key, the same string kept in world.
        return world.equals(key.method_29177().toString());
    }

    public boolean contains(class_5321<class_1937> key, class_2338 pos) {
        return sameWorld(key) && box.contains(pos);
    }

    public boolean intersects(Zone other) {
        // Zones in different worlds never overlap or nest, whatever their boxes.
        return world.equals(other.world) && box.intersects(other.box);
    }

    public boolean isInside(Zone outer) {
        return world.equals(outer.world) && box.isInside(outer.box);
    }

    public class_2561 displayName() {
        if (name != null) {
            return class_2561.method_43470(name);
        }
        // Without a custom name, the key is galaxy.zone.default_name. plus the type id, with the
        // owner name as its argument.
        return class_2561.method_43469("galaxy.zone.default_name." + type.id(), ownerName);
    }

    /** 0 = not recorded (old zones). */
    public long createdAt() {
        // New zones start at construction time, but fromNbt sets 0 when the tag is missing.
        return createdAt;
    }

    public int paidGold() {
        return paidGold;
    }

    public void setPaidGold(int paidGold) {
        this.paidGold = paidGold;
    }

    public long removeAt() {
        return removeAt;
    }

    /** The ground rent is paid for until here (0 = not recorded). */
    public long rentPaidUntil() {
        return rentPaidUntil;
    }

    public void setRentPaidUntil(long rentPaidUntil) {
        this.rentPaidUntil = rentPaidUntil;
    }

    /** 0 = not recorded. */
    public long taxPaidUntil() {
        return taxPaidUntil;
    }

    public void setTaxPaidUntil(long taxPaidUntil) {
        this.taxPaidUntil = taxPaidUntil;
    }

    public double taxCredit() {
        return taxCredit;
    }
    public void setTaxCredit(double taxCredit) {
        this.taxCredit = taxCredit;
    }
    public long taxChargedAt() {
        return taxChargedAt;
    }
    public void setTaxChargedAt(long taxChargedAt) {
        this.taxChargedAt = taxChargedAt;
    }
    public int rentWarnedAt() {
        return rentWarnedAt;
    }
    public void setRentWarnedAt(int rentWarnedAt) {
        this.rentWarnedAt = rentWarnedAt;
    }
    public void setRemoveAt(long removeAt) {
        this.removeAt = removeAt;
    }

    /**
     * name and mayor are written only when set, and a missing mayor name is saved as an empty
     * string. A builder carries permissionsVersion only when it is not in legacyBuilders, so an
     * unsettled builder is still legacy after a save and reload.
     */
    public class_2487 toNbt() {
        class_2487 tag = new class_2487();
        tag.method_10569("id", id);
        tag.method_10582("type", type.id());
        if (name != null) {
            tag.method_10582("name", name);
        }
        tag.method_25927("owner", owner);
        tag.method_10582("ownerName", ownerName);
        tag.method_10582("world", world);
        tag.method_10566("box", box.toNbt());
        tag.method_10544("createdAt", createdAt);
        tag.method_10569("paidGold", paidGold);
        tag.method_10544("removeAt", removeAt);
        tag.method_10544("rentPaidUntil", rentPaidUntil);
        tag.method_10544("taxPaidUntil", taxPaidUntil);
        tag.method_10549("taxCredit", taxCredit);
        tag.method_10544("taxChargedAt", taxChargedAt);
        tag.method_10569("rentWarnedAt", rentWarnedAt);
        if (mayor != null) {
            tag.method_25927("mayor", mayor);
            tag.method_10582("mayorName", mayorName == null ? "" : mayorName);
        }
        tag.method_10544("lastVisitAt", lastVisitAt);
        tag.method_10544("ownerActiveAt", ownerActiveAt);
        tag.method_10582("ownerGroup", ownerGroup);
        tag.method_10569("idleWarnedAt", idleWarnedAt);
        class_2499 list = new class_2499();
        for (Map.Entry<UUID, Builder> entry : builders.entrySet()) {
            class_2487 builderTag = new class_2487();
            builderTag.method_25927("uuid", entry.getKey());
            builderTag.method_10582("name", entry.getValue().name());
            class_2499 perms = new class_2499();
            for (ZonePermission perm : entry.getValue().permissions()) {
                perms.add(class_2519.method_23256(perm.id()));
            }
            builderTag.method_10566("permissions", perms);
            if (!legacyBuilders.contains(entry.getKey())) {
                builderTag.method_10569("permissionsVersion", PERMISSIONS_VERSION);
            }
            list.add(builderTag);
        }
        tag.method_10566("builders", list);
        if (homeSpot != null) {
            // Saved as an int array of x, y and z; fromNbt accepts only length 3.
            tag.method_10539("homeSpot",
                    new int[]{homeSpot.method_10263(), homeSpot.method_10264(), homeSpot.method_10260()});
        }
        return tag;
    }

    /** The zone's home spot; null = none set. */
    public class_2338 homeSpot() {
        return homeSpot;
    }

    public boolean hasHomeSpot() {
        return homeSpot != null;
    }

    public void setHomeSpot(class_2338 spot) {
        // Stores what method_10062 returns for the spot; null clears it.
        this.homeSpot = spot == null ? null : spot.method_10062();
    }

    public static Zone fromNbt(class_2487 tag) {
        // Fields are set directly after construction. name goes through setName and mayor through
        // setMayor, so they are normalized the same way as live edits.
        Zone zone = new Zone(tag.method_10550("id"),
                ZoneType.byId(tag.method_10558("type")),
                tag.method_25926("owner"),
                tag.method_10558("ownerName"),
                tag.method_10558("world"),
                readBox(tag));
        zone.setName(tag.method_10545("name") ? tag.method_10558("name") : null);
        // A missing tag gives 0 and overwrites the construction time, so old zones read as not
        // recorded.
        zone.createdAt = tag.method_10545("createdAt") ? tag.method_10537("createdAt") : 0L;
        zone.paidGold = tag.method_10550("paidGold");
        zone.removeAt = tag.method_10537("removeAt");
        zone.rentPaidUntil = tag.method_10537("rentPaidUntil");
        zone.taxPaidUntil = tag.method_10537("taxPaidUntil");
        zone.taxCredit = tag.method_10574("taxCredit");
        zone.taxChargedAt = tag.method_10537("taxChargedAt");
        zone.rentWarnedAt = tag.method_10550("rentWarnedAt");
        if (tag.method_25928("mayor")) {
            zone.setMayor(tag.method_25926("mayor"), tag.method_10558("mayorName"));
        }
        zone.lastVisitAt = tag.method_10537("lastVisitAt");
        zone.ownerActiveAt = tag.method_10537("ownerActiveAt");
        zone.ownerGroup = tag.method_10545("ownerGroup") ? tag.method_10558("ownerGroup") : "NONE";
        zone.idleWarnedAt = tag.method_10550("idleWarnedAt");
        if (tag.method_10545("homeSpot")) {
            int[] spot = tag.method_10561("homeSpot");
            // Arrays of any other length are ignored and leave no home spot.
            if (spot.length == 3) {
                zone.homeSpot = new class_2338(spot[0], spot[1], spot[2]);
            }
        }
        // Each element is read as a compound, and its permissions come from readPermissions.
        class_2499 list = tag.method_10554("builders", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 builderTag = list.method_10602(i);
            UUID uuid = builderTag.method_25926("uuid");
            zone.builders.put(uuid,
                    new Builder(builderTag.method_10558("name"), readPermissions(builderTag)));
            // Builders from older data are settled later through the ledger.
            if (builderTag.method_10550("permissionsVersion") < PERMISSIONS_VERSION) {
                zone.legacyBuilders.add(uuid);
            }
        }
        return zone;
    }

    /** Settles the use rights of legacy builders from the grant ledger. */
    boolean applyLedger(ZoneRightsLedger ledger) {
        // Returns false when nothing is pending and true once the pending builders have been
        // processed, so the caller can tell whether the zone changed.
        if (legacyBuilders.isEmpty()) {
            return false;
        }
        for (UUID uuid : legacyBuilders) {
            Builder builder = builders.get(uuid);
            EnumSet<ZonePermission> use = ledger.lookup(this, uuid);
            // The ledger's use rights replace the ones granted by default.
            if (builder != null && use != null) {
                builder.permissions().removeAll(ZonePermission.useRights());
                builder.permissions().addAll(use);
            }
        }
        // Cleared even for builders the ledger did not cover, so each pending builder is settled
        // at most once.
        legacyBuilders.clear();
        return true;
    }

    /** Builders saved without a permission list get the defaults. */
    private static EnumSet<ZonePermission> readPermissions(class_2487 builderTag) {
        // With no list the builder gets ZonePermission.defaults(). Otherwise each id goes through
        // byId, and unknown ids are skipped.
        if (!builderTag.method_10545("permissions")) {
            return ZonePermission.defaults();
        }
        EnumSet<ZonePermission> permissions = EnumSet.noneOf(ZonePermission.class);
        class_2499 perms = builderTag.method_10554("permissions", 8);
        for (int i = 0; i < perms.size(); i++) {
            ZonePermission permission = ZonePermission.byId(perms.method_10608(i));
            if (permission != null) {
                permissions.add(permission);
            }
        }
        // Records before permissions version 2 grant the use rights to every builder.
        if (builderTag.method_10550("permissionsVersion") < PERMISSIONS_VERSION) {
            // Added after reading, so an older record whose list lacks a use right still gets it.
            permissions.addAll(ZonePermission.useRights());
        }
        return permissions;
    }

    /** Legacy files store a center and radius instead of a box. */
    private static ZoneBox readBox(class_2487 tag) {
        // A box tag takes priority; otherwise the older center and radius fields are used.
        if (tag.method_10545("box")) {
            return ZoneBox.fromNbt(tag.method_10562("box"));
        }
        // Radius is at least 1, so a missing or zero radius gives a box 3 blocks wide.
        int radius = Math.max(1, tag.method_10550("radius"));
        class_2338 center = new class_2338(tag.method_10550("x"), tag.method_10550("y"), tag.method_10550("z"));
        // Cities span the full world height; other zones stay a cube.
        boolean fullHeight = ZoneType.byId(tag.method_10558("type")) == ZoneType.CITY;
        // Cities get a fixed span from -64 with height 384; other zones are a cube. Example:
        // radius 5 at y 70 gives minY 65 and sizeY 11, covering 65 to 75.
        int minY = fullHeight ? -64
                : center.method_10264() - radius;
        int sizeY = fullHeight ? 384
                : radius * 2 + 1;
        return ZoneBox.around(center, radius, minY, sizeY);
    }
}
