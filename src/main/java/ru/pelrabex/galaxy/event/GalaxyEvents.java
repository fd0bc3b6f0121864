/*
 * Hooks the mod's features into Fabric server events: register() adds startup tasks, block-break,
 * death, damage, block-use, join/leave, respawn and tick listeners, and most of them hand off to
 * feature classes. register() has to run before the server starts, or none of the SERVER_STARTED
 * tasks fire. Three static fields are shared between handlers. tickCounter drives every periodic
 * job, the join handler schedules a delayed resend that onServerTick delivers, and VAMPIRE_SPOT_AT
 * throttles death-spot respawns. On a death, ALLOW_DEATH records the respawn target, COPY_FROM
 * moves state and items to the new player entity, and AFTER_RESPAWN reads that state to decide
 * where the player lands.
 */
package ru.pelrabex.galaxy.event;

import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1528;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_268;
import net.minecraft.class_2784;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3468;
import net.minecraft.class_3481;
import net.minecraft.class_8111;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyConfig;
import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.auth.AuthGate;
import ru.pelrabex.galaxy.block.ExchangeMarket;
import ru.pelrabex.galaxy.brew.PillMechanics;
import ru.pelrabex.galaxy.cases.DailyCase;
import ru.pelrabex.galaxy.cases.UsdtRequests;
import ru.pelrabex.galaxy.casino.CasinoGate;
import ru.pelrabex.galaxy.chat.GalaxyChat;
import ru.pelrabex.galaxy.clan.ClanManager;
import ru.pelrabex.galaxy.data.BlockXpMemory;
import ru.pelrabex.galaxy.data.BlockXpTable;
import ru.pelrabex.galaxy.data.DeathKeep;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.entity.OgreChiefKeeper;
import ru.pelrabex.galaxy.entity.YanaEntity;
import ru.pelrabex.galaxy.entity.YanaKeeper;
import ru.pelrabex.galaxy.equip.NecklaceEffects;
import ru.pelrabex.galaxy.equip.Wings;
import ru.pelrabex.galaxy.feed.ServerFeed;
import ru.pelrabex.galaxy.forbes.ForbesBoard;
import ru.pelrabex.galaxy.group.GroupExpiry;
import ru.pelrabex.galaxy.guard.DigGuard;
import ru.pelrabex.galaxy.guard.FleeGuard;
import ru.pelrabex.galaxy.halloween.HalloweenEvents;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.item.GlassCutterItem;
import ru.pelrabex.galaxy.item.InjectorItem;
import ru.pelrabex.galaxy.karma.Karma;
import ru.pelrabex.galaxy.mail.MailActions;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.net.PacketGuard;
import ru.pelrabex.galaxy.net.WorldIdPayload;
import ru.pelrabex.galaxy.news.NewsBoard;
import ru.pelrabex.galaxy.prof.AbsorbFeedback;
import ru.pelrabex.galaxy.prof.ArrowChoice;
import ru.pelrabex.galaxy.prof.BuilderDrops;
import ru.pelrabex.galaxy.prof.BuilderShield;
import ru.pelrabex.galaxy.prof.EngineerBarrier;
import ru.pelrabex.galaxy.prof.GloveMechanics;
import ru.pelrabex.galaxy.prof.HunterDisguise;
import ru.pelrabex.galaxy.prof.HunterGathering;
import ru.pelrabex.galaxy.prof.HunterLoot;
import ru.pelrabex.galaxy.prof.HunterTheft;
import ru.pelrabex.galaxy.prof.Internship;
import ru.pelrabex.galaxy.prof.JetpackFlight;
import ru.pelrabex.galaxy.prof.MedicMechanics;
import ru.pelrabex.galaxy.prof.MinerFinds;
import ru.pelrabex.galaxy.prof.Pioneer;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.prof.ProfessionArmorMechanics;
import ru.pelrabex.galaxy.prof.ProfessionRoster;
import ru.pelrabex.galaxy.prof.ProfessionWeapons;
import ru.pelrabex.galaxy.prof.PylonFieldMark;
import ru.pelrabex.galaxy.quest.LoginStreak;
import ru.pelrabex.galaxy.quest.Quests;
import ru.pelrabex.galaxy.race.ElfRules;
import ru.pelrabex.galaxy.race.GnomeRules;
import ru.pelrabex.galaxy.race.OrcRules;
import ru.pelrabex.galaxy.race.Race;
import ru.pelrabex.galaxy.race.RaceFoodRules;
import ru.pelrabex.galaxy.race.RaceMechanics;
import ru.pelrabex.galaxy.race.T800Module;
import ru.pelrabex.galaxy.race.T800Rules;
import ru.pelrabex.galaxy.radio.RadioStations;
import ru.pelrabex.galaxy.shop.GoldPenalty;
import ru.pelrabex.galaxy.shop.PendingGold;
import ru.pelrabex.galaxy.skill.HappyHour;
import ru.pelrabex.galaxy.skill.Perk;
import ru.pelrabex.galaxy.skill.PerkMechanics;
import ru.pelrabex.galaxy.skill.SkillType;
import ru.pelrabex.galaxy.social.PlayerMenu;
import ru.pelrabex.galaxy.social.Referrals;
import ru.pelrabex.galaxy.stats.PlayerStats;
import ru.pelrabex.galaxy.stats.WeeklyBoard;
import ru.pelrabex.galaxy.vote.VoteRewards;
import ru.pelrabex.galaxy.world.OgreLair;
import ru.pelrabex.galaxy.world.Radiation;
import ru.pelrabex.galaxy.world.RemovedContent;
import ru.pelrabex.galaxy.world.SpawnPoint;
import ru.pelrabex.galaxy.world.WorldId;
import ru.pelrabex.galaxy.zone.SpawnWipe;
import ru.pelrabex.galaxy.zone.SpawnZone;
import ru.pelrabex.galaxy.zone.ZonePermission;
import ru.pelrabex.galaxy.zone.ZoneProtection;
import ru.pelrabex.galaxy.zone.ZoneSweep;

