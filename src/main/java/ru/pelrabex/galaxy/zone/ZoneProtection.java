/*
 * Enforces zone rights on the server by hooking Fabric's block-break, block-use, item-use,
 * entity-use and entity-attack events, and tracks each player's zone for client updates. Every
 * hook goes through one chain: denying finds the zone whose rights apply at a position (the spawn
 * zone on roads, the parking zone on bridges, otherwise the zone there). canDo and canUse turn
 * that result into allow or deny and tell the player why. The classifier methods (touches,
 * heldRight, useRight, contentsRight, permissionFor, reachedContents) choose which ZonePermission
 * an action needs. BYPASS and LAST_ZONE are shared static state that the hooks, the tick handler
 * and the disconnect handler all touch, so register must run once before any of them fire.
 */
package ru.pelrabex.galaxy.zone;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1530;
import net.minecraft.class_1531;
import net.minecraft.class_1533;
import net.minecraft.class_1657;
import net.minecraft.class_1742;
import net.minecraft.class_1743;
import net.minecraft.class_1747;
import net.minecraft.class_1749;
import net.minecraft.class_1750;
import net.minecraft.class_1752;
import net.minecraft.class_1769;
import net.minecraft.class_1774;
import net.minecraft.class_1777;
import net.minecraft.class_1778;
import net.minecraft.class_1786;
import net.minecraft.class_1790;
import net.minecraft.class_1792;
import net.minecraft.class_1794;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1804;
import net.minecraft.class_1807;
import net.minecraft.class_1808;
import net.minecraft.class_1820;
import net.minecraft.class_1821;
import net.minecraft.class_1826;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2185;
import net.minecraft.class_2190;
import net.minecraft.class_2244;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2269;
import net.minecraft.class_2272;
import net.minecraft.class_2275;
import net.minecraft.class_2281;
import net.minecraft.class_2309;
import net.minecraft.class_2312;
import net.minecraft.class_2323;
import net.minecraft.class_2328;
import net.minecraft.class_2338;
import net.minecraft.class_2349;
import net.minecraft.class_2362;
import net.minecraft.class_2377;
import net.minecraft.class_239;
import net.minecraft.class_2401;
import net.minecraft.class_2428;
import net.minecraft.class_2457;
import net.minecraft.class_2530;
import net.minecraft.class_2533;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2611;
import net.minecraft.class_2619;
import net.minecraft.class_2621;
import net.minecraft.class_2625;
import net.minecraft.class_2680;
import net.minecraft.class_2745;
import net.minecraft.class_3222;
import net.minecraft.class_3722;
import net.minecraft.class_3830;
import net.minecraft.class_3922;
import net.minecraft.class_3962;
import net.minecraft.class_3965;
import net.minecraft.class_4969;
import net.minecraft.class_5544;
import net.minecraft.class_5545;
import net.minecraft.class_5633;
import net.minecraft.class_5803;
import net.minecraft.class_5953;
import net.minecraft.class_7716;
import net.minecraft.class_8162;
import net.minecraft.class_8172;
import net.minecraft.class_8174;
import net.minecraft.class_8232;
import net.minecraft.class_8233;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.block.ChargedTntBlock;
import ru.pelrabex.galaxy.block.CounterBlock;
import ru.pelrabex.galaxy.block.CrateBlock;
import ru.pelrabex.galaxy.block.ExchangeBlock;
import ru.pelrabex.galaxy.block.GalaxyAnvilBlock;
import ru.pelrabex.galaxy.block.ProfessionWorkbenchBlock;
import ru.pelrabex.galaxy.block.TomatoBushBlock;
import ru.pelrabex.galaxy.block.barrel.BarrelBlockEntity;
import ru.pelrabex.galaxy.block.builder.CarvedStoneBlock;
import ru.pelrabex.galaxy.block.builder.PatternedEmeraldBlock;
import ru.pelrabex.galaxy.block.builder.PedestalBlockEntity;
import ru.pelrabex.galaxy.block.collider.UraniumHolderBlockEntity;
import ru.pelrabex.galaxy.block.factory.UraniumCollectorBlockEntity;
import ru.pelrabex.galaxy.block.leadpipe.LeadPipeExtractorBlock;
import ru.pelrabex.galaxy.block.market.MarketStallBlockEntity;
import ru.pelrabex.galaxy.block.mech.CodeLockBlock;
import ru.pelrabex.galaxy.block.mech.CompressorBlockEntity;
import ru.pelrabex.galaxy.block.mech.DetectorBlockEntity;
import ru.pelrabex.galaxy.block.mech.ProjectorBlockEntity;
import ru.pelrabex.galaxy.block.mech.SafeBlock;
import ru.pelrabex.galaxy.block.mech.SafeBlockEntity;
import ru.pelrabex.galaxy.block.pump.FluidDistributorBlockEntity;
import ru.pelrabex.galaxy.block.reactor.UraniumFurnaceBlockEntity;
import ru.pelrabex.galaxy.block.rtg.RtgBlock;
import ru.pelrabex.galaxy.block.rtg.RtgBlockEntity;
import ru.pelrabex.galaxy.block.wardrobe.WardrobeBlockEntity;
import ru.pelrabex.galaxy.casino.CasinoFillerBlock;
import ru.pelrabex.galaxy.casino.CasinoTableBlock;
import ru.pelrabex.galaxy.enigma.CargoCapsuleBlock;
import ru.pelrabex.galaxy.enigma.CargoLockerBlock;
import ru.pelrabex.galaxy.enigma.EnigmaBuilds;
import ru.pelrabex.galaxy.enigma.StarterCrateBlock;
import ru.pelrabex.galaxy.entity.CapitalBotEntity;
import ru.pelrabex.galaxy.guard.HeightLimits;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.recycler.RecyclerBlock;
import ru.pelrabex.galaxy.recycler.RecyclerPartBlock;
import ru.pelrabex.galaxy.world.Arena;
import ru.pelrabex.galaxy.world.OgreLair;
import ru.pelrabex.galaxy.world.RaceQuarter;
import ru.pelrabex.galaxy.world.UnionQuarter;

