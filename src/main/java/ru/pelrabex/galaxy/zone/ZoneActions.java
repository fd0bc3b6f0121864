/*
 * Validates and carries out the zone actions a player can start: claiming, resizing, deleting,
 * membership and rights, mayor, rename, home point, rent and tax payment, eviction from a city,
 * and handing a city to another owner. Most actions first find the zone under the player's feet
 * with zoneHere, then run a chain of checks that each return an error Result at the first failure.
 * Gold, currency and items change hands only after every check has passed. Each change to zone
 * data ends in a ZoneManager call (add, remove or method_80). infoFor gathers limits, map markers,
 * rent figures and nearby boxes into one compound for the client zone screen.
 */
package ru.pelrabex.galaxy.zone;

import com.mojang.authlib.GameProfile;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.class_124;
import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4844;
import net.minecraft.class_747;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.block.factory.FactoryLimits;
import ru.pelrabex.galaxy.cmd.HomeTeleport;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.enigma.Enigma;
import ru.pelrabex.galaxy.enigma.EnigmaBuilds;
import ru.pelrabex.galaxy.feed.FeedKind;
import ru.pelrabex.galaxy.feed.ServerFeed;
import ru.pelrabex.galaxy.group.PlayerGroup;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.screen.ZoneRentScreenHandler;
import ru.pelrabex.galaxy.site.GoldLedger;
import ru.pelrabex.galaxy.site.Notify;
import ru.pelrabex.galaxy.skill.SkillType;
import ru.pelrabex.galaxy.world.Arena;
import ru.pelrabex.galaxy.world.OgreLair;
import ru.pelrabex.galaxy.world.RaceQuarter;
import ru.pelrabex.galaxy.world.UnionQuarter;

/**
 * Player-initiated zone operations and their validation rules: size, level,
 * limits, overlap with other zones, cost.
 */
public final class ZoneActions {

    /**
     * Holds static methods only, so it is never instantiated.
     */
    private ZoneActions() {}

    /** Outcome of an operation: success flag plus a player-facing translatable message. */
    public record Result(boolean ok, class_2561 message) {

        /**
         * Wraps a successful outcome; args are passed through as the message's substitution
         * values.
         */
        public static Result ok(String key, Object... args) {
            return new Result(true, class_2561.method_43469(key, args));
        }

        /**
         * Builds the same message as ok but applies a class_124.field_1061 formatting, so errors
         * look different from successes in chat.
         */
        public static Result error(String key, Object... args) {
            return new Result(false, class_2561.method_43469(key, args).method_27692(class_124.field_1061));
        }
    }

    /** A home’s maximum side length, from the Build skill and group. */
    public static int maxSide(GalaxyPlayerState state) {
        // Example: zoneBaseRadius 5, zoneRadiusPerLevel 2, Build level 3 and group bonus 0 give
        // radius 11, so the side is 11*2+1 = 23. The odd side keeps the player's block at the
        // centre.
        GalaxyConfig c = GalaxyConfig.get();
        int radius = c.zoneBaseRadius
                + c.zoneRadiusPerLevel * state.level(SkillType.BUILD)
                + state.group().homeRadiusBonus();
        return radius * 2 + 1;
    }

    /** Maximum side length for a zone of a given type. */
    public static int maxSide(GalaxyPlayerState state, ZoneType type) {
        // Only CITY and SPAWN differ. HOME and MARKET fall through to the Build and group formula
        // above.
        return switch (type) {
            case CITY -> GalaxyConfig.get().cityMaxSide;
            case SPAWN -> Integer.MAX_VALUE; // no size cap
            default -> maxSide(state);
        };
    }

    /** The Gold price of a city: a share of its area, at least one gold. */
    public static int cityPrice(ZoneBox box) {
        // The area is computed as a long so that large boxes do not overflow int before the
        // division.
        GalaxyConfig c = GalaxyConfig.get();
        long area = (long) box.sizeX() * box.sizeZ();
        // Example: a 100x100 box is 10,000 blocks; with cityAreaPerGold 400 the price is 25. A
        // config value of 0 or less divides by 1, and a tiny box still costs 1.
        return (int) Math.max(1L, area / Math.max(1, c.cityAreaPerGold));
    }

    /** The Build level a type requires to place. */
    public static int minBuildLevel(ZoneType type) {
        GalaxyConfig c = GalaxyConfig.get();
        // The switch covers every constant without a default, so adding a ZoneType will not
        // compile until it gets a value here.
        return switch (type) {
            case HOME -> c.homeMinBuildLevel;
            case CITY -> 0; // VIP gate instead of Build
            case SPAWN, MARKET -> 0;
        };
    }

    /** How many zones of a type one player may own. */
    public static int limitPerPlayer(ZoneType type) {
        GalaxyConfig c = GalaxyConfig.get();
        // Counts apply per world, because create and infoFor pass the world id to countOwned.
        return switch (type) {
            case HOME -> c.homesPerPlayer;
            case CITY -> c.citiesPerPlayer;
            case SPAWN, MARKET -> 1;
        };
    }

    /** The exchange-currency price of a zone; currently free for every type. */
    public static double cost(ZoneType type, ZoneBox box) {
        GalaxyConfig.get();
        // Each branch returns 0.0, so the currency checks and charges in create and setBox
        // currently see a price of zero.
        return switch (type) {
            case HOME -> 0.0;
            case CITY -> 0.0;
            case SPAWN, MARKET -> 0.0;
        };
    }

    /** The zone the player is standing in, if any. */
    public static Zone zoneHere(class_3222 player) {
        // Returns null when the position has no zone. Every caller below checks for null or relies
        // on a require helper that already did.
        return ZoneProtection.zoneAt(player.method_37908(), player.method_24515());
    }

    /**
     * Resolves a profile for a zone action: the online player first, then in
     * offline mode a profile from the nickname alone, otherwise the server's
     * user cache.
     */
    public static Optional<GameProfile> resolveProfile(MinecraftServer server, String nickname) {
        // An online match by name wins first, so an online player's real profile is used even on a
        // server for which the later branches would build a profile from the name.
        class_3222 online = server.method_3760().method_14566(nickname);
        if (online != null) return Optional.of(online.method_7334());
        // When method_3828() is false, a profile is derived from the nickname alone through
        // class_4844.method_54140, with no lookup, so any name resolves.
        if (!server.method_3828()) {
            return Optional.of(class_4844.method_54140(nickname));
        }
        // If the server has no user cache, an unknown offline name yields empty, and callers turn
        // that into an unknown_player error.
        if (server.method_3793() == null) return Optional.empty();
        return server.method_3793().method_14515(nickname);
    }