/**
 * Server-side event wiring – startup setup, block and mob drops, XP,
 * damage rules, join/leave/respawn handling and the server tick.
 */
public final class GalaxyEvents {

    private GalaxyEvents() {
    }

    /**
     * Counts server ticks since the class loaded and is never reset. Every cadence check in
     * onServerTick uses it (for example, % 20 for once a second and % 1200 for once a minute). The
     * join handler also reads it to set due ticks in RACE_RESEND.
     */
    private static int tickCounter = 0;
    /** When each vampire last got a death-spot respawn, by player id. */
    private static final java.util.Map<UUID, Long> VAMPIRE_SPOT_AT = new java.util.HashMap<>();
    /** Minimum time between two death-spot respawns (10 minutes). */
    private static final long VAMPIRE_SPOT_COOLDOWN_MS = 600_000L;

    /**
     * Allowed when this player has no recorded spot respawn, or when at least
     * VAMPIRE_SPOT_COOLDOWN_MS has passed since the last one. Example: a spot respawn taken at
     * time T is refused at T+599 999 ms and allowed from T+600 000 ms. The map is kept only in
     * memory and is not cleared on disconnect, so the cooldown lasts across relogs but not across
     * a restart.
     */
    private static boolean spotRespawnAllowed(class_3222 player) {
        Long last = VAMPIRE_SPOT_AT.get(player.method_5667());
        return last == null || System.currentTimeMillis() - last >= VAMPIRE_SPOT_COOLDOWN_MS;
    }

    /** Centers and sizes the world border in every world if the config enables it. */
    private static void applyWorldBorder(MinecraftServer server) {
        // Runs at every server start, so a changed border size or enabled flag takes effect on the
        // next restart. When the flag is off, borders already in place are left as they are.
        if (!GalaxyConfig.get().worldBorderEnabled) return;
        int size = GalaxyConfig.get().worldBorderSize;
        // Walks every loaded world, so each dimension gets the same centre at 0,0 and the same
        // configured size.
        for (class_3218 world : server.method_3738()) {
            class_2784 border = world.method_8621();
            border.method_11978(0.0, 0.0);
            border.method_11969(size);
            border.method_11981(0.0);
        }
    }

    /** Removes the leftover galaxy_vampire_sense scoreboard team, if there is one. */
    private static void dropLegacyVampireSenseTeam(MinecraftServer server) {
        // Looks up the team by name and removes it only if it exists, so later starts that find
        // nothing do no work and log nothing.
        class_268 stale = server.method_3845().method_1153("galaxy_vampire_sense");
        if (stale != null) {
            server.method_3845().method_1191(stale);
            GalaxyMod.LOGGER.info("Removed leftover galaxy_vampire_sense scoreboard team.");
        }
    }