/**
 * Protects zones, roads and sealed lairs from players without the matching
 * zone rights, and tells clients when a player crosses into another zone.
 */
public final class ZoneProtection {
    /**
     * All members are static, so the class is never instantiated.
     */
    private ZoneProtection() {
    }

    /** Blocks a held item acts through instead of using the block itself. */
    public static boolean passesThrough(class_2680 state) {
        // Decides whether a held item gets priority over the clicked block in heldRight.
        // class_2323 is only included when method_24796(state) is false. field_10453 is matched by
        // exact block through method_27852 rather than by class.
        class_2248 block = state.method_26204();
        return block instanceof class_2457 || block instanceof class_3830
                || block instanceof class_5803
                || block instanceof class_2530 || block instanceof ChargedTntBlock
                || block instanceof class_2323 && !class_2323.method_24796(state) || state.method_27852(class_2246.field_10453)
                || block instanceof class_5544 || block instanceof class_5545
                || block instanceof class_3922 || block instanceof class_2185
                || block instanceof class_2190;
    }

    /** Own blocks that are guarded only inside home and city zones. */
    public static boolean ownInteractive(class_2248 block) {
        // Used only by the block-use hook. That hook also skips any block for which publicUse is
        // true, so ProfessionWorkbenchBlock, which is in both lists, is never guarded by this
        // path.
        return block instanceof ExchangeBlock || block instanceof GalaxyAnvilBlock
                || block instanceof ProfessionWorkbenchBlock
                || block instanceof CounterBlock || block instanceof TomatoBushBlock
                || block instanceof CarvedStoneBlock || block instanceof PatternedEmeraldBlock;
    }

    /** Blocks anyone may use regardless of zone membership. */
    public static boolean publicUse(class_2248 block) {
        // Blocks in this list skip both bare-hand membership checks in the block-use hook. A held
        // item that modifies the world is still checked through heldRight.
        return block instanceof CasinoTableBlock || block instanceof CasinoFillerBlock
                || block instanceof SafeBlock || block instanceof CodeLockBlock
                || block instanceof CargoCapsuleBlock || block instanceof StarterCrateBlock
                || block instanceof CargoLockerBlock
                || block instanceof RecyclerBlock || block instanceof RecyclerPartBlock
                || block instanceof ProfessionWorkbenchBlock;
    }

    /**
     * Used by touches when the block has no block entity. Most types here have a matching branch
     * in useRight, but a few, such as class_2244, map to no right there.
     */
    public static boolean isInteractive(class_2248 block) {
        return block instanceof class_2323 || block instanceof class_2533
                || block instanceof class_2349 || block instanceof class_2269
                || block instanceof class_2401
                || block instanceof class_2244
                || block instanceof class_2428 || block instanceof class_2272
                || block instanceof class_5545 || block instanceof class_5544
                || block instanceof class_2312 || block instanceof class_2362
                || block instanceof class_2275 || block instanceof class_2328
                || block instanceof class_2530 || block instanceof class_3962
                || block instanceof class_4969 || block instanceof class_2457
                || block instanceof class_3830 || block instanceof class_5803
                || block instanceof ChargedTntBlock;
    }