    /** Creates a new zone with the requested box. */
    public static Result create(class_3222 player, ZoneType type, ZoneBox box, String name) {
        // The checks run from cheapest to most expensive: type and world gates, level, count
        // limit, shape, spawn buffer and roads, standing inside, price, then the zone-to-zone
        // conflict and city consent. Nothing is charged until all of them pass.
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        ZoneManager manager = ZoneManager.get(player.method_5682());

        // The type’s own gate and permission.
        if (!type.playerClaimable() && !player.method_5687(2)) {
            return Result.error("galaxy.zone.error.operator_only");
        }
        // The same method_5687(2) check also lifts the world restriction.
        if (player.method_37908().method_27983() != class_1937.field_25179
                && !player.method_5687(2)) {
            return Result.error("galaxy.zone.error.overworld_only");
        }
        // In the Enigma world only SPAWN zones may be placed, and this holds even for players who
        // pass the checks above.
        if (Enigma.isEnigma(player.method_37908()) && type != ZoneType.SPAWN) {
            return Result.error("galaxy.zone.error.enigma");
        }
        if (type == ZoneType.CITY && !state.group().atLeast(PlayerGroup.VIP)) {
            return Result.error("galaxy.zone.error.needs_vip");
        }
        int needed = minBuildLevel(type);
        if (state.level(SkillType.BUILD) < needed) {
            return Result.error("galaxy.zone.error.level", needed);
        }

        String world = player.method_37908().method_27983().method_29177().toString();
        int limit = limitPerPlayer(type);
        // The limit counts existing zones of this type in this world. With a limit of 1, owning
        // one home already blocks a second.
        if (manager.countOwned(player.method_5667(), type, world) >= limit) {
            return Result.error("galaxy.zone.error.limit", limit);
        }
        // Снап к границам мира: высота зоны не выходит за мировой потолок/пол.
        box = clampToWorld(player.method_37908(), type, box);
        // Shape is checked on the clamped box, so the stored height and the validated height are
        // the same.
        Result shape = checkShape(state, type, box);
        if (!shape.ok()) return shape;
        // Every type except SPAWN must keep clear of the spawn buffer. The error reports the
        // buffer's half side so the player knows the distance.
        if (type != ZoneType.SPAWN && SpawnZone.touchesBuffer(world, box)) {
            return Result.error("galaxy.zone.error.spawn_buffer", SpawnZone.bufferHalfSide());
        }
        // Зона не может перекрывать дороги.
        if (type != ZoneType.SPAWN && Road.touches(world, box)) {
            return Result.error("galaxy.zone.error.road");
        }
        // The player must stand inside the box. For HOME this matters because the player's
        // position also becomes the /home point below.
        if (!box.contains(player.method_24515())) {
            return Result.error("galaxy.zone.error.stand_inside");
        }

        // Город покупают золотом сверх валюты.
        int gold = 0;
        if (type == ZoneType.CITY) {
            GalaxyConfig city = GalaxyConfig.get();
            // The city minimum is checked on the shorter side. For example, 200x30 with
            // cityMinSide 50 is rejected even though its area is large.
            if (Math.min(box.sizeX(), box.sizeZ()) < city.cityMinSide) {
                return Result.error("galaxy.zone.error.city_too_small", city.cityMinSide);
            }
            gold = cityPrice(box);
            if (state.gold() < gold) {
                return Result.error("galaxy.zone.error.city_gold", gold, state.gold());
            }
        }

        // The currency price is checked after the gold price, so a city must be affordable in both
        // before anything is taken.
        double cost = cost(type, box);
        if (state.exchangeCurrency() < cost) {
            return Result.error("galaxy.zone.error.cost", money(cost), money(state.exchangeCurrency()));
        }

        // The Zone object is built before the conflict test because findConflict and cityAround
        // take a zone. It is not registered until manager.add further down.
        Zone zone = new Zone(manager.nextId(), type, player.method_5667(), player.method_7334().getName(),
                world, box);
        // Homes keep no custom name; other types take the given name, which may be null.
        if (type != ZoneType.HOME) zone.setName(name);
        // The player's id is passed along so the manager can decide which overlaps count against
        // this owner.
        Zone conflict = manager.findConflict(zone, player.method_5667());
        if (conflict != null) {
            return Result.error("galaxy.zone.error.conflict", conflict.displayName());
        }

        // A claim inside someone else’s city needs that city’s consent: its
        // members may place other zone types there, only its owner a city.
        Zone city = manager.cityAround(zone);
        // Example: a member of a city may claim a HOME inside it, but claiming a CITY there is
        // allowed only to that city's owner. A non-member may claim nothing inside.
        if (city != null && !city.isOwner(player.method_5667())
                && (type == ZoneType.CITY || !city.isMember(player.method_5667()))) {
            return Result.error("galaxy.zone.error.city_permission", city.displayName());
        }

        // cost is 0.0 for every type, so this block is skipped unless cost starts returning a
        // price.
        if (cost > 0.0) {
            state.addExchangeCurrency(-cost);
            GalaxyNetworking.sendSync(player);
            player.method_7353(class_2561.method_43469("galaxy.zone.paid", money(cost)), false);
        }
        // The paid gold is stored on the zone, and delete refunds a share of it later.
        if (gold > 0) {
            state.spendGold(gold);
            GoldLedger.note(player, -gold, "зона: покупка");
            zone.setPaidGold(gold);
            GalaxyNetworking.sendSync(player);
            player.method_7353(class_2561.method_43469("galaxy.zone.paid_gold", gold), false);
        }

        // Аренда: дом получает отметку аренды, остальные зоны — бесплатный период.
        boolean payDue = false;
        // Only a new home can come back with rent due at once; other types get a free period
        // instead.
        if (type == ZoneType.HOME) payDue = ZoneRent.stampNewHome(zone, state, manager, player.method_5667());
        else ZoneRent.grantFreePeriod(zone);
        // A new claim counts as visited and its owner as active from creation.
        zone.setLastVisitAt(System.currentTimeMillis());
        zone.setOwnerActiveAt(System.currentTimeMillis());
        // Снимок группы владельца.
        zone.setOwnerGroup(state.group().name());

        // After this line the zone counts as existing for conflict and count checks, so the /home
        // and feed steps that follow cannot undo the claim.
        manager.add(zone);
        // A new home doubles as the player’s home for /home.
        if (type == ZoneType.HOME) {
            // Sets the player's /home to where they stand and records the same spot on the zone,
            // so settleIn can later place invited members there.
            HomeTeleport.set(player, player.method_51469(), player.method_24515(),
                    player.method_36454(), zone.id());
            zone.setHomeSpot(player.method_24515());
        }
        if (type == ZoneType.CITY) {
            ServerFeed.add(player.method_5682(), FeedKind.WORLD,
                    "galaxy.feed.city", player.method_7334().getName(), zone.displayName());
        }
        // The notice appears only when a payment is due, rent is switched on globally, and rent
        // applies to this zone.
        if (payDue && ZoneRent.enabled() && ZoneRent.applies(zone)) {
            player.method_7353(class_2561.method_43469("galaxy.zone.rent_due_now", 60)
                    .method_27692(class_124.field_1065), false);
        }
        return Result.ok("galaxy.zone.created", zone.displayName(),
                box.sizeX() + "x" + box.sizeZ());
    }