    public static void register() {
        ServerLifecycleEvents.SERVER_STARTED.register(GalaxyEvents::dropLegacyVampireSenseTeam);
        // load the news board and note the build
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            NewsBoard.load();
            ServerFeed.noteBuild(server);
        });
        // load the radio station list on startup
        ServerLifecycleEvents.SERVER_STARTED.register(server -> RadioStations.all());
        ServerLifecycleEvents.SERVER_STARTED.register(GalaxyEvents::applyWorldBorder);
        // fixed game rule values
        ServerLifecycleEvents.SERVER_STARTED.register(server -> server.method_3767()
                .method_20746(class_1928.field_19422).method_20758(true, server));
        ServerLifecycleEvents.SERVER_STARTED.register(server -> server.method_3767()
                .method_20746(class_1928.field_19398).method_20758(false, server));
        ServerLifecycleEvents.SERVER_STARTED.register(server -> server.method_3767()
                .method_20746(class_1928.field_19409).method_20758(false, server));
        ServerLifecycleEvents.SERVER_STARTED.register(server -> server.method_3767()
                .method_20746(class_1928.field_28357).method_35236(101, server));
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            server.method_3767().method_20746(class_1928.field_20637).method_20758(false, server);
            server.method_3767().method_20746(class_1928.field_21831).method_20758(false, server);
            server.method_3767().method_20746(class_1928.field_21832).method_20758(false, server);
        });
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            server.method_3767().method_20746(class_1928.field_40881).method_20758(false, server);
            server.method_3767().method_20746(class_1928.field_40882).method_20758(false, server);
            server.method_3767().method_20746(class_1928.field_40880).method_20758(false, server);
        });
        // withers are removed as soon as they load
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            // Checked on every entity load, so a wither is removed whether it was just spawned or
            // loaded from saved chunks.
            if (entity instanceof class_1528) entity.method_31472();
        });

        ServerLifecycleEvents.SERVER_STARTED.register(SpawnPoint::place);
        ServerLifecycleEvents.SERVER_STARTED.register(SpawnZone::ensure);
        ServerLifecycleEvents.SERVER_STARTED.register(OgreLair::place);
        // Each of these classes registers its own listeners. Being registered in the same Fabric
        // event phase, they run after the listeners added earlier in this method and before those
        // added later.
        Karma.register();
        HunterTheft.register();
        PlayerMenu.register();
        HunterDisguise.register();
        InjectorItem.register();
        ProfessionWeapons.register();
        PerkMechanics.register();
        PillMechanics.register();
        PlayerStats.register();
        HunterGathering.register();
        HunterLoot.register();
        MedicMechanics.register();
        T800Rules.register();
        RaceFoodRules.register();
        ElfRules.register();
        GnomeRules.register();
        YanaKeeper.register();
        OgreChiefKeeper.register();
        CasinoGate.register();
        FleeGuard.register();
        HappyHour.register();
        AbsorbFeedback.register();
        HalloweenEvents.register();

        // block-breaking XP, quest progress and the extra drops from perks, pills and professions
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            if (world.method_8608()) return;
            // Called first so that `fresh` is known before quests and miner finds use it. Because
            // awardBreakXp remembers the position on every call, calling it twice for one break
            // would make the second call report a stale break.
            boolean fresh = awardBreakXp(world, player, pos, state);
            // quest progress for the broken block
            if (player instanceof net.minecraft.class_3222 broke) {
                // Uses the id looked up for the broken block's type together with the freshness
                // flag, so quest code can tell a first-time break from breaking a re-placed block.
                Quests.onBreak(broke,
                        net.minecraft.class_7923.field_41175.method_10221(state.method_26204()), fresh);
            }
            // ore tags plus the niobium ore
            boolean ore = state.method_26164(class_3481.field_29193)
                    || state.method_26164(class_3481.field_28988)
                    || state.method_26164(class_3481.field_29195)
                    || state.method_26164(class_3481.field_23062)
                    || state.method_26164(class_3481.field_28990)
                    || state.method_26164(class_3481.field_28991)
                    || state.method_26164(class_3481.field_28989)
                    || state.method_26164(class_3481.field_29194)
                    || state.method_27852(ru.pelrabex.galaxy.block.GalaxyBlocks.NIOBIUM_ORE);
            // Prospector: 3 % chance of a second set of drops from an ore
            if (ore) {
                // The Prospector roll and the ore-vein pill are separate and both can fire on one
                // ore. A single ore can therefore give up to two extra drop sets here, plus one
                // more from the reaper check below, which is not limited to ores.
                if (PerkMechanics.has(player, Perk.PROSPECTOR)
                        && player.method_59922().method_43057() < 0.03f) {
                    net.minecraft.class_2248.method_9511(
                            state, world, pos, blockEntity, player, player.method_6047());
                }
                // ore-vein pill: another set of drops
                if (PillMechanics.oreVein(player)) {
                    net.minecraft.class_2248.method_9511(
                            state, world, pos, blockEntity, player, player.method_6047());
                }
            }
            // reaper perk: another set of drops
            if (PerkMechanics.reaps(player, state)) {
                net.minecraft.class_2248.method_9511(
                        state, world, pos, blockEntity, player, player.method_6047());
            }
            if (player instanceof class_3222 machine) T800Rules.onBlockBroken(machine);
            if (player instanceof class_3222 miner && world instanceof class_3218 serverWorld) {
                MinerFinds.onBreak(serverWorld, miner, pos, state, fresh);
            }
            // builder intern: 10 % chance that a self-dropping block drops whole
            if (Internship.is(player, Profession.BUILDER)
                    && BuilderDrops.dropsItself(state) && player.method_59922().method_43057() < 0.1f) {
                BuilderDrops.replaceDrop(world, pos, state.method_26204());
            }
            // builder: stone drops whole 40 % of the time, self-dropping blocks 20 % of the time
            if (((GalaxyPlayerDataHolder) player).galaxy$getState().profession() == Profession.BUILDER) {
                // Each roll happens only if its block condition holds, because && stops first. A
                // block that is both stone and self-dropping gets two separate chances and needs
                // just one to succeed.
                boolean wholeStone = state.method_27852(class_2246.field_10340)
                        && player.method_59922().method_43057() < 0.4f;
                boolean whole = BuilderDrops.dropsItself(state) && player.method_59922().method_43057() < 0.2f;
                if (wholeStone || whole) {
                    BuilderDrops.replaceDrop(world, pos, state.method_26204());
                }
            }
        });

        // a builder with a glass cutter removes cuttable blocks straight into the inventory
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
            // Returning true lets the break go ahead as usual. Every check that fails falls
            // through to a normal break, and only a builder holding the cutter on a cuttable,
            // unprotected block reaches the custom removal.
            if (world.method_8608()) return true;
            if (!(player.method_6047().method_7909() instanceof GlassCutterItem)) return true;
            GalaxyPlayerState pState = ((GalaxyPlayerDataHolder) player).galaxy$getState();
            if (pState.profession() != Profession.BUILDER) return true;
            if (!GlassCutterItem.cuts(state)) return true;                  // not cuttable: normal break
            // Any non-null denial from zone protection leaves the decision to the normal break
            // path, so the cutter can never remove a block in a zone where breaking is denied.
            if (ZoneProtection.denying(player, world, pos, ZonePermission.BREAK) != null) return true; // protected: normal handling
            // The block state is read before this replacement, so the item given next is built
            // from the original block and not from air.
            world.method_8501(pos, class_2246.field_10124.method_9564());   // replace with air
            player.method_31548().method_7398(new class_1799(state.method_26204()));  // give the block itself
            class_1799 tool = player.method_6047();
            tool.method_7970(1, player, class_1304.field_6173);
            // Because the normal break is cancelled, the AFTER handler above does not run for this
            // block. Cutter removals give no destroy XP, no quest progress and no extra drops.
            return false;   // handled here, cancel the normal break
        });

        // mob drops + vampire blood
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            // Quest kill progress is counted before the player branch returns, and it applies to
            // any non-player victim whose attacker is a server player.
            if (entity.method_37908().method_8608()) return;
            // quest progress for non-player kills by a player
            if (!(entity instanceof net.minecraft.class_1657)
                    && source.method_5529() instanceof class_3222 hunter) {
                ru.pelrabex.galaxy.quest.Quests.onKill(hunter, entity);
            }

            // Player deaths end here, so players never drop DNA, blood drops or hides from the
            // code below.
            if (entity instanceof net.minecraft.class_1657 victim) {
                // a vampire who kills another player gains 4 blood while below 20
                if (source.method_5529() instanceof class_3222 killer && killer != victim) {
                    GalaxyPlayerState killerState = ((GalaxyPlayerDataHolder) killer).galaxy$getState();
                    // The limit is checked before adding, so blood rises in steps of 4 from any
                    // value under 20. Example: 18 becomes 22, and a player already at 20 or more
                    // gets nothing.
                    if (killerState.race() == Race.VAMPIRE
                            && killerState.vampireBlood() < 20) {
                        killerState.setVampireBlood(killerState.vampireBlood() + 4);
                        GalaxyNetworking.sendSync(killer);
                    }
                }
                return;
            }
            // Mob drops below need a player attacker. Deaths without one, such as environmental
            // deaths, drop nothing extra.
            if (!(source.method_5529() instanceof net.minecraft.class_1657 killer)) return;
            GalaxyPlayerState state = ((GalaxyPlayerDataHolder) killer).galaxy$getState();
            Float chance = null;

            // The first type check wins. A medic killing the first type gets a 0.24 roll instead
            // of 0.12, the second type gives 0.06 to everyone, and all other mobs leave chance
            // null and skip the DNA roll.
            if (entity instanceof net.minecraft.class_1428) {
                chance = state.profession() == Profession.MEDIC ? 0.24f : 0.12f;
            } else if (entity instanceof net.minecraft.class_1429) {
                chance = 0.06f;
            }
            if (chance != null) {
                // DNA drop; a medic intern gets 3 % more
                if (chance > 0f && Internship.is(state, Profession.MEDIC)) chance += 0.03f;
                if (chance > 0f && killer.method_59922().method_43057() < chance) {
                    entity.method_5775(new class_1799(GalaxyItems.DNA));
                }
            }
            // vampires: half the time a blood drop from mobs that have blood
            if (state.race() == Race.VAMPIRE
                    && RaceMechanics.hasBlood(entity)
                    && killer.method_59922().method_43056()) {
                entity.method_5775(new class_1799(GalaxyItems.BLOOD_DROP));
            }
            // creepers: 10 % chance of one or two hides
            if (entity instanceof net.minecraft.class_1548
                    && killer.method_59922().method_43057() < 0.10f) {
                // The bounded roll adds 0 or 1 to the base of 1, which gives a stack of one or two
                // hides.
                entity.method_5775(new class_1799(GalaxyItems.CREEPER_HIDE,
                        1 + killer.method_59922().method_43048(2)));
            }
        });

        // orcs ignore one damage type always and another unless starving
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            // Fabric stops ALLOW_DAMAGE at the first listener that returns false. A refusal here
            // means the later listeners in the default phase do not run for this hit, including
            // the dagger and bow miss rolls, the hunter dodge and the T-800 fall handler.
            if (!(entity instanceof class_3222 player)
                    || ((GalaxyPlayerDataHolder) player).galaxy$getState().race() != Race.ORC) return true;
            if (source.method_49708(class_8111.field_42341)) return false;
            // The second damage type is blocked only while OrcRules.starving is false, so
            // starvation makes an orc take it again.
            if (source.method_49708(class_8111.field_42343) && !OrcRules.starving) return false;
            return true;
        });

        // orc: bare-handed hits add extra knockback
        ServerLivingEntityEvents.AFTER_DAMAGE.register((entity, source, baseDamage, damageTaken, blocked) -> {
            // Runs only after damage was actually applied and not blocked. Self-hits and hits with
            // any held item are skipped, so the push comes only from bare-handed orc hits.
            if (blocked) return;
            if (!(source.method_5529() instanceof class_3222 attacker)) return;
            if (attacker == entity) return;                                 // no knockback on self-damage
            if (!attacker.method_6047().method_7960()) return;                       // barehanded only
            if (((GalaxyPlayerDataHolder) attacker).galaxy$getState().race() != Race.ORC) return;
            // The direction is the attacker's position minus the target's on the two horizontal
            // axes, with a fixed strength of 0.5. The flag set right after is written on the
            // damaged entity.
            entity.method_6005(0.5, attacker.method_23317() - entity.method_23317(),
                    attacker.method_23321() - entity.method_23321());
            entity.field_6037 = true;
        });

        // vampires ignore these two damage types
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            if (entity instanceof class_3222 player
                    && (source.method_49708(class_8111.field_42340) || source.method_49708(class_8111.field_42342))
                    && ((GalaxyPlayerDataHolder) player).galaxy$getState().race() == Race.VAMPIRE) {
                return false;
            }
            return true;
        });

        // fall damage is reported to the jetpack
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            // Fall damage is passed to JetpackFlight before the absorb checks, so the jetpack
            // learns about the fall even when a barrier or shield then cancels the damage.
            if (!(entity instanceof class_3222 player)) return true;
            if (source.method_49708(class_8111.field_42345)) JetpackFlight.onFall(player, amount);
            // the engineer barrier or the builder shield may absorb the hit
            return !EngineerBarrier.absorb(player, source, amount)
                    && !BuilderShield.absorb(player, source, amount);
        });

        // dagger: a non-hunter misses 30 % of the time
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            class_1297 sourceEntity = source.method_5529();
            if (!(sourceEntity instanceof class_1657 attacker)) return true;
            // Needs the attacker's main-hand item to be the dagger, and hunters are exempt before
            // any roll. A roll of 0.30 or more lets the hit through, so the miss happens on the
            // lower 30 %.
            if (!attacker.method_6047().method_31574(GalaxyItems.DAGGER)) return true;
            if (((GalaxyPlayerDataHolder) attacker).galaxy$getState().profession() == Profession.HUNTER) return true;
            if (attacker.method_59922().method_43057() >= 0.30f) return true;
            ru.pelrabex.galaxy.item.WeaponEffects.miss(attacker, entity);
            return false;
        });

        // hunter bow: a projectile fired by a non-hunter misses 30 % of the time
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            // Looks at the direct source rather than the attacker, so only projectiles that
            // HunterBowItem marks as fired from it can miss. Arrows from other bows always pass
            // this handler.
            class_1297 directSource = source.method_5526();
            if (!(directSource instanceof class_1676 projectile)
                    || !ru.pelrabex.galaxy.item.HunterBowItem.firedThis(projectile)) return true;
            class_1297 sourceEntity = source.method_5529();
            if (!(sourceEntity instanceof net.minecraft.class_1657 archer)) return true;
            if (((GalaxyPlayerDataHolder) archer).galaxy$getState().profession() == Profession.HUNTER) return true;
            if (archer.method_59922().method_43057() >= 0.30f) return true;
            ru.pelrabex.galaxy.item.WeaponEffects.miss(archer, entity);
            return false;
        });

        // any damage to a player cancels a pending spawn or home teleport
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            // Being in the default phase, this handler is skipped whenever an earlier listener
            // refused the damage. For damage with no attacker, such as falls, a refused hit does
            // not cancel the pending teleport.
            if (entity instanceof class_3222 player) {
                ru.pelrabex.galaxy.cmd.SpawnCommand.interrupt(player);
                ru.pelrabex.galaxy.cmd.HomeTeleport.interrupt(player);
            }
            return true;
        });
        // a hit from another entity cancels them too, in a phase that runs before the default one,
        // so the cancel happens even when a later handler refuses the damage
        class_2960 warmupHit = class_2960.method_60655("galaxy-mod", "warmup_hit");
        // Orders the warmup_hit phase ahead of the default phase, so the handler registered next
        // sees every hit with an attacker other than the player, even when a later default-phase
        // listener refuses it.
        ServerLivingEntityEvents.ALLOW_DAMAGE.addPhaseOrdering(warmupHit, Event.DEFAULT_PHASE);
        ServerLivingEntityEvents.ALLOW_DAMAGE.register(warmupHit, (entity, source, amount) -> {
            if (entity instanceof class_3222 player
                    && source.method_5529() != null && source.method_5529() != player) {
                ru.pelrabex.galaxy.cmd.SpawnCommand.interrupt(player);
                ru.pelrabex.galaxy.cmd.HomeTeleport.interrupt(player);
            }
            return true;
        });

        // hunters dodge attacks that have an attacker
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            if (!(entity instanceof class_3222 player)) return true;
            if (source.method_5529() == null
                    || ((GalaxyPlayerDataHolder) player).galaxy$getState().profession() != Profession.HUNTER) return true;
            // base 30 %; the full hunter set adds 15 % plus up to 20 % by health
            float dodge = 0.30f;
            if (ProfessionArmorMechanics.fullSetProfession(player) == Profession.HUNTER) {
                // The health fraction is current health over max health, and max health is floored
                // at 1 so a zero maximum cannot divide by zero. Example: a full hunter set at 10
                // of 20 health dodges at 0.30 + 0.15 + 0.20 × 0.5 = 0.55, and at full health at
                // 0.65.
                float healthFraction = player.method_6032() / Math.max(1f, player.method_6063());
                dodge += 0.15f + 0.20f * healthFraction;
            }
            // The dodge effect is given the attacker entity, which the check above has already
            // required to be non-null.
            if (player.method_59922().method_43057() < dodge) {
                ru.pelrabex.galaxy.item.WeaponEffects.dodge(player, source.method_5529());
                return false;
            }
            return true;
        });

        // T-800 with a shock absorber takes no fall damage; the leg module takes wear instead
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            if (!(entity instanceof class_3222 player)
                    || !source.method_49708(class_8111.field_42345)) return true;
            GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
            if (state.race() != Race.T800 || !state.hasModule(T800Module.SHOCK_ABSORBER)) return true;
            // Each cancelled fall adds 1 wear to the leg slot. damageModule's result only controls
            // the break message, and the sync is sent either way so the client sees the new wear.
            if (state.damageModule(T800Module.Slot.LEG, 1)) {
                player.method_7353(
                        net.minecraft.class_2561.method_43469("galaxy.module.broke",
                                net.minecraft.class_2561.method_43471(
                                        GalaxyItems.moduleItem(T800Module.SHOCK_ABSORBER).method_7876())), true);
            }
            GalaxyNetworking.sendSync(player);
            return false;
        });

        // the End stays closed: the item can't be used on the portal frame
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            // Both handlers act only when the server-side checks match. They return the pass
            // result in every other case, so normal block use carries on.
            if (world.method_8608() || !player.method_5998(hand).method_31574(class_1802.field_8449)) return class_1269.field_5811;
            // Only the item use on the portal frame is refused, with an action-bar message. Other
            // uses of that item, and other items on the frame, pass through.
            if (!world.method_8320(hitResult.method_17777()).method_27852(class_2246.field_10398)) return class_1269.field_5811;
            player.method_7353(net.minecraft.class_2561.method_43471("galaxy.end.disabled"), true);
            return class_1269.field_5814;
        });

        // brewing stands are disabled
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            // Only one hand value is handled, so a click with the other hand passes without the
            // message.
            if (world.method_8608() || hand != class_1268.field_5808) return class_1269.field_5811;
            if (world.method_8320(hitResult.method_17777()).method_27852(class_2246.field_10333)) {
                player.method_7353(net.minecraft.class_2561.method_43471("galaxy.brewing_stand.disabled"), true);
                return class_1269.field_5814;
            }
            return class_1269.field_5811;
        });

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            net.minecraft.class_3222 player = handler.method_32311();
            GalaxyMod.applyAttributes(player);
            // Records the player's profile name in the per-server daily list before the migration
            // and spawn checks below.
            ru.pelrabex.galaxy.guard.DailyPlayers.get(server).mark(player.method_7334().getName());
            PerkMechanics.migrate(player);
            SpawnZone.noteOwner(player);
            // a player whose stat is still zero and who is buried is moved to the spawn
            if (player.method_14248().method_15025(class_3468.field_15419
                    .method_14956(class_3468.field_15417)) == 0
                    && SpawnZone.buried(player)) {
                SpawnZone.placeAtSpawn(player);
            }
            // The state sync and race list sent here are sent again about 40 ticks later through
            // RACE_RESEND. Example: a player joining at tick 1000 is resent at the first tick from
            // 1040 on.
            GalaxyNetworking.sendSync(player);
            // The world id payload is sent only if the client can receive it, so clients without
            // that channel still join without it.
            if (ServerPlayNetworking.canSend(player, WorldIdPayload.ID))
                ServerPlayNetworking.send(player, new WorldIdPayload(WorldId.of(server)));
            GalaxyNetworking.sendAllRaces(player);
            ru.pelrabex.galaxy.equip.BackpackSync.sendAll(player);
            GalaxyNetworking.sendRadioStations(player);
            RACE_RESEND.put(player.method_5667(), tickCounter + 40); // resend ~2 s after join
            GalaxyNetworking.sendPartyInfo(player);
            GalaxyNetworking.sendClanRoster(player, ClanManager.get(server).roster());
            GalaxyNetworking.sendClanInfo(player);
            // profession roster goes out on the next server task
            server.execute(() -> ProfessionRoster.sendAll(server));
            DailyCase.claimIfPending(player);
            Referrals.onJoin(player);
            // pending weekly board payouts
            WeeklyBoard.get(server).payPending(player);
            Pioneer.claim(player, ((GalaxyPlayerDataHolder) player).galaxy$getState().maxLevel());
            UsdtRequests.get(server).sync(player);
            MailActions.greet(player);
            AuthGate.greet(player);
            Karma.paint(player);
            VoteRewards.get(server).greet(player);
            LoginStreak.onJoin(player);
            DailyCase.claimLeftovers(player);
            NewsBoard.sendTo(player);
            ServerFeed.sendTo(player);
            ForbesBoard.get(server).sendTo(player);
            // gold bought while offline
            PendingGold.get(server).claim(player);
            GoldPenalty.get(server).apply(player);
            GroupExpiry.check(player);
            ZoneSweep.greet(player);
        });
        ServerPlayConnectionEvents.DISCONNECT.register(
                (handler, server) -> ru.pelrabex.galaxy.zone.ZoneGuard.forget(handler.method_32311()));
        // drop per-player state of the leaving player
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            GalaxyNetworking.broadcastTyping(handler.method_32311(), false);
            ru.pelrabex.galaxy.equip.BackpackSync.forget(handler.method_32311().method_5667());
            ru.pelrabex.galaxy.radio.SpeakerStations.forget(handler.method_32311().method_5667());
            PerkMechanics.forget(handler.method_32311().method_5667());
            RaceMechanics.forgetPlayer(handler.method_32311());
            ProfessionArmorMechanics.forgetPlayer(handler.method_32311());
            Radiation.forgetPlayer(handler.method_32311());
            DigGuard.forget(handler.method_32311());
            Karma.forget(handler.method_32311().method_5667());
            PacketGuard.forget(handler.method_32311());
            RespawnChoice.forget(handler.method_32311().method_5667());
            ArrowChoice.forget(handler.method_32311().method_5667());
            HunterTheft.forget(handler.method_32311().method_5667());
            HunterDisguise.end(handler.method_32311());
            HunterGathering.forget(handler.method_32311().method_5667());
            YanaEntity.forget(handler.method_32311().method_5667());
            ru.pelrabex.galaxy.entity.PortalEntity.forget(handler.method_32311().method_5667());
            GalaxyChat.forget(handler.method_32311().method_5667());
            MedicMechanics.forget(handler.method_32311().method_5667());
            ru.pelrabex.galaxy.cmd.HealCommand.forget(handler.method_32311().method_5667());
        });

        // carry galaxy state, equipment and extra inventory across the respawn
        net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents.COPY_FROM
                .register((oldPlayer, newPlayer, alive) -> {
                    // Copies the whole galaxy state through a tag round trip, so the new player
                    // gets every field that toTag writes, on both death and the alive copy.
                    GalaxyPlayerState oldState = ((GalaxyPlayerDataHolder) oldPlayer).galaxy$getState();
                    GalaxyPlayerState newState = ((GalaxyPlayerDataHolder) newPlayer).galaxy$getState();
                    newState.fromTag(oldState.toTag());
                    ((GalaxyPlayerDataHolder) newPlayer).galaxy$getEquipment().copyFrom(((GalaxyPlayerDataHolder) oldPlayer).galaxy$getEquipment());
                    ((GalaxyPlayerDataHolder) newPlayer).galaxy$getExtraInventory().copyFrom(((GalaxyPlayerDataHolder) oldPlayer).galaxy$getExtraInventory());
                    DeathKeep keep = ((GalaxyPlayerDataHolder) oldPlayer).galaxy$getDeathKeep();
                    // Inventory handling applies only to deaths. A whole-inventory keep, or an old
                    // inventory that is not empty, is copied in full. Otherwise only the kept
                    // offhand item, if any, goes into the first offhand slot.
                    if (!alive) {
                        // whole-inventory keep or a non-empty old inventory: copy it all; otherwise only the kept offhand
                        if (keep.wholeInventory() || !oldPlayer.method_31548().method_5442()) {
                            newPlayer.method_31548().method_7377(oldPlayer.method_31548());
                        } else if (!keep.offhand().method_7960()) {
                            newPlayer.method_31548().field_7544.set(0, keep.offhand());
                        }
                    }
                    // Cleared on every copy, alive or dead, so a keep recorded for one death never
                    // carries over to the next one.
                    keep.clear();
                });

        // a vampire with at least 2 blood, off cooldown, marks the death spot to respawn at
        ServerLivingEntityEvents.ALLOW_DEATH
                .register((entity, source, amount) -> {
                    // Always returns true, so this listener never prevents a death. It only
                    // records the death for RespawnChoice and decides whether the vampire spot is
                    // set.
                    if (entity instanceof class_3222 player) {
                        RespawnChoice.noteDeath(player);
                        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
                        // A spot costs 2 blood and restarts the cooldown. Example: a vampire with
                        // 3 blood dies and keeps 1. A second death within 10 minutes, or with
                        // under 2 blood, clears the location, so the next respawn does not go to
                        // the death spot.
                        if (state.race() == Race.VAMPIRE && state.vampireBlood() >= 2
                                && spotRespawnAllowed(player)) {
                            state.setVampireBlood(state.vampireBlood() - 2);
                            // The world is stored as the text of its key's value, and the position
                            // as the player's block position. AFTER_RESPAWN parses that text back
                            // into a world key.
                            state.setVampireDeathLocation(player.method_37908().method_27983()
                                    .method_29177().toString(), player.method_24515());
                            VAMPIRE_SPOT_AT.put(player.method_5667(), System.currentTimeMillis());
                        } else {
                            state.clearVampireDeathLocation();
                        }
                    }
                    return true;
                });
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
            GalaxyMod.applyAttributes(newPlayer);
            // Starvation and T-800 respawn handling apply only to deaths, not to the alive copy.
            if (!alive && ((GalaxyPlayerDataHolder) newPlayer).galaxy$getState().race() == Race.ORC)
                OrcRules.starve(newPlayer);
            GalaxyNetworking.broadcastRace(newPlayer);
            if (!alive) {
                T800Rules.onRespawn(newPlayer);
            }
            GalaxyPlayerState state = ((GalaxyPlayerDataHolder) newPlayer).galaxy$getState();
            // the respawn choice made after death
            String choice = alive ? null : RespawnChoice.take(newPlayer);
            // without a spawn point, try to restore the saved home
            net.minecraft.class_2338 homeAgain = null;
            // Restores the saved home only when no spawn point is set. noHome is read after this
            // call, so a restore that sets the spawn point also changes noHome.
            if (!alive && newPlayer.method_26280() == null) {
                homeAgain = ru.pelrabex.galaxy.cmd.HomeTeleport.restore(newPlayer);
            }
            boolean noHome = newPlayer.method_26280() == null;
            if (!alive) {
                // The death spot wins when the player chose it or chose nothing, provided a
                // location was stored at death. If the stored world is no longer loaded, the
                // player stays wherever the respawn put them.
                boolean toDeath = (choice == null || "death".equals(choice))
                        && state.vampireDeathPos() != null;
                if (toDeath) {
                    net.minecraft.class_3218 targetWorld = newPlayer.method_5682()
                            .method_3847(net.minecraft.class_5321.method_29179(
                                    net.minecraft.class_7924.field_41223,
                                    net.minecraft.class_2960.method_60654(state.vampireDeathWorld())));
                    if (targetWorld != null) {
                        net.minecraft.class_2338 pos = state.vampireDeathPos();
                        newPlayer.method_48105(targetWorld, pos.method_10263() + 0.5, pos.method_10264(),
                                pos.method_10260() + 0.5, java.util.Set.of(),
                                newPlayer.method_36454(), newPlayer.method_36455());
                    }
                } else if (homeAgain != null && !"spawn".equals(choice)) {
                    newPlayer.method_48105(newPlayer.method_51469(), homeAgain.method_10263() + 0.5,
                            homeAgain.method_10264(), homeAgain.method_10260() + 0.5,
                            java.util.Set.of(), newPlayer.method_36454(), newPlayer.method_36455());
                } else if ("spawn".equals(choice) || noHome) {
                    if ("home".equals(choice)) {
                        newPlayer.method_7353(net.minecraft.class_2561.method_43471("galaxy.home.none"), false);
                    }
                    SpawnZone.placeAtSpawn(newPlayer);
                }
            }
            // Cleared on every respawn, so a stored death spot is used at most once.
            state.clearVampireDeathLocation();
            GalaxyNetworking.sendSync(newPlayer);
        });

        ru.pelrabex.galaxy.world.RemovedContent.register();

        ServerTickEvents.END_SERVER_TICK.register(GalaxyEvents::onServerTick);
    }

    /** Awards destroy XP for a block broken at its position for the first time.
     *  Returns whether the break was fresh. */
    public static boolean awardBreakXp(class_1937 world, class_1657 player,
                                    class_2338 pos, net.minecraft.class_2680 state) {
        // Looks up the XP value and claims the position before checking the value, so even blocks
        // worth 0 XP are remembered. A later break at the same position with the same block then
        // counts as not fresh.
        int xp = BlockXpTable.xpFor(world, pos, state);
        boolean fresh = BlockXpMemory.claim(world, pos, state.method_26204());
        // Stats and DESTROY XP are granted only when both the value is positive and the break is
        // fresh. The freshness flag is returned either way, because the quest and miner-finds
        // calls use it.
        if (xp > 0 && fresh) {
            PlayerStats.onBlock(player, SkillType.DESTROY);
            PlayerStats.onBroken(player, pos, state);
            GalaxyMod.awardXp((GalaxyPlayerDataHolder) player, SkillType.DESTROY, xp);
        }
        return fresh;
    }

    /** Tick at which each joined player's sync and race list are sent again. */
    private static final java.util.Map<java.util.UUID, Integer> RACE_RESEND = new java.util.HashMap<>();

    private static void onServerTick(net.minecraft.server.MinecraftServer server) {
        tickCounter++;
        ForbesBoard.tick(server, tickCounter);
        // Cadences assume 20 ticks a second. The market ticks every 400 ticks (20 s), and vote
        // reminders go out every 54 000 ticks (45 min).
        if (tickCounter % 400 == 0) {
            ExchangeMarket.get(server).tick(server);
        }
        if (tickCounter % 54000 == 0) {
            VoteRewards.get(server).remind(server);   // every 45 minutes
        }

        // send the delayed resends that are due; drop entries of players who left
        if (!RACE_RESEND.isEmpty()) {
            // An entry is removed before its sends, so each join gives at most one delayed resend.
            // Entries for players who are online but not yet due stay for a later tick.
            for (class_3222 player : server.method_3760().method_14571()) {
                Integer due = RACE_RESEND.get(player.method_5667());
                if (due != null && tickCounter >= due) {
                    RACE_RESEND.remove(player.method_5667());
                    GalaxyNetworking.sendSync(player);
                    GalaxyNetworking.sendAllRaces(player);
                }
            }
            // Drops ids that the player list no longer resolves, so players who leave before their
            // due tick do not stay in the map.
            RACE_RESEND.keySet().removeIf(id -> server.method_3760().method_14602(id) == null);
        }

        // per-tick player updates
        for (class_3222 player : server.method_3760().method_14571()) {
            NecklaceEffects.tickPlayer(player, tickCounter);
            PerkMechanics.tick(player, tickCounter);
            PlayerStats.tick(player, tickCounter);
            ru.pelrabex.galaxy.item.DivingMaskItem.tick(player, tickCounter);
            ru.pelrabex.galaxy.zone.ZoneGuard.tick(player, tickCounter);
            if (tickCounter % 20 == 0) {
                ru.pelrabex.galaxy.equip.BackpackSync.tick(player);
                ru.pelrabex.galaxy.item.Sharpening.refreshCarried(player);
            }
            // party info once a second for players in a party
            if (tickCounter % 20 == 0
                    && ru.pelrabex.galaxy.party.PartyManager.get(server).partyOf(player.method_5667()) != null) {
                GalaxyNetworking.sendPartyInfo(player);
            }
            // return expired mail once a minute
            if (tickCounter % 1200 == 0) {
                ru.pelrabex.galaxy.mail.MailStorage.get(server).returnExpired(server);
            }
            // clan info every five seconds for clan members
            if (tickCounter % 100 == 0) {
                if (ClanManager.get(server).clanOf(player.method_5667()) != null) {
                    GalaxyNetworking.sendClanInfo(player);
                }
            }
            ru.pelrabex.galaxy.race.AmphibianCrawl.tickPlayer(player, tickCounter);
            GloveMechanics.tickMagnet(player);
        }
        // Weekly board and teleport, disguise and seat updates run once per server tick, not per
        // player.
        if (tickCounter % 1200 == 0) WeeklyBoard.get(server).tick(server);
        ru.pelrabex.galaxy.cmd.SpawnCommand.tick(server);
        ru.pelrabex.galaxy.cmd.HomeTeleport.tick(server);
        HunterDisguise.tick(server);
        Seat.tickSneak(server);

        // everything below runs once a second
        if (tickCounter % 20 != 0) return;

        // Read once per pass so that all players in the loop see the same config values.
        GalaxyConfig config = GalaxyConfig.get();
        ZoneSweep.tick(server);
        SpawnWipe.tick(server);
        SpawnZone.sweepHostiles(server);
        Seat.sweep(server);
        for (class_3222 player : server.method_3760().method_14571()) {
            RaceMechanics.tickPlayer(player, tickCounter);
            GroupExpiry.check(player);
            Radiation.tickPlayer(player, tickCounter);
            GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
            ProfessionArmorMechanics.tickPlayer(player,
                    state.profession(), tickCounter);
            JetpackFlight.tick(player, state);
            PylonFieldMark.tick(player, state);
            Wings.tick(player);
            GloveMechanics.tick(player, state, tickCounter);
            RemovedContent.tickPlayer(player);

            // below the configured level the offhand item is moved to the inventory (or dropped)
            if (!config.offhandGateEnabled || player.method_7337() || player.method_7325()) continue;
            if (state.maxLevel() >= config.offhandGateLevel) continue;
            class_1799 offhand = player.method_6079();
            if (offhand.method_7960()) continue;

            // Copies the item before clearing the slot, then inserts the copy into the inventory.
            // Whatever does not fit stays in the copy and is dropped. Example: 64 items with room
            // for 40 drops 24.
            class_1799 removed = offhand.method_7972();
            player.method_5673(class_1304.field_6171, class_1799.field_8037);
            player.method_31548().method_7394(removed);
            if (!removed.method_7960()) player.method_7329(removed, false, true);
            // The action-bar message includes the configured unlock level, so the player sees what
            // level removes the restriction.
            player.method_7353(class_2561.method_43469("galaxy.offhand.locked", config.offhandGateLevel), true);
        }
    }
}