    /** Players who have switched zone protection off for themselves. */
    private static final Set<UUID> BYPASS = new HashSet<>();
    /** Last known zone of each player - for tracking boundary crossings. */
    private static final Map<UUID, Integer> LAST_ZONE = new HashMap<>();
    /**
     * Counts server ticks for the 10-tick cadence in onServerTick. After int overflow it turns
     * negative, but % 10 still gives zero on every tenth value, so the cadence keeps going.
     */
    private static int tickCounter = 0;

    /** Toggles the zone bypass for a player: true - on, false - off. */
    public static boolean toggleBypass(class_3222 player) {
        // Set.remove returns true only if the player was already in the set, so one call both
        // detects and undoes an active bypass. The return value is the new state.
        if (BYPASS.remove(player.method_5667())) {
            return false;
        }
        BYPASS.add(player.method_5667());
        return true;
    }

    /** Has a player switched the zone protection off entirely. */
    public static boolean hasBypass(class_1657 player) {
        // Checked first by denying, canUse and inSealedLair, so a bypassing player skips both zone
        // rights and lair seals.
        return BYPASS.contains(player.method_5667());
    }

    /** The zone at a point, or {@code null} outside zones and on the client. */
    public static Zone zoneAt(class_1937 world, class_2338 pos) {
        // Returns before ZoneManager.get when the world has no server. An empty manager
        // short-circuits to null without a lookup.
        MinecraftServer server = world.method_8503();
        if (world.method_8608() || server == null) {
            return null;
        }
        ZoneManager manager = ZoneManager.get(server);
        return manager.isEmpty() ? null : manager.zoneAt(world.method_27983(), pos);
    }

    /** The zone that denies the player an action, or {@code null} if it is allowed. */
    public static Zone denying(class_1657 player, class_1937 world, class_2338 pos,
                               ZonePermission permission) {
        // The order of checks matters: bypass, then roads, then bridges, then the zone at pos. On
        // a road the spawn zone's rights win even if another zone covers the spot. If no spawn
        // zone exists, the check falls through to the bridge and zone lookups.
        if (hasBypass(player)) {
            return null;
        }
        // The server null check protects SpawnZone.find, which takes the server.
        if (Road.onRoad(world, pos.method_10263(), pos.method_10260()) && world.method_8503() != null) {
            Zone spawn = SpawnZone.find(world.method_8503());
            if (spawn != null) {
                return spawn.can(player.method_5667(), permission) ? null : spawn;
            }
        }
        // Bridges are judged by the parking zone that EnigmaBuilds.spawnZone returns. If that is
        // null, the ordinary zone lookup below applies.
        if (EnigmaBuilds.onBridge(world, pos)) {
            Zone parking = EnigmaBuilds.spawnZone(world.method_8503());
            if (parking != null) {
                return parking.can(player.method_5667(), permission) ? null : parking;
            }
        }
        // Outside roads and bridges, a position with no zone is always allowed.
        Zone zone = zoneAt(world, pos);
        return zone != null && !zone.can(player.method_5667(), permission) ? zone : null;
    }

    /** Is the position inside a sealed lair for this player; tells the player if so. */
    public static boolean lairSealed(class_1657 player, class_1937 world, class_2338 pos) {
        // Returns false without any message when the player bypasses or pos is not inside an
        // OgreLair lair.
        if (!inSealedLair(player, world, pos)) {
            return false;
        }
        // Only server players get the red notice. Other class_1657 instances are still refused
        // through the true result.
        if (player instanceof class_3222 serverPlayer) {
            serverPlayer.method_7353(class_2561.method_43471("galaxy.lair.sealed").method_27692(class_124.field_1061),
                    true);
        }
        return true;
    }

    /**
     * Silent form of lairSealed, for callers that only need the answer.
     */
    public static boolean inSealedLair(class_1657 player, class_1937 world, class_2338 pos) {
        return !hasBypass(player) && OgreLair.insideLair(world, pos);
    }

    /**
     * Checks an action by a zone right.
     *
     * @return {@code true} if allowed
     */
    public static boolean canDo(class_1657 player, class_1937 world, class_2338 pos, ZonePermission permission) {
        // Denial sends the road message whenever pos is on a road. Otherwise it sends the zone
        // message with the denying zone's name, and that includes bridges, where the name is the
        // parking zone's.
        Zone zone = denying(player, world, pos, permission);
        if (zone == null) {
            return true;
        }
        if (player instanceof class_3222 serverPlayer) {
            serverPlayer.method_7353(
                    (Road.onRoad(world, pos.method_10263(), pos.method_10260())
                            ? class_2561.method_43471("galaxy.road.protected")
                            : class_2561.method_43469("galaxy.zone.protected", zone.displayName()))
                            .method_27692(class_124.field_1061), true);
            // Resync the open screen handler so the client drops its prediction.
            serverPlayer.field_7512.method_34252();
        }
        return false;
    }