    /**
     * Only the horizontal sides are checked against the minimum. Example: zoneMinRadius 2 gives
     * minSide 5, so a 4x10 box fails.
     */
    private static Result checkShape(GalaxyPlayerState state, ZoneType type, ZoneBox box) {
        GalaxyConfig c = GalaxyConfig.get();
        int minSide = c.zoneMinRadius * 2 + 1;
        if (box.sizeX() < minSide || box.sizeZ() < minSide) {
            return Result.error("galaxy.zone.error.too_small", minSide);
        }
        int maxSide = maxSide(state, type);
        // SPAWN's maximum is Integer.MAX_VALUE, so a spawn box can never be too big.
        if (box.longestSide() > maxSide) {
            return Result.error("galaxy.zone.error.too_big", maxSide);
        }
        // A success here carries an empty message because callers only read ok() and go on to
        // further checks.
        return new Result(true, class_2561.method_43473());
    }

    /**
     * Кламп выделения по высоте мира: город и спавн занимают всю высоту мира,
     * остальные зоны обрезаются по его полу и потолку. Горизонталь не трогаем.
     */
    private static ZoneBox clampToWorld(class_1937 level, ZoneType type, ZoneBox box) {
        // The top is exclusive: with a floor of 0 and a height of 256, usable Y runs from 0 to 255
        // and topPlayer is 256.
        int floor = level.method_31607();
        int topPlayer = floor + level.method_31605();
        // City and spawn ignore the requested Y range and always span from the floor to the top.
        if (type == ZoneType.CITY || type == ZoneType.SPAWN) {
            return ZoneBox.of(box.minX(), floor, box.minZ(),
                    box.sizeX(), topPlayer - floor, box.sizeZ());
        }
        // Example with floor 0 and top 256: minY 300 becomes 255 and sizeY shrinks to 1; minY -10
        // becomes 0 and sizeY is kept if it is 256 or less.
        int minY = Math.max(floor, Math.min(box.minY(), topPlayer - 1));
        int sizeY = Math.min(box.sizeY(), topPlayer - minY);
        return ZoneBox.of(box.minX(), minY, box.minZ(), box.sizeX(), sizeY, box.sizeZ());
    }

    /** Requires the player to be standing in an owned zone. */
    private static Result requireOwnedZone(class_3222 player) {
        // Players with protection bypass pass as if they owned the zone. The caller looks up
        // zoneHere again to get the zone itself.
        Zone zone = zoneHere(player);
        if (zone == null) return Result.error("galaxy.zone.error.not_in_zone");
        if (!zone.isOwner(player.method_5667()) && !ZoneProtection.hasBypass(player)) {
            return Result.error("galaxy.zone.error.not_owner");
        }
        return new Result(true, class_2561.method_43473());
    }

    /** Requires the player to be standing in a zone they are a member of. */
    private static Result requireZoneMember(class_3222 player) {
        // This is looser than requireOwnedZone: any member passes, which is what rent and tax
        // payment need.
        Zone zone = zoneHere(player);
        if (zone == null) return Result.error("galaxy.zone.error.not_in_zone");
        if (!zone.isMember(player.method_5667()) && !ZoneProtection.hasBypass(player)) {
            return Result.error("galaxy.zone.error.not_owner");
        }
        return new Result(true, class_2561.method_43473());
    }

    /** Требует владельца зоны или мэра. */
    private static Result requireOwnerOrMayor(class_3222 player) {
        // A mayor passes alongside the owner, which lets a spawn's mayor rename it.
        Zone zone = zoneHere(player);
        if (zone == null) return Result.error("galaxy.zone.error.not_in_zone");
        if (!zone.isOwner(player.method_5667()) && !zone.isMayor(player.method_5667())
                && !ZoneProtection.hasBypass(player)) {
            return Result.error("galaxy.zone.error.not_owner");
        }
        return new Result(true, class_2561.method_43473());
    }

    /**
     * Назначает мэра СПАВНа. Только оператор. Ник пустой → снять мэра.
     */
    public static Result setMayor(class_3222 player, String nickname) {
        // The zone type is checked before the method_5687(2) permission check, so outside a spawn
        // everyone gets not_spawn first.
        Zone zone = zoneHere(player);
        if (zone == null || zone.type() != ZoneType.SPAWN) {
            return Result.error("galaxy.zone.error.not_spawn");
        }
        if (!player.method_5687(2)) {
            return Result.error("galaxy.zone.error.operator_only");
        }
        ZoneManager manager = ZoneManager.get(player.method_5682());
        // A null or blank name clears both the mayor's id and name.
        if (nickname == null || nickname.isBlank()) {
            zone.setMayor(null, null);
            manager.method_80();
            return Result.ok("galaxy.zone.mayor_cleared");
        }
        Optional<GameProfile> profile = resolveProfile(player.method_5682(), nickname);
        if (profile.isEmpty()) return Result.error("galaxy.zone.error.unknown_player", nickname);
        // The name stored comes from the resolved profile rather than the typed nickname, so its
        // capitalisation matches the profile.
        zone.setMayor(profile.get().getId(), profile.get().getName());
        manager.method_80();
        // Мэру в сети сразу отправляем обновлённые сведения о зоне.
        class_3222 mayor = player.method_5682().method_3760().method_14602(profile.get().getId());
        // An offline mayor gets no update now and only sees the new data the next time zone info
        // is sent.
        if (mayor != null) GalaxyNetworking.sendZoneInfo(mayor);
        return Result.ok("galaxy.zone.mayor_set", profile.get().getName());
    }

    /** Меняет границы зоны, в которой стоит игрок. */
    public static Result setBox(class_3222 player, ZoneBox next) {
        // setBox accepts only a zone owned by the player, or any zone for a bypass player. Members
        // and mayors cannot resize.
        Result can = requireOwnedZone(player);
        if (!can.ok()) return can;
        Zone zone = zoneHere(player);
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();

        // Снап к границам мира (см. create).
        next = clampToWorld(player.method_37908(), zone.type(), next);

        Result shape = checkShape(state, zone.type(), next);
        if (!shape.ok()) return shape;
        if (zone.type() != ZoneType.SPAWN
                && SpawnZone.touchesBuffer(zone.world(), next)) {
            return Result.error("galaxy.zone.error.spawn_buffer",
                    SpawnZone.bufferHalfSide());
        }
        if (zone.type() != ZoneType.SPAWN && Road.touches(zone.world(), next)) {
            return Result.error("galaxy.zone.error.road");
        }

        // Дельта цены: расширение платит сверх уже оплаченной стоимости.
        double delta = Math.max(0.0, cost(zone.type(), next) - cost(zone.type(), zone.box()));
        if (state.exchangeCurrency() < delta) {
            return Result.error("galaxy.zone.error.cost", money(delta), money(state.exchangeCurrency()));
        }
        // Город растёт за золото: доплачивается разница цены.
        int goldDelta = zone.type() == ZoneType.CITY
                ? Math.max(0, cityPrice(next) - cityPrice(zone.box())) : 0;
        if (state.gold() < goldDelta) {
            return Result.error("galaxy.zone.error.city_gold", goldDelta, state.gold());
        }

        // Пробуем новый бокс; при пересечении возвращаем прежний.
        ZoneBox before = zone.box();
        zone.setBox(next);
        ZoneManager manager = ZoneManager.get(player.method_5682());
        Zone conflict = manager.findConflict(zone, player.method_5667());
        if (conflict != null) {
            zone.setBox(before);
            return Result.error("galaxy.zone.error.conflict", conflict.displayName());
        }
        Zone city = manager.cityAround(zone);
        // A zone that already lay inside the city before the resize may grow even without the
        // city's consent. city != zone stops a city from being judged against itself.
        if (city != null && city != zone && !before.isInside(city.box()) && !city.isOwner(player.method_5667())
                && (zone.type() == ZoneType.CITY || !city.isMember(player.method_5667()))) {
            zone.setBox(before);
            return Result.error("galaxy.zone.error.city_permission", city.displayName());
        }

        if (delta > 0.0) {
            state.addExchangeCurrency(-delta);
            GalaxyNetworking.sendSync(player);
            player.method_7353(class_2561.method_43469("galaxy.zone.paid", money(delta)), false);
        }
        if (goldDelta > 0) {
            state.spendGold(goldDelta);
            GoldLedger.note(player, -goldDelta, "зона: расширение");
            // Adding to paidGold rather than replacing it keeps delete's refund based on the total
            // gold spent on the city.
            zone.setPaidGold(zone.paidGold() + goldDelta);
            GalaxyNetworking.sendSync(player);
            player.method_7353(class_2561.method_43469("galaxy.zone.paid_gold", goldDelta), false);
        }
        manager.method_80();
        return Result.ok("galaxy.zone.resized", zone.displayName(),
                next.sizeX() + "x" + next.sizeZ());
    }

    /** Требует право `manage` в стоящей зоне. */
    private static Result requireManager(class_3222 player) {
        // Rights come from the zone's MANAGE permission rather than ownership, so trusted members
        // can manage others.
        Zone zone = zoneHere(player);
        if (zone == null) return Result.error("galaxy.zone.error.not_in_zone");
        if (!zone.can(player.method_5667(), ZonePermission.MANAGE) && !ZoneProtection.hasBypass(player)) {
            return Result.error("galaxy.zone.error.not_owner");
        }
        return new Result(true, class_2561.method_43473());
    }

    /**
     * Владелец, мэр или игрок с обходом защиты: раздают права без ограничений.
     */
    private static boolean boss(class_3222 player, Zone zone) {
        // Non-boss managers are limited by setPermission and setBuilder to rights they hold
        // themselves.
        return zone.isOwner(player.method_5667()) || zone.isMayor(player.method_5667())
                || ZoneProtection.hasBypass(player);
    }

    /** Переключает право жильца. */
    public static Result setPermission(class_3222 player, String nickname,
                                       ZonePermission permission, boolean on) {
        Result can = requireManager(player);
        if (!can.ok()) return can;
        Zone zone = zoneHere(player);
        boolean boss = boss(player, zone);

        // Builders are matched by name, ignoring case, and the first match ends the loop. A name
        // that is not a builder falls through to unknown_player.
        for (var entry : zone.builders().entrySet()) {
            if (!entry.getValue().name().equalsIgnoreCase(nickname)) continue;
            // Не-боссы не трогают свои права и выдают только те, что есть у них самих.
            if (!boss && entry.getKey().equals(player.method_5667())) {
                return Result.error("galaxy.zone.error.own_rights");
            }
            // Only granting is limited to rights the non-boss holds. Revoking any right from
            // another member is allowed.
            if (!boss && on && !zone.can(player.method_5667(), permission)) {
                return Result.error("galaxy.zone.error.grant_missing", permission.label());
            }
            // The permission set is changed in place, and the ledger then records the whole set,
            // not only the right that changed.
            if (on) entry.getValue().permissions().add(permission);
            else entry.getValue().permissions().remove(permission);
            ZoneRightsLedger.record(player.method_5682(), zone, entry.getKey(),
                    entry.getValue().permissions());
            ZoneManager.get(player.method_5682()).method_80();
            return Result.ok("galaxy.zone.perm_set", permission.label(), entry.getValue().name(),
                    class_2561.method_43471(on ? "galaxy.zone.on" : "galaxy.zone.off"));
        }
        return Result.error("galaxy.zone.error.unknown_player", nickname);
    }

    /**
     * Добровольный выход из чужой зоны: игрок сам снимается с жильцов.
     * Владелец выйти не может.
     */
    public static Result leaveZone(class_3222 player) {
        Zone zone = zoneHere(player);
        if (zone == null) return Result.error("galaxy.zone.error.not_in_zone");
        if (zone.isOwner(player.method_5667())) {
            return Result.error("galaxy.zone.error.owner_cannot_leave");
        }
        // remove returns null when the player had no builder entry, which is how non-members are
        // told apart here.
        if (zone.builders().remove(player.method_5667()) == null) {
            return Result.error("galaxy.zone.error.not_builder");
        }
        ZoneRightsLedger.forget(player.method_5682(), zone, player.method_5667());
        ZoneManager.get(player.method_5682()).method_80();
        return Result.ok("galaxy.zone.left", zone.displayName());
    }