    /**
     * Can the player use a block: open outside zones and in markets; otherwise
     * the right is needed, or membership when no right is given.
     */
    public static boolean canUse(class_1657 player, class_1937 world, class_2338 pos, ZonePermission right) {
        // Unlike denying, this has no bridge case, and a road maps to the spawn zone only when no
        // zone covers pos. Example: on a road with no zone, if the spawn zone's type is MARKET,
        // the method returns true before any rights check.
        Zone zone = zoneAt(world, pos);
        if (zone == null && Road.onRoad(world, pos.method_10263(), pos.method_10260()) && world.method_8503() != null) {
            zone = SpawnZone.find(world.method_8503());
        }
        if (zone != null && zone.type() == ZoneType.MARKET) {
            return true;
        }
        // A null right means plain zone membership is enough. This is how useRight's null result
        // for class_2244 or for plain blocks is treated.
        if (zone == null || hasBypass(player)
                || (right == null ? zone.isMember(player.method_5667()) : zone.can(player.method_5667(), right))) {
            return true;
        }
        // The same notice and screen resync as canDo, so a denied use looks the same to the player
        // as a denied action.
        if (player instanceof class_3222 serverPlayer) {
            serverPlayer.method_7353((Road.onRoad(world, pos.method_10263(), pos.method_10260())
                            ? class_2561.method_43471("galaxy.road.protected")
                            : class_2561.method_43469("galaxy.zone.protected", zone.displayName()))
                    .method_27692(class_124.field_1061), true);
            // Resync the open screen handler so the client drops its prediction.
            serverPlayer.field_7512.method_34252();
        }
        return false;
    }