    /**
     * Adds or revokes a zone member. The profile is resolved offline-capably,
     * so a player who is not online may be invited too.
     */
    public static Result setBuilder(class_3222 player, String nickname, boolean add) {
        Result can = requireManager(player);
        if (!can.ok()) return can;
        Zone zone = zoneHere(player);
        Optional<GameProfile> resolved = resolveProfile(player.method_5682(), nickname);
        if (resolved.isEmpty()) return Result.error("galaxy.zone.error.unknown_player", nickname);
        GameProfile target = resolved.get();
        // The owner cannot be added or removed as a builder, since owner rights do not come from
        // the builder map.
        if (zone.isOwner(target.getId())) return Result.error("galaxy.zone.error.is_owner");

        // Не-боссы передают лишь те права, что держат сами.
        EnumSet<ZonePermission> grant = ZonePermission.defaults();
        if (!boss(player, zone)) {
            // Example: a manager holding only BUILD and MANAGE gives a newcomer the defaults minus
            // everything else they lack.
            grant.removeIf(p -> !zone.can(player.method_5667(), p));
        }
        // Заодно убираем записи с тем же ником, хранящиеся под другим id.
        zone.builders().values().removeIf(b ->
                b.name().equalsIgnoreCase(nickname) || b.name().equalsIgnoreCase(target.getName()));
        // Adding always starts from a fresh entry, so re-inviting an existing member resets their
        // rights to grant.
        zone.builders().remove(target.getId());
        if (add) {
            zone.builders().put(target.getId(), new Zone.Builder(target.getName(), grant));
            ZoneRightsLedger.record(player.method_5682(), zone, target.getId(), grant);
            // settleIn runs only for additions and only after the entry exists.
            settleIn(player, zone, target);
        } else {
            ZoneRightsLedger.forget(player.method_5682(), zone, target.getId());
        }
        ZoneManager.get(player.method_5682()).method_80();
        return Result.ok(add ? "galaxy.zone.builder_added" : "galaxy.zone.builder_removed",
                target.getName(), zone.displayName());
    }

    /**
     * A newcomer to someone else’s home, if online and without a living home
     * of their own, gets their /home set there.
     */
    private static void settleIn(class_3222 owner, Zone zone, GameProfile target) {
        // Only homes settle newcomers, and only when the invited player is online at that moment.
        if (zone.type() != ZoneType.HOME || owner.method_5682() == null) return;
        class_3222 guest = owner.method_5682().method_3760().method_14602(target.getId());
        if (guest == null) return;
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) guest).galaxy$getState();
        // A guest whose recorded home is still valid keeps it and is only told about the new home.
        if (state.homePos() != null && HomeTeleport.homeAlive(guest)) {
            guest.method_7353(class_2561.method_43469("galaxy.zone.settled_keep", zone.displayName()), false);
            return;
        }
        class_2338 spot = homeSpotIn(owner.method_37908(), zone);
        // The owner's world is used for the teleport target, since the zone lies where the owner
        // is standing.
        HomeTeleport.set(guest, owner.method_51469(), spot, guest.method_36454(), zone.id());
        guest.method_7353(class_2561.method_43469("galaxy.zone.settled", zone.displayName(),
                spot.method_10263(), spot.method_10264(), spot.method_10260()), false);
    }

    private static class_2338 homeSpotIn(class_1937 level, Zone zone) {
        // Зафиксированная точка дома, иначе поверхность в центре зоны.
        if (zone.hasHomeSpot()) return zone.homeSpot();
        class_2338 c = zone.box().center();
        int y = level.method_8624(class_2902.class_2903.field_13203, c.method_10263(), c.method_10260());
        return new class_2338(c.method_10263(), y, c.method_10260());
    }

    /** Переименовывает зону, где стоит владелец или мэр. */
    public static Result rename(class_3222 player, String name) {
        Result can = requireOwnerOrMayor(player);
        if (!can.ok()) return can;
        Zone zone = zoneHere(player);
        // Дом не переименовывают.
        if (zone.type() == ZoneType.HOME) {
            return Result.error("galaxy.zone.error.no_rename_home");
        }
        zone.setName(name);
        ZoneManager.get(player.method_5682()).method_80();
        return Result.ok("galaxy.zone.renamed", zone.displayName());
    }

    /** Точка /home в доме или городе — для владельца и жильцов. */
    public static Result setSpawn(class_3222 player) {
        Zone zone = zoneHere(player);
        // Only HOME and CITY zones can hold a /home point.
        if (zone == null
                || (zone.type() != ZoneType.HOME && zone.type() != ZoneType.CITY)) {
            return Result.error("galaxy.zone.error.spawn_inside");
        }
        if (!zone.isMember(player.method_5667()) && !ZoneProtection.hasBypass(player)) {
            return Result.error("galaxy.zone.error.not_owner");
        }
        class_2338 pos = player.method_24515();
        // Any member can set their own /home here, but only the owner or mayor also moves the
        // zone's shared spot used for future newcomers.
        HomeTeleport.set(player, player.method_51469(), pos, player.method_36454(), zone.id());
        // Владелец или мэр фиксирует точку и в самой зоне.
        if (zone.isOwner(player.method_5667()) || zone.isMayor(player.method_5667())) {
            zone.setHomeSpot(pos);
            ZoneManager.get(player.method_5682()).method_80();
        }
        return Result.ok("galaxy.zone.spawn_set", zone.displayName(),
                pos.method_10263(), pos.method_10264(), pos.method_10260());
    }

    /** Removes the owned zone you are standing in. */
    public static Result delete(class_3222 player) {
        Result can = requireOwnedZone(player);
        if (!can.ok()) return can;
        Zone zone = zoneHere(player);
        GalaxyConfig cfg = GalaxyConfig.get();

        // Город можно снести лишь спустя заданное число часов после создания.
        if (zone.type() == ZoneType.CITY) {
            long age = System.currentTimeMillis() - zone.createdAt();
            long minage = cfg.cityRemoveDelayHours * 3_600_000L;
            if (age < minage) {
                // The remaining time is rounded up to whole hours, with at least 1. Example: 24
                // required hours and an age of 23.5 hours leave 1,800,000 ms, which gives
                // (1,800,000 + 3,599,999) / 3,600,000 = 1.
                long left = Math.max(1L, (minage - age + 3_599_999L) / 3_600_000L);
                return Result.error("galaxy.zone.error.city_too_new", left);
            }
        }

        // Городу возвращается доля уплаченного золота.
        int refund = zone.type() == ZoneType.CITY
                ? (int) Math.floor(zone.paidGold() * cfg.cityRefundShare) : 0;
        long now = System.currentTimeMillis();
        // Homes measure their free period from the player's state. Other zones use creation time
        // plus zoneRentFreeDays, with a negative setting treated as 0 (7 days is 604,800,000 ms).
        long freeEnd = zone.type() == ZoneType.HOME
                ? ((GalaxyPlayerDataHolder) player).galaxy$getState().zoneFreeUntil()
                : zone.createdAt() + Math.max(0, cfg.zoneRentFreeDays) * 86_400_000L;
        // The rent refund is worked out before the zone is removed, while its rent data is still
        // available.
        int diamonds = ZoneRent.deleteRefund(player.method_5682(), zone, freeEnd, now);
        ZoneManager.get(player.method_5682()).remove(zone, "owner", refund);
        // Возврат аренды алмазами, стаками по 64.
        if (diamonds > 0) {
            // Example: 150 owed gives stacks of 64, 64 and 22.
            for (int left = diamonds; left > 0; left -= 64) {
                player.method_31548().method_7398(new class_1799(class_1802.field_8477, Math.min(64, left)));
            }
            player.method_7353(class_2561.method_43469("galaxy.zone.refund_diamonds", diamonds)
                    .method_27692(class_124.field_1060), false);
        }
        if (refund > 0) {
            GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
            state.setGold(state.gold() + refund);
            GoldLedger.note(player, refund, "зона: возврат");
            GalaxyNetworking.sendSync(player);
            return Result.ok("galaxy.zone.deleted_refund", zone.displayName(), refund);
        }
        return Result.ok("galaxy.zone.deleted", zone.displayName());
    }

    /** Оплата аренды алмазами из слота приёма. */
    public static Result payRent(class_3222 player, class_1263 tray) {
        // Any member may pay rent, not only the owner.
        Result can = requireZoneMember(player);
        if (!can.ok()) return can;
        Zone zone = zoneHere(player);
        if (!ZoneRent.applies(zone)) return Result.error("galaxy.zone.error.rent_free");

        // Slot 0 holds rent and slot 1 holds tax, matching the two-slot container that openRent
        // gives the screen.
        class_1799 slot = tray.method_5438(0); // слот аренды
        int have = ZoneRent.diamondValue(slot);
        double per = ZoneRent.pricePerDay(zone);
        int ahead = ZoneRent.daysAhead(zone);
        int max = ZoneRent.maxDaysAhead();
        // A zone already paid up to the maximum is refused before any items are looked at.
        if (ahead >= max) return Result.error("galaxy.zone.error.rent_full", max);
        int days = ZoneRent.daysFor(have, per, ahead, max);
        if (days <= 0) {
            return Result.error("galaxy.zone.error.rent_not_enough",
                    money(per), have);
        }

        int cost = ZoneRent.costFor(days, per);
        // Each item's value is the slot's total value divided by its count. Whole items are taken,
        // and the overpaid rest comes back as change.
        int perDiamond = have / slot.method_7947();
        // Берём целое число предметов из слота, сдача алмазами — в инвентарь.
        int needed = (cost + perDiamond - 1) / perDiamond;
        int change = needed * perDiamond - cost;
        slot.method_7934(needed);
        // An emptied stack is replaced with class_1799.field_8037 rather than left in the slot.
        tray.method_5447(0, slot.method_7960() ? class_1799.field_8037 : slot);
        if (change > 0) {
            player.method_31548().method_7398(
                    new class_1799(class_1802.field_8477, change));
        }

        long now = System.currentTimeMillis();
        // Продление идёт от уже оплаченной даты, если она позже текущего момента.
        long from = Math.max(now, zone.rentPaidUntil());
        zone.setRentPaidUntil(from + days * 86_400_000L);
        // Clearing the warning time lets a fresh reminder be sent when the new period nears its
        // end.
        zone.setRentWarnedAt(0);
        ZoneManager.get(player.method_5682()).method_80();
        return Result.ok("galaxy.zone.rent_paid", cost, days, ZoneRent.date(zone.rentPaidUntil()));
    }

    /** Оплата налога алмазами из второго слота приёма. */
    public static Result payTax(class_3222 player, class_1263 tray) {
        Result can = requireZoneMember(player);
        if (!can.ok()) return can;
        Zone zone = zoneHere(player);
        // A zero or negative daily tax means the zone owes no tax, and no items are taken.
        double taxPerDay = ZoneRent.taxPerDay(player.method_5682(), zone);
        if (taxPerDay <= 0.0) return Result.error("galaxy.zone.error.tax_free");

        long now = System.currentTimeMillis();
        // Debt is brought up to date before taxDaysLeft is read, so the cap and the number of days
        // use current figures.
        ZoneRent.settleTax(player.method_5682(), zone, now); // сперва досчитать долг

        class_1799 slot = tray.method_5438(1); // слот налога
        int have = ZoneRent.diamondValue(slot);
        int aheadDays = ZoneRent.taxDaysLeft(zone);
        int maxDays = ZoneRent.maxDaysAhead();
        if (aheadDays >= maxDays) return Result.error("galaxy.zone.error.rent_full", maxDays);
        int days = ZoneRent.daysFor(have, taxPerDay, aheadDays, maxDays);
        if (days <= 0) {
            return Result.error("galaxy.zone.error.tax_not_enough", money(taxPerDay), have);
        }

        int cost = ZoneRent.costFor(days, taxPerDay);
        int perDiamond = have / slot.method_7947();
        int needed = (cost + perDiamond - 1) / perDiamond;
        int change = needed * perDiamond - cost;
        slot.method_7934(needed);
        tray.method_5447(1, slot.method_7960() ? class_1799.field_8037 : slot);
        if (change > 0) {
            player.method_31548().method_7398(
                    new class_1799(class_1802.field_8477, change));
        }
        // Tax is paid into a credit rather than a paid-until date. The second settleTax turns that
        // credit into coverage straight away, so taxPaidUntil in the reply is already up to date.
        zone.setTaxCredit(zone.taxCredit() + cost);
        ZoneRent.settleTax(player.method_5682(), zone, now); // засчитать внесённое сразу
        ZoneManager.get(player.method_5682()).method_80();
        return Result.ok("galaxy.zone.tax_paid", cost, days, ZoneRent.date(zone.taxPaidUntil()));
    }

    /** Открывает экран приёма оплаты аренды и налога. */
    public static Result openRent(class_3222 player) {
        Result can = requireZoneMember(player);
        if (!can.ok()) return can;
        Zone zone = zoneHere(player);
        if (!ZoneRent.applies(zone)) return Result.error("galaxy.zone.error.rent_free");
        // Перед показом досчитать налоговый долг.
        if (ZoneRent.settleTax(player.method_5682(), zone, System.currentTimeMillis())) {
            ZoneManager.get(player.method_5682()).method_80();
        }
        // The container has two slots, which payRent and payTax read as indices 0 and 1.
        player.method_17355(new class_747(
                (syncId, inv, p) -> new ZoneRentScreenHandler(syncId, inv, new class_1277(2)),
                class_2561.method_43471("galaxy.zone.rent.title")));
        // Ответом служит сам экран, сообщения нет.
        return null;
    }

    /**
     * Владелец города ставит чужую зону внутри своего города в очередь на снос
     * через заданное число дней; владелец зоны получает уведомление.
     */
    public static Result removeZone(class_3222 player, String nickname) {
        Zone city = zoneHere(player);
        // Only the city's owner may do this. Mayors and bypass players get not_your_city.
        if (city == null || city.type() != ZoneType.CITY || !city.isOwner(player.method_5667())) {
            return Result.error("galaxy.zone.error.not_your_city");
        }
        ZoneManager manager = ZoneManager.get(player.method_5682());
        java.util.List<Zone> inside = new java.util.ArrayList<>();
        // Other cities are skipped, and a zone counts if its box overlaps the city at all, even if
        // it sticks out past the city's edge.
        for (Zone z : manager.zones()) {
            if (z == city || z.type() == ZoneType.CITY) continue;
            if (!z.world().equals(city.world()) || !city.box().intersects(z.box())) continue;
            if (!z.ownerName().equalsIgnoreCase(nickname)) continue;
            inside.add(z);
        }
        if (inside.isEmpty()) return Result.error("galaxy.zone.error.no_such_claim", nickname);
        // When the player owns several zones in the city, the first one in manager.zones() order
        // is queued; calling again reports already_queued for that same zone.
        Zone victim = inside.get(0);
        if (victim.removeAt() > 0) {
            return Result.error("galaxy.zone.error.already_queued", victim.displayName());
        }
        long days = GalaxyConfig.get().removeZoneDelayDays;
        // days is a long, so days * 24 * 3,600,000 is computed without int overflow. Example: 3
        // days is 259,200,000 ms from now.
        victim.setRemoveAt(System.currentTimeMillis() + days * 24L * 3_600_000L);
        manager.method_80();
        // Владельцу в сети — в чат, иначе — письмом.
        class_3222 owner = player.method_5682().method_3760().method_14602(victim.owner());
        if (owner != null) {
            owner.method_7353(class_2561.method_43469("galaxy.zone.eviction_notice",
                    victim.displayName(), city.displayName(), days), false);
        } else {
            // Offline owners get a stored letter whose key includes the zone id, one per evicted
            // zone.
            Notify.offline(player.method_5682(), victim.owner(), victim.ownerName(),
                    "zone_eviction|" + victim.id(),
                    "Владелец города «" + ZoneSweep.letterName(city) + "» просит убрать твою зону «"
                            + ZoneSweep.letterName(victim) + "»: через " + days + " дн. её снесут, "
                            + "приват снимут, постройки останутся без защиты.");
        }
        return Result.ok("galaxy.zone.eviction_started", victim.displayName(), days);
    }

    /** Передаёт город другому игроку, который сейчас в сети. */
    public static Result transferOwner(class_3222 player, String nickname) {
        Result can = requireOwnedZone(player);
        if (!can.ok()) return can;
        Zone zone = zoneHere(player);
        // Only cities can change owner; homes and other types are refused even for their owners.
        if (zone.type() != ZoneType.CITY) return Result.error("galaxy.zone.error.city_only");

        // The new owner must be online, so the stored id and name come straight from their live
        // profile.
        class_3222 target = player.method_5682().method_3760().method_14566(nickname);
        if (target == null) return Result.error("galaxy.zone.error.owner_offline", nickname);
        if (zone.isOwner(target.method_5667())) return Result.error("galaxy.zone.error.is_owner");

        GameProfile profile = target.method_7334();
        zone.setOwner(profile.getId(), profile.getName());
        ZoneManager.get(player.method_5682()).method_80();
        return Result.ok("galaxy.zone.owner_set", zone.displayName(), profile.getName());
    }

    /** Builds the payload for the client zone screen. */
    public static class_2487 infoFor(class_3222 player) {
        GalaxyConfig c = GalaxyConfig.get();
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        ZoneManager manager = ZoneManager.get(player.method_5682());
        // here may be null, and the zone, rent and ownership keys below are written only when it
        // is not.
        Zone here = zoneHere(player);

        class_2487 out = new class_2487();
        out.method_10556("hasZone", here != null);
        // Standing on a road outside any zone.
        out.method_10556("onRoad", here == null
                && Road.onRoad(player.method_37908(),
                        player.method_31477(), player.method_31479()));
        out.method_10556("inLair", OgreLair.insideArena(
                player.method_37908(), player.method_24515()));
        out.method_10556("inArena", Arena.insideGrounds(
                player.method_37908(), player.method_24515()));
        class_2338 arena = Arena.built(player.method_5682());
        if (arena != null) {
            out.method_10569("arenaX", arena.method_10263());
            out.method_10569("arenaZ", arena.method_10260());
            out.method_10569("arenaR", Arena.mapRadius());
        }
        Zone market = manager.zones().stream()
                .filter(z -> z.type() == ZoneType.MARKET).findFirst().orElse(null);
        if (market != null) {
            // The centre is the midpoint of min and max, and the radius is half the X span.
            // Example: minX 100 and maxX 160 give a centre of 130 and a radius of 30.
            out.method_10569("marketX", (market.box().minX() + market.box().maxX()) / 2);
            out.method_10569("marketZ", (market.box().minZ() + market.box().maxZ()) / 2);
            out.method_10569("marketR", (market.box().maxX() - market.box().minX()) / 2);
        }
        // Хэллоуин: границы спавна верхнего мира для клиента.
        if (c.halloweenSpawnMood) {
            String ow = class_1937.field_25179.method_29177().toString();
            // Only the first SPAWN zone in the overworld supplies the spooky bounds, and the loop
            // stops after it.
            for (Zone s : manager.zones()) {
                if (s.type() != ZoneType.SPAWN || !s.world().equals(ow)) continue;
                out.method_10556("spooky", true);
                out.method_10569("spookyMinX", s.box().minX());
                out.method_10569("spookyMinZ", s.box().minZ());
                out.method_10569("spookyMaxX", s.box().maxX());
                out.method_10569("spookyMaxZ", s.box().maxZ());
                break;
            }
        }
        // Логово огра на карте, если оно построено.
        class_3218 over = player.method_5682().method_30002();
        // Lair keys are written only when the lair is built, so the client must treat them as
        // optional.
        if (OgreLair.isBuilt(over)) {
            class_2338 lair = OgreLair.centre(over);
            out.method_10569("lairX", lair.method_10263());
            out.method_10569("lairZ", lair.method_10260());
            out.method_10569("lairR", OgreLair.mapRadius());
        }
        // Расовый и союзный кварталы на карте.
        boolean inRaces = RaceQuarter.inside(
                player.method_37908(), player.method_24515());
        boolean inUnions = UnionQuarter.inside(
                player.method_37908(), player.method_24515());
        out.method_10556("inRaces", inRaces);
        out.method_10556("inUnions", inUnions);
        // Race quarter keys are always written, unlike the union quarter, which is sent only when
        // UnionQuarter.built returns a position.
        class_2338 races = RaceQuarter.centre(player.method_5682());
        out.method_10569("racesX", races.method_10263());
        out.method_10569("racesZ", races.method_10260());
        out.method_10569("racesR", RaceQuarter.half());
        class_2338 unions = UnionQuarter.built(player.method_5682());
        if (unions != null) {
            out.method_10569("unionsX", unions.method_10263());
            out.method_10569("unionsZ", unions.method_10260());
            out.method_10569("unionsR", UnionQuarter.half());
        }
        if (here != null) {
            out.method_10566("zone", here.toNbt());
            out.method_10556("isOwner", here.isOwner(player.method_5667())
                    || ZoneProtection.hasBypass(player));
            out.method_10556("isMayor", here.isMayor(player.method_5667()));
        }
        out.method_10556("operator", player.method_5687(2));
        out.method_10569("buildLevel", state.level(SkillType.BUILD));
        // minSide uses the same formula as checkShape, so the client checks against the same limit
        // as the server.
        out.method_10569("minSide", c.zoneMinRadius * 2 + 1);
        // The home-formula maximum is sent regardless of the zone type; the city maximum goes
        // separately as cityMaxSide.
        out.method_10569("maxSide", maxSide(state));
        out.method_10569("cityMaxSide", c.cityMaxSide);
        out.method_10569("cityMinSide", c.cityMinSide);
        // Высота мира — клиент клампит по ней бокс.
        out.method_10569("worldBottom", player.method_37908().method_31607());
        out.method_10569("worldHeight", player.method_37908().method_31605());
        // One set of keys per ZoneType id, with owned counts taken for the player's current world.
        for (ZoneType type : ZoneType.values()) {
            out.method_10569("minLevel_" + type.id(), minBuildLevel(type));
            out.method_10569("limit_" + type.id(), limitPerPlayer(type));
            out.method_10569("owned_" + type.id(), manager.countOwned(player.method_5667(),
                    type, player.method_37908().method_27983().method_29177().toString()));
        }
        out.method_10569("cityAreaPerGold", c.cityAreaPerGold);

        // Параметры дорожной сети — клиенту для предупреждения в конструкторе зоны.
        Road.Shape rs = Road.shape();
        class_2487 road = new class_2487();
        road.method_10556("enabled", rs.enabled());
        road.method_10569("halfWidth", rs.halfWidth());
        road.method_10569("reach", rs.reach());
        road.method_10556("ringEnabled", rs.ringEnabled());
        road.method_10569("ringRadius", rs.ringRadius());
        road.method_10556("pathsEnabled", rs.pathsEnabled());
        road.method_10569("pathHalfWidth", rs.pathHalfWidth());
        road.method_10569("pathInner", rs.pathInner());
        road.method_10569("spawnHalf", rs.spawnHalf());
        road.method_10569("bufferHalf", SpawnZone.bufferHalfSide());
        out.method_10566("road", road);

        class_2499 owned = new class_2499();
        for (Zone z : manager.ownedBy(player.method_5667())) {
            class_2487 e = new class_2487();
            // A null name is sent as an empty string, since homes have no name.
            e.method_10582("name", z.name() == null ? "" : z.name());
            e.method_10582("type", z.type().id());
            e.method_10582("world", z.world());
            e.method_10569("minX", z.box().minX());
            e.method_10569("minZ", z.box().minZ());
            e.method_10569("sizeX", z.box().sizeX());
            e.method_10569("sizeZ", z.box().sizeZ());
            // rentDays is -1 for zones that rent does not apply to, so the client can tell them
            // apart from a zone with 0 days left.
            e.method_10569("rentDays", ZoneRent.applies(z) ? ZoneRent.daysAhead(z) : -1);
            owned.add(e);
        }
        out.method_10566("owned", owned);

        // Аренда: параметры и, для текущей зоны, её состояние.
        out.method_10556("rentEnabled", c.zoneRentEnabled);
        out.method_10569("rentPeriodDays", c.zoneRentPeriodDays);
        out.method_10569("rentMaxPeriods", c.zoneRentMaxPeriods);
        out.method_10569("rentWarnDays", c.zoneRentWarnDays);
        // These rent, tax and factory figures describe only the zone the player stands in.
        if (here != null) {
            out.method_10569("rentPrice", ZoneRent.price(here));
            out.method_10549("rentPerDay", ZoneRent.pricePerDay(here));
            out.method_10569("factories", FactoryLimits.count(
                    player.method_5682(), here));
            out.method_10549("taxPerDay", ZoneRent.taxPerDay(player.method_5682(), here));
            out.method_10569("taxPerPeriod", ZoneRent.taxPerPeriod(player.method_5682(), here));
            out.method_10569("factoryLimit", FactoryLimits.allowed(
                    player.method_5682(), here));
            out.method_10569("rentMaxDaysAhead", ZoneRent.maxDaysAhead());
            out.method_10556("rentApplies", ZoneRent.applies(here));
        }

        // Nearby boxes are added last under their own key.
        out.method_10566("nearby", nearbyZones(player, manager));
        return out;
    }

    /**
     * Зоны в мире игрока, чей центр не дальше 2048 блоков по каждой оси, коробками.
     */
    private static class_2499 nearbyZones(class_3222 player, ZoneManager manager) {
        class_2499 list = new class_2499();
        String here = player.method_37908().method_27983().method_29177().toString();
        int px = player.method_24515().method_10263();
        int pz = player.method_24515().method_10260();
        for (Zone z : manager.zones()) {
            if (!z.world().equals(here)) continue;
            ZoneBox b = z.box();
            // The distance test is per axis, so the area is a square 4097 blocks across centred on
            // the player. A centre 2048 blocks away on both axes still counts.
            if (Math.abs(b.center().method_10263() - px) > 2048
                    || Math.abs(b.center().method_10260() - pz) > 2048) continue;
            class_2487 e = new class_2487();
            e.method_10569("minX", b.minX());
            e.method_10569("minZ", b.minZ());
            e.method_10569("sizeX", b.sizeX());
            e.method_10569("sizeZ", b.sizeZ());
            // mine is true for any member, not only the owner.
            e.method_10556("mine", z.isMember(player.method_5667()));
            e.method_10582("owner", z.ownerName());
            list.add(e);
        }
        // В Энигме мосты отсылаются коробками, как серверные зоны.
        if (here.equals(Enigma.WORLD.method_29177().toString())) {
            MinecraftServer server = player.method_5682();
            for (ZoneBox b : EnigmaBuilds.bridgeBoxes(server)) {
                class_2487 e = new class_2487();
                e.method_10569("minX", b.minX());
                e.method_10569("minZ", b.minZ());
                e.method_10569("sizeX", b.sizeX());
                e.method_10569("sizeZ", b.sizeZ());
                e.method_10556("mine", false);
                e.method_10582("owner", "Server");
                list.add(e);
            }
        }
        return list;
    }

    private static String money(double amount) {
        // Locale.ROOT keeps a dot as the decimal mark whatever the server locale is. Example: 12.5
        // becomes "12.50".
        return String.format(Locale.ROOT, "%.2f", amount);
    }
}