    /**
     * Each call adds another set of listeners to the Fabric events, so call it once during mod
     * setup.
     */
    public static void register() {
        // Returning true lets the break go on. The client side is always allowed, and the server
        // makes the real decision.
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
            if (world.method_8608()) {
                return true;
            }
            if (lairSealed(player, world, pos) || !canDo(player, world, pos, ZonePermission.BREAK)) {
                return false;
            }
            // Breaking a block with contents also needs the contents right.
            ZonePermission contents = contentsRight(state, blockEntity);
            // Example: breaking a storage block whose useRight is CONTAINERS needs BREAK and then
            // CONTAINERS. A block without contents needs only BREAK.
            return contents == null || canDo(player, world, pos, contents);
        });

        // In this hook field_5814 is the denial result, and field_5811 lets other listeners and
        // the normal use go ahead.
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            if (world.method_8608()) {
                return class_1269.field_5811;
            }
            class_2338 pos = hitResult.method_17777();
            class_2680 state = world.method_8320(pos);
            class_1799 inHand = player.method_5998(hand);

            // The height limit is checked before everything else, including the crate exception
            // and bypass, since HeightLimits takes no bypass from here.
            if (!HeightLimits.mayOpenAt(player, world, pos)) {
                return class_1269.field_5814;
            }
            // Crates open without sneaking, unless the lair is sealed.
            if (state.method_26204() instanceof CrateBlock && !player.method_5715()
                    && !lairSealed(player, world, pos)) {
                // An unsealed crate opened without sneaking skips all zone checks.
                return class_1269.field_5811;
            }
            class_2586 localEntity = world.method_8321(pos);
            // Computed once and shared: it drives the lair check, the bare-hand rights check and
            // heldRight.
            boolean localInteractive = touches(state, localEntity, inHand);
            // Plain clicks on non-interactive blocks with a harmless item still work inside a
            // sealed lair.
            if ((modifiesWorld(inHand) || localInteractive) && lairSealed(player, world, pos)) {
                return class_1269.field_5814;
            }

            // True unless the player is sneaking with something in either hand. Only then does the
            // click act on the block itself.
            boolean bareHands = reachesBlock(player);
            // Checks the block and, for a double chest, its other half.
            if (bareHands && localInteractive && !publicUse(state.method_26204())) {
                // useRight may be null here, and canUse then requires membership.
                if (!canUse(player, world, pos, useRight(state, localEntity))) {
                    return class_1269.field_5814;
                }
                // Without this, a protected half of a double chest could be opened through its
                // unprotected partner across a zone border.
                class_2338 partner = chestPartner(state, pos);
                if (partner != null && !canUse(player, world, partner,
                        useRight(world.method_8320(partner), world.method_8321(partner)))) {
                    return class_1269.field_5814;
                }
            }
            // Own devices are guarded only in home and city zones.
            if (bareHands && ownInteractive(state.method_26204())
                    && !publicUse(state.method_26204())) {
                // Looks up the zone directly, so roads and the spawn zone never trigger this
                // check. Other zone types leave own devices open.
                Zone mine = zoneAt(world, pos);
                if (mine != null && (mine.type() == ZoneType.HOME || mine.type() == ZoneType.CITY)
                        && !canUse(player, world, pos, useRight(state, localEntity))) {
                    return class_1269.field_5814;
                }
            }
            // A null right means either the item cannot change the world or the block takes the
            // click. In both cases the checks above are final.
            ZonePermission right = heldRight(player, hand, state, localInteractive, inHand);
            if (right == null) {
                return class_1269.field_5811;
            }
            // The placed block replaces the clicked one or goes next to it.
            class_2338 placedAt = state.method_45474() ? pos : pos.method_10093(hitResult.method_17780());
            if (!canDo(player, world, pos, right) || !canDo(player, world, placedAt, right)) {
                return class_1269.field_5814;
            }
            // A placed hopper, chest or extractor must not reach into protected contents.
            for (class_2338 contents : reachedContents(new class_1838(player, hand, hitResult))) {
                // Every position reachedContents returns has already passed a non-null
                // contentsRight check, so canDo here always gets a real right.
                if (!canDo(player, world, contents,
                        contentsRight(world.method_8320(contents), world.method_8321(contents)))) {
                    return class_1269.field_5814;
                }
            }
            return class_1269.field_5811;
        });

        // Fluid items and boats are checked at the block found by a raycast.
        UseItemCallback.EVENT.register((player, world, hand) -> {
            class_1799 stack = player.method_5998(hand);
            if (world.method_8608() || !(stack.method_7909() instanceof class_5633
                    || stack.method_7909() instanceof class_1749)) {
                return class_1271.method_22430(class_1799.field_8037);
            }
            // The item hook has no hit result of its own, so it raycasts up to distance 5 to find
            // the target. Misses and entity hits fall through and are allowed.
            class_239 hit = player.method_5745(5, 1.0f, true);
            if (hit.method_17783() == class_239.class_240.field_1332) {
                class_3965 blockHit = (class_3965) hit;
                class_2338 pos = blockHit.method_17777();
                if (lairSealed(player, world, pos)) {
                    return class_1271.method_22431(stack);
                }
                // Pouring is height-limited; an empty bucket is not.
                if (stack.method_7909() instanceof class_5633
                        && stack.method_7909() != class_1802.field_8550
                        && !HeightLimits.mayPourAt(player, world,
                                pos.method_10093(blockHit.method_17780()))) {
                    return class_1271.method_22431(stack);
                }
                // class_1749 items need PLACE, and every class_5633 item needs LIQUIDS.
                ZonePermission right = stack.method_7909() instanceof class_5633
                        ? ZonePermission.LIQUIDS : ZonePermission.PLACE;
                if (!canDo(player, world, pos, right)
                        || !canDo(player, world, pos.method_10093(blockHit.method_17780()), right)) {
                    return class_1271.method_22431(stack);
                }
            }
            return class_1271.method_22430(class_1799.field_8037);
        });

        // Using players is never restricted here, and lair seals apply only to class_1530
        // entities.
        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            if (world.method_8608() || entity instanceof class_1657) {
                return class_1269.field_5811;
            }
            // Capital bots are always usable.
            if (entity instanceof CapitalBotEntity) {
                return class_1269.field_5811;
            }
            // The height check comes before the lair and zone checks and does not consult the
            // bypass from here.
            if (!HeightLimits.mayOpenEntity(player, entity)) {
                return class_1269.field_5814;
            }
            // Decorations inside a sealed lair cannot be used.
            if (entity instanceof class_1530 && lairSealed(player, world, entity.method_24515())) {
                return class_1269.field_5814;
            }
            // entityRight asks for CONTAINERS on class_1263 entities and ENTITIES on everything
            // else. canUse then treats markets as open and roads as the spawn zone.
            return canUse(player, world, entity.method_24515(), entityRight(entity))
                    ? class_1269.field_5811 : class_1269.field_5814;
        });

        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            // Attacks on players and on class_1308 entities are never zone-checked.
            if (world.method_8608() || entity instanceof class_1657 || entity instanceof class_1308) {
                return class_1269.field_5811;
            }
            if (lairSealed(player, world, entity.method_24515())) {
                return class_1269.field_5814;
            }
            // Hitting any other entity counts as breaking, so it needs BREAK where the entity
            // stands.
            if (!canDo(player, world, entity.method_24515(), ZonePermission.BREAK)) {
                return class_1269.field_5814;
            }
            // Item frames, armor stands and inventories also need the contents right.
            ZonePermission contents = contentsRight(entity);
            // Example: hitting a class_1533 needs BREAK and then ENTITIES. An entity with no
            // contents right needs BREAK only.
            return contents == null || canDo(player, world, entity.method_24515(), contents)
                    ? class_1269.field_5811 : class_1269.field_5814;
        });

        // Zone tracking runs at the end of each server tick and is throttled inside onServerTick.
        ServerTickEvents.END_SERVER_TICK.register(ZoneProtection::onServerTick);
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            // Both per-player entries are cleared here, so the next join starts with no known zone
            // and causes a fresh zone-info send.
            java.util.UUID id = handler.method_32311().method_5667();
            LAST_ZONE.remove(id);
            // The bypass does not survive a reconnect.
            BYPASS.remove(id);
        });
    }

    /** Every 10 ticks, sends zone info to players whose zone has changed. */
    private static void onServerTick(MinecraftServer server) {
        tickCounter++;
        if (tickCounter % 10 != 0) {
            return;
        }
        ZoneManager manager = ZoneManager.get(server);
        for (class_3222 player : server.method_3760().method_14571()) {
            // A real zone id wins first. Without one, a road gives -1 and open ground gives 0.
            Zone zone = manager.isEmpty() ? null : manager.zoneAt(player.method_37908().method_27983(), player.method_24515());
            int id = zone != null ? zone.id()
                    : Road.onRoad(player.method_37908(), player.method_31477(), player.method_31479()) ? -1 : 0;
            // Special areas override the zone id, checked in this order: arena -2, race quarter
            // -4, union quarter -5, arena grounds -3. Example: a player inside both a zone and the
            // race quarter is recorded as -4.
            if (OgreLair.insideArena(player.method_37908(), player.method_24515())) {
                id = -2;
            } else if (RaceQuarter.inside(player.method_37908(), player.method_24515())) {
                id = -4;
            } else if (UnionQuarter.inside(player.method_37908(), player.method_24515())) {
                id = -5;
            } else if (Arena.insideGrounds(player.method_37908(), player.method_24515())) {
                id = -3;
            }
            // put returns the previous value, which is null the first time a player is seen. The
            // Integer is unboxed for the comparison, so the same id never resends.
            Integer prev = LAST_ZONE.put(player.method_5667(), id);
            if (prev == null || prev != id) {
                GalaxyNetworking.sendZoneInfo(player);
            }
        }
    }

    /** Does using the block with the held stack touch the block itself. */
    public static boolean touches(class_2680 state, class_2586 entity, class_1799 held) {
        // LeadPipeExtractorBlock never counts as touched, so a bare click on it is not
        // rights-checked and held items go straight to heldRight.
        class_2248 block = state.method_26204();
        if (block instanceof LeadPipeExtractorBlock) {
            return false;
        }
        if (block instanceof RtgBlock) {
            // RtgBlock counts as touched only with an empty hand or PLUTONIUM. Other items fall
            // through to heldRight as world-changing items.
            return held.method_7960() || held.method_31574(GalaxyItems.PLUTONIUM);
        }
        // Any block entity makes a block count as touched, even if isInteractive does not list the
        // block.
        return entity != null || isInteractive(block);
    }

    /** Does the click reach the block: not when sneaking with something in hand. */
    public static boolean reachesBlock(class_1657 player) {
        // Both hands are tested, whatever hand is actually used. Sneaking with only the off hand
        // full still lets the click reach the block.
        return !player.method_21823() || player.method_6047().method_7960() && player.method_6079().method_7960();
    }

    /** The right the held item needs, or {@code null} when the block takes the click. */
    public static ZonePermission heldRight(class_1657 player, class_1268 hand, class_2680 state, boolean touchable,
            class_1799 held) {
        // Items that cannot change the world never need a right, whatever the block.
        if (!modifiesWorld(held)) {
            return null;
        }
        // The block takes the click only for hand class_1268.field_5808, when the block is
        // touchable and reachable and not in passesThrough. Example: a click on a class_2530 block
        // with a class_1747 item still returns that item's right, because class_2530 passes
        // through.
        boolean consumed = touchable && reachesBlock(player) && hand == class_1268.field_5808 && !passesThrough(state);
        return consumed ? null : permissionFor(held);
    }

    /** The right needed to use a block, or {@code null} if none. */
    public static ZonePermission useRight(class_2680 state, class_2586 entity) {
        // Branch order decides overlaps. class_2244 needs nothing, so canUse falls back to
        // membership, and class_4969 is matched before the door and switch groups.
        class_2248 block = state.method_26204();
        if (block instanceof class_2244) {
            return null;
        }
        if (block instanceof class_4969) {
            return ZonePermission.EXPLOSIVES;
        }
        if (block instanceof class_2323 || block instanceof class_2533 || block instanceof class_2349) {
            return ZonePermission.DOORS;
        }
        if (block instanceof class_2269 || block instanceof class_2401
                || block instanceof class_2312 || block instanceof class_2428
                || block instanceof class_2309 || block instanceof class_2457
                || block instanceof CodeLockBlock || block instanceof CounterBlock) {
            return ZonePermission.SWITCHES;
        }
        if (block instanceof class_2530 || block instanceof ChargedTntBlock) {
            return ZonePermission.EXPLOSIVES;
        }
        if (block instanceof class_3830 || block instanceof class_5803
                || block instanceof TomatoBushBlock || entity instanceof class_8174) {
            return ZonePermission.BREAK;
        }
        if (block instanceof class_2362 || block instanceof class_2275
                || block instanceof class_3962 || block instanceof class_5544
                || block instanceof class_5545 || block instanceof class_2272
                || block instanceof class_2328 || block instanceof CarvedStoneBlock
                || block instanceof PatternedEmeraldBlock || entity instanceof class_2625) {
            return ZonePermission.PLACE;
        }
        if (block instanceof ExchangeBlock || block instanceof GalaxyAnvilBlock
                || block instanceof ProfessionWorkbenchBlock) {
            return ZonePermission.MACHINES;
        }
        // Plain blocks without a block entity need no specific right, so canUse falls back to
        // membership.
        if (entity == null) {
            return null;
        }
        // Any other block entity is either storage, which needs CONTAINERS, or some other device,
        // which needs MACHINES.
        return isStorage(entity) ? ZonePermission.CONTAINERS : ZonePermission.MACHINES;
    }

    private static boolean isStorage(class_2586 entity) {
        // These block entities are ruled out first, so they count as machines even if they also
        // match a storage type below.
        if (entity instanceof CompressorBlockEntity || entity instanceof DetectorBlockEntity
                || entity instanceof FluidDistributorBlockEntity || entity instanceof UraniumFurnaceBlockEntity
                || entity instanceof UraniumCollectorBlockEntity) {
            return false;
        }
        return entity instanceof class_2621 || entity instanceof class_2611
                || entity instanceof class_3722 || entity instanceof class_7716
                || entity instanceof class_8172 || entity instanceof class_2619
                || entity instanceof SafeBlockEntity || entity instanceof WardrobeBlockEntity
                || entity instanceof BarrelBlockEntity || entity instanceof UraniumHolderBlockEntity
                || entity instanceof PedestalBlockEntity || entity instanceof ProjectorBlockEntity
                || entity instanceof MarketStallBlockEntity;
    }

    public static ZonePermission entityRight(class_1297 entity) {
        // Every non-inventory entity, including ones with no contents, needs ENTITIES to use.
        return entity instanceof class_1263 ? ZonePermission.CONTAINERS : ZonePermission.ENTITIES;
    }

    /** The right guarding a block's contents, or {@code null} if it has none. */
    public static ZonePermission contentsRight(class_2680 state, class_2586 entity) {
        // Only inventories, storage entities and RtgBlockEntity can have a contents right at all.
        if (entity == null || !(entity instanceof class_1263 || isStorage(entity) || entity instanceof RtgBlockEntity)) {
            return null;
        }
        // Only CONTAINERS and MACHINES count as contents rights. Example: a storage block entity
        // on a class_2362 block gets PLACE from useRight, so this returns null.
        ZonePermission right = useRight(state, entity);
        return right == ZonePermission.CONTAINERS || right == ZonePermission.MACHINES ? right : null;
    }

    /** The right guarding an entity's contents, or {@code null} if it has none. */
    public static ZonePermission contentsRight(class_1297 entity) {
        // class_1533 and class_1531 get ENTITIES even though they are not inventories. Other
        // entities have no contents right.
        if (entity instanceof class_1263) {
            return ZonePermission.CONTAINERS;
        }
        if (entity instanceof class_1533 || entity instanceof class_1531) {
            return ZonePermission.ENTITIES;
        }
        return null;
    }

    /** Positions with contents that the placed item would reach. */
    public static List<class_2338> reachedContents(class_1838 context) {
        // The field_8836 item is checked against the position just above method_8037.
        class_1937 world = context.method_8045();
        class_1799 stack = context.method_8041();
        if (stack.method_31574(class_1802.field_8836)) {
            return withContents(world, context.method_8037().method_10084());
        }
        if (stack.method_7909() instanceof class_1747 item && (item.method_7711() instanceof class_2377
                || item.method_7711() instanceof class_2281
                || item.method_7711() instanceof LeadPipeExtractorBlock)) {
            // The block's own placement logic runs on a class_1750 context, reusing one if the
            // caller already passed it. A null state means the block would not place, so nothing
            // is reached.
            class_1750 placement = context instanceof class_1750 ready ? ready : new class_1750(context);
            class_2680 state = item.method_7711().method_9605(placement);
            return state == null ? List.of() : reachedContents(world, placement.method_8037(), state);
        }
        return List.of();
    }

    /**
     * The block type decides what a placed state would touch: class_2377 reaches the block above,
     * LeadPipeExtractorBlock reaches the block along its FACING, and class_2281 reaches its
     * partner half.
     */
    public static List<class_2338> reachedContents(class_1937 world, class_2338 placed, class_2680 state) {
        class_2248 block = state.method_26204();
        if (block instanceof class_2377) {
            return withContents(world, placed.method_10084());
        }
        if (block instanceof LeadPipeExtractorBlock) {
            return withContents(world,
                    placed.method_10093(state.method_11654(LeadPipeExtractorBlock.FACING)));
        }
        // A placed class_2281 that would join an existing half reaches only that half, and only if
        // it has a contents right.
        class_2338 partner = chestPartner(state, placed);
        if (partner != null && contentsRight(world.method_8320(partner), world.method_8321(partner)) != null) {
            return List.of(partner);
        }
        return List.of();
    }

    /**
     * Returns an empty list for a block with no inventory or storage, or with no contents right.
     * Otherwise it returns the block, plus its class_2281 partner when that partner is also
     * guarded.
     */
    private static List<class_2338> withContents(class_1937 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        class_2586 source = world.method_8321(pos);
        if (!(source instanceof class_1263) && (source == null || !isStorage(source))
                || contentsRight(state, source) == null) {
            return List.of();
        }
        class_2338 partner = chestPartner(state, pos);
        if (partner != null && contentsRight(world.method_8320(partner), world.method_8321(partner)) != null) {
            return List.of(pos, partner);
        }
        return List.of(pos);
    }

    /** The other half of a double chest, or {@code null}. */
    public static class_2338 chestPartner(class_2680 state, class_2338 pos) {
        // The partner exists only when the state's field_10770 property differs from field_12569.
        // The neighbour lies in the direction that method_9758 returns.
        if (state.method_26204() instanceof class_2281
                && state.method_11654(class_2281.field_10770) != class_2745.field_12569) {
            return pos.method_10093(class_2281.method_9758(state));
        }
        return null;
    }

    public static ZonePermission permissionFor(class_1799 stack) {
        // Checked in this order: class_5633 is LIQUIDS, the listed items and class_1747 items for
        // class_2530 or ChargedTntBlock are EXPLOSIVES, class_8162 is BREAK, and anything else is
        // PLACE.
        class_1792 item = stack.method_7909();
        if (item instanceof class_5633) {
            return ZonePermission.LIQUIDS;
        }
        if (item instanceof class_1786 || item instanceof class_1778
                || item instanceof class_1774 || stack.method_31574(class_1802.field_8069)
                || item instanceof class_1747 blockItem && (blockItem.method_7711() instanceof class_2530
                        || blockItem.method_7711() instanceof ChargedTntBlock)) {
            return ZonePermission.EXPLOSIVES;
        }
        if (item instanceof class_8162) {
            return ZonePermission.BREAK;
        }
        return ZonePermission.PLACE;
    }

    /** Can the stack change the world when used on a block. */
    public static boolean modifiesWorld(class_1799 stack) {
        // An empty stack never changes the world, so bare-hand clicks are left to the block
        // checks.
        if (stack.method_7960()) {
            return false;
        }
        class_1792 item = stack.method_7909();
        return item instanceof class_1747 || item instanceof class_5633 || item instanceof class_1786
                || item instanceof class_1778 || item instanceof class_1820
                || item instanceof class_1794 || item instanceof class_1743 || item instanceof class_1821
                || item instanceof class_1752 || item instanceof class_1826
                || item instanceof class_1808 || item instanceof class_1749
                || item instanceof class_1790 || item instanceof class_1742
                || item instanceof class_1804 || item instanceof class_1807
                || item instanceof class_1769 || item instanceof class_8233
                || item instanceof class_8232 || item instanceof class_5953
                || item instanceof class_1774 || item instanceof class_1777
                || item instanceof class_8162;
    }
}
