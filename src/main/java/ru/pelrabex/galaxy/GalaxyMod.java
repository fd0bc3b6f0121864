/*
 * Fabric entry point that sets up the mod at load time and holds shared player helpers.
 * onInitialize loads the config, registers content (fluids, world generation, entities, effects,
 * blocks, items, screens, networking), then the many server features and commands, and finally
 * logs the build id and an item registry fingerprint. applyAttributes rebuilds a player's race,
 * profession and group attributes from the stored state. awardXp scales raw skill XP by the config
 * rate and by race, perk, happy hour and talisman bonuses; it and awardExactXp both feed settle,
 * which stores the XP, syncs the client and runs level-up effects.
 */
package ru.pelrabex.galaxy;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.pelrabex.galaxy.admin.AdminPanel;
import ru.pelrabex.galaxy.admin.LoadPanel;
import ru.pelrabex.galaxy.auction.Auction;
import ru.pelrabex.galaxy.auth.AuthGate;
import ru.pelrabex.galaxy.auth.ClientCheck;
import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.block.MahoganyWood;
import ru.pelrabex.galaxy.block.PalmWood;
import ru.pelrabex.galaxy.block.builder.BuilderBlocks;
import ru.pelrabex.galaxy.block.collider.ColliderTerminalBlockEntity;
import ru.pelrabex.galaxy.block.collider.GalaxyBlockEntities;
import ru.pelrabex.galaxy.block.factory.GalaxyFactoryBlockEntities;
import ru.pelrabex.galaxy.block.factory.MachineChunks;
import ru.pelrabex.galaxy.block.loader.ChunkLoaders;
import ru.pelrabex.galaxy.block.market.MarketBuilder;
import ru.pelrabex.galaxy.block.market.StallRegistry;
import ru.pelrabex.galaxy.block.terraformer.Terraformer;
import ru.pelrabex.galaxy.block.turn.VerticalSlabs;
import ru.pelrabex.galaxy.cases.DailyCase;
import ru.pelrabex.galaxy.cases.UsdtRequests;
import ru.pelrabex.galaxy.chat.ChannelReminder;
import ru.pelrabex.galaxy.chat.GalaxyChat;
import ru.pelrabex.galaxy.chat.automod.AutoMod;
import ru.pelrabex.galaxy.clan.ClanDiplomacyActions;
import ru.pelrabex.galaxy.cmd.BountyCommand;
import ru.pelrabex.galaxy.cmd.CaseCommand;
import ru.pelrabex.galaxy.cmd.CasinoCommand;
import ru.pelrabex.galaxy.cmd.ClanCommands;
import ru.pelrabex.galaxy.cmd.GalaxyCommands;
import ru.pelrabex.galaxy.cmd.HeadCommand;
import ru.pelrabex.galaxy.cmd.HomeTeleport;
import ru.pelrabex.galaxy.cmd.KillMeCommand;
import ru.pelrabex.galaxy.cmd.PartyCommands;
import ru.pelrabex.galaxy.cmd.RefCommand;
import ru.pelrabex.galaxy.cmd.SpawnCommand;
import ru.pelrabex.galaxy.cmd.StartCommand;
import ru.pelrabex.galaxy.cmd.TradeCommands;
import ru.pelrabex.galaxy.cmd.VoteCommand;
import ru.pelrabex.galaxy.cmd.ZoneCommands;
import ru.pelrabex.galaxy.cosmetic.Cosmetics;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.effect.GalaxyEffects;
import ru.pelrabex.galaxy.effect.GalaxyParticles;
import ru.pelrabex.galaxy.enigma.Enigma;
import ru.pelrabex.galaxy.entity.GalaxyEntities;
import ru.pelrabex.galaxy.equip.OffhandLock;
import ru.pelrabex.galaxy.event.GalaxyEvents;
import ru.pelrabex.galaxy.event.IdleWarning;
import ru.pelrabex.galaxy.feed.EventSchedule;
import ru.pelrabex.galaxy.fluid.GalaxyFluids;
import ru.pelrabex.galaxy.forbes.ForbesBoard;
import ru.pelrabex.galaxy.group.GroupRules;
import ru.pelrabex.galaxy.group.PendingGroups;
import ru.pelrabex.galaxy.guard.ClipGuard;
import ru.pelrabex.galaxy.guard.DigGuard;
import ru.pelrabex.galaxy.guard.EntityCap;
import ru.pelrabex.galaxy.guard.EntityFlood;
import ru.pelrabex.galaxy.guard.EntityTableTrim;
import ru.pelrabex.galaxy.guard.FatStacks;
import ru.pelrabex.galaxy.guard.HeightLimits;
import ru.pelrabex.galaxy.guard.JoinGrace;
import ru.pelrabex.galaxy.guard.MoveGuard;
import ru.pelrabex.galaxy.guard.NetherRoof;
import ru.pelrabex.galaxy.guard.TabTps;
import ru.pelrabex.galaxy.guard.Vanish;
import ru.pelrabex.galaxy.guard.XrayGuard;
import ru.pelrabex.galaxy.halloween.HalloweenDecor;
import ru.pelrabex.galaxy.item.GalaxyComponents;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.item.SandpaperItem;
import ru.pelrabex.galaxy.mail.MailPost;
import ru.pelrabex.galaxy.moder.ModerCommands;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.packs.CuratedPacks;
import ru.pelrabex.galaxy.party.PartyActions;
import ru.pelrabex.galaxy.prof.BuilderPlatform;
import ru.pelrabex.galaxy.prof.GalaxyArmorMaterials;
import ru.pelrabex.galaxy.prof.GloveMechanics;
import ru.pelrabex.galaxy.prof.Pioneer;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.prof.ProfessionAttributes;
import ru.pelrabex.galaxy.prof.ProfessionCraftGate;
import ru.pelrabex.galaxy.prof.TapeMechanics;
import ru.pelrabex.galaxy.prof.TrowelMechanics;
import ru.pelrabex.galaxy.pvp.PlayerHeads;
import ru.pelrabex.galaxy.quest.Contracts;
import ru.pelrabex.galaxy.quest.FirstSteps;
import ru.pelrabex.galaxy.quest.NewLand;
import ru.pelrabex.galaxy.quest.QuestChains;
import ru.pelrabex.galaxy.race.AmphibianCrawl;
import ru.pelrabex.galaxy.race.ElfRules;
import ru.pelrabex.galaxy.race.OperationRecipes;
import ru.pelrabex.galaxy.race.Race;
import ru.pelrabex.galaxy.race.RaceAttributes;
import ru.pelrabex.galaxy.race.T800Rules;
import ru.pelrabex.galaxy.recycler.Recycler;
import ru.pelrabex.galaxy.screen.GalaxyScreenHandlers;
import ru.pelrabex.galaxy.shop.WeeklyDeals;
import ru.pelrabex.galaxy.site.AuctionReport;
import ru.pelrabex.galaxy.site.CallsWatch;
import ru.pelrabex.galaxy.site.CapeWatch;
import ru.pelrabex.galaxy.site.ClanReport;
import ru.pelrabex.galaxy.site.ExchangeReport;
import ru.pelrabex.galaxy.site.ForbesReport;
import ru.pelrabex.galaxy.site.GoldLedger;
import ru.pelrabex.galaxy.site.ModerWatch;
import ru.pelrabex.galaxy.site.OnlineReport;
import ru.pelrabex.galaxy.site.PrivateVip;
import ru.pelrabex.galaxy.site.PrizeReport;
import ru.pelrabex.galaxy.site.RenameWatch;
import ru.pelrabex.galaxy.site.SessionReport;
import ru.pelrabex.galaxy.site.StatsReport;
import ru.pelrabex.galaxy.site.TagWatch;
import ru.pelrabex.galaxy.site.UsdtPaidWatch;
import ru.pelrabex.galaxy.site.VoteReport;
import ru.pelrabex.galaxy.skill.HappyHour;
import ru.pelrabex.galaxy.skill.Perk;
import ru.pelrabex.galaxy.skill.SkillType;
import ru.pelrabex.galaxy.skill.XpTalisman;
import ru.pelrabex.galaxy.social.Mentors;
import ru.pelrabex.galaxy.social.Referrals;
import ru.pelrabex.galaxy.sound.GalaxySounds;
import ru.pelrabex.galaxy.trade.TradeManager;
import ru.pelrabex.galaxy.voice.VoiceTunnel;
import ru.pelrabex.galaxy.vote.Votifier;
import ru.pelrabex.galaxy.world.ArtificialStone;
import ru.pelrabex.galaxy.world.CapitalBuild;
import ru.pelrabex.galaxy.world.CapitalCleanup;
import ru.pelrabex.galaxy.world.GalaxyWorldGen;
import ru.pelrabex.galaxy.world.GroundItems;
import ru.pelrabex.galaxy.world.Hologram;
import ru.pelrabex.galaxy.world.MapService;
import ru.pelrabex.galaxy.world.RaceQuarter;
import ru.pelrabex.galaxy.world.UnionQuarter;
import ru.pelrabex.galaxy.zone.RoadVehicles;
import ru.pelrabex.galaxy.zone.SpawnZone;
import ru.pelrabex.galaxy.zone.WipeRescue;
import ru.pelrabex.galaxy.zone.ZoneMap;
import ru.pelrabex.galaxy.zone.ZoneProtection;

public class GalaxyMod implements ModInitializer {

    /**
     * Used as the namespace filter in logRegistryFingerprint and dumpOurItems: only registry ids
     * whose namespace equals this string count as the mod's own items.
     */
    public static final String MOD_ID = "galaxy-mod";
    public static final Logger LOGGER = LoggerFactory.getLogger("PoraKopatb");

    /**
     * All steps run in sequence, and each register or init call here is a static call made once.
     * The fingerprint at the end only counts items registered by the calls above it.
     */
    @Override
    public void onInitialize() {
        // The sweep runs before the first GalaxyConfig.get(). Later code reads settings from
        // get(), for example awardXp's xpRate.
        GalaxyConfig.sweepEmptyConfigs();
        GalaxyConfig.get();
        GalaxyFluids.register();
        GalaxyWorldGen.register();
        GalaxyEntities.register();
        GalaxyEffects.register();
        GalaxyParticles.register();
        GalaxySounds.register();

        GalaxyBlocks.register();
        MahoganyWood.register();
        PalmWood.register();
        BuilderBlocks.register();
        VerticalSlabs.register();
        GalaxyBlockEntities.register();
        ColliderTerminalBlockEntity.registerOrphanSweep();
        GalaxyFactoryBlockEntities.register();

        GalaxyArmorMaterials.register();
        GalaxyComponents.register();
        GalaxyItems.register();
        OperationRecipes.init();
        GalaxyScreenHandlers.register();
        ProfessionCraftGate.init();

        // These checks run after items, screens and the profession craft gate are set up, and
        // before networking and the feature registrations.
        QuestChains.verify();
        DailyCase.verify();

        GalaxyNetworking.registerCommon();

        AuthGate.register();
        Votifier.register();
        ClientCheck.register();
        OnlineReport.register();
        PrivateVip.register();
        StatsReport.register();
        GoldLedger.register();
        CuratedPacks.registerServer();
        ForbesReport.register();
        ClanReport.register();
        EventSchedule.register();
        ClanDiplomacyActions.register();
        VoteReport.register();
        WipeRescue.register();
        IdleWarning.register();
        PendingGroups.register();
        FirstSteps.register();
        Contracts.register();
        RaceQuarter.register();
        MoveGuard.register();

        XrayGuard.register();
        ClipGuard.register();

        TabTps.register();
        LoadPanel.register();
        AdminPanel.register();
        ChunkLoaders.register();
        HalloweenDecor.register();

        VoiceTunnel.register();
        HeightLimits.register();
        NetherRoof.register();
        OffhandLock.register();
        EntityFlood.register();
        EntityTableTrim.register();
        FatStacks.register();
        DigGuard.register();
        Vanish.register();
        Hologram.register();
        SandpaperItem.register();
        MachineChunks.register();
        JoinGrace.register();
        ExchangeReport.register();
        RenameWatch.register();
        SessionReport.register();
        ModerWatch.register();
        CapeWatch.register();
        TagWatch.register();
        UsdtRequests.register();
        UsdtPaidWatch.register();
        PrizeReport.register();
        WeeklyDeals.register();
        CallsWatch.register();
        GalaxyEvents.register();
        Enigma.register();
        ArtificialStone.register();
        ForbesBoard.register();
        GloveMechanics.register();
        BuilderPlatform.register();
        Terraformer.register();
        SpawnZone.register();
        StallRegistry.register();
        Recycler.register();
        NewLand.register();
        Mentors.register();
        MarketBuilder.register();
        CapitalBuild.register();
        CapitalCleanup.register();
        UnionQuarter.register();
        MapService.register();

        GalaxyCommands.register();
        ZoneProtection.register();
        RoadVehicles.register();
        ZoneMap.register();
        ZoneCommands.register();

        GroupRules.register();
        PartyActions.register();
        VoteCommand.register();
        PartyCommands.register();
        ClanCommands.register();
        TradeCommands.register();
        TradeManager.register();
        SpawnCommand.register();
        KillMeCommand.register();
        CasinoCommand.register();
        PlayerHeads.register();
        HeadCommand.register();
        BountyCommand.register();
        CaseCommand.register();
        StartCommand.register();
        RefCommand.register();
        GroundItems.register();
        EntityCap.register();
        MailPost.register();
        Auction.register();
        AuctionReport.register();
        HomeTeleport.register();

        GalaxyChat.register();
        ChannelReminder.register();
        ModerCommands.register();
        AutoMod.register();
        Cosmetics.register();
        AmphibianCrawl.registerBlocks();
        TrowelMechanics.register();
        TapeMechanics.register();
        // buildId() falls back to "dev" when the build resource is missing or unreadable, so this
        // line always logs some id.
        LOGGER.info("Galaxy mod loaded: professions, races and dual build/destroy leveling active. Build {}", buildId());
        // отпечаток реестра предметов после полной регистрации
        logRegistryFingerprint();
    }

    /**
     * Logs three numbers: the item registry's total size, the number of ids in this mod's
     * namespace, and the raw id of MERMAID_COMB. It then writes the full list of the mod's items
     * to a file.
     */
    private static void logRegistryFingerprint() {
        try {
            int total = class_7923.field_41178.method_10204();
            int ours = 0;
            // Walks every registered item id and counts those whose namespace matches MOD_ID.
            for (class_2960 id : class_7923.field_41178.method_10235()) {
                if (MOD_ID.equals(id.method_12836())) ours++;
            }
            // -1 marks a null MERMAID_COMB, so the log line still prints instead of failing on a
            // null lookup.
            int comb = GalaxyItems.MERMAID_COMB == null ? -1
                    : class_7923.field_41178.method_10206(GalaxyItems.MERMAID_COMB);
            LOGGER.info("Реестр предметов: всего {}, наших {}, mermaid_comb под номером {}", total, ours, comb);
            // Runs inside this try, but dumpOurItems catches its own errors, so a failed file
            // write gives only its own warning.
            dumpOurItems();
        } catch (Throwable t) {
            LOGGER.warn("Отпечаток реестра не посчитался: {}", t.toString());
        }
    }

    /* id сборки из ресурса galaxy-build.txt; dev — если ресурса нет или он не читается */
    private static String buildId;

    /**
     * Reads the resource on the first call only and caches it in the static field; later calls
     * return the cached string. The text is trimmed, so a trailing newline in the file does not
     * reach the log.
     */
    public static String buildId() {
        if (buildId == null) {
            try (InputStream in = GalaxyMod.class.getResourceAsStream("/galaxy-build.txt")) {
                // getResourceAsStream returns null for an absent resource, which this maps to
                // "dev" without throwing.
                buildId = in == null ? "dev" : new String(in.readAllBytes(),
                        StandardCharsets.UTF_8).trim();
            } catch (IOException e) {
                // A read error also yields "dev", and that value is cached like a successful read.
                buildId = "dev";
            }
        }
        return buildId;
    }

    /* пишет rawId и путь каждого нашего предмета в galaxy-items.txt в папке конфигов */
    private static void dumpOurItems() {
        try {
            // The file goes in the loader's config directory, next to the mod's config files.
            Path path = FabricLoader
                    .getInstance().getConfigDir().resolve("galaxy-items.txt");
            StringBuilder sb = new StringBuilder();
            for (class_2960 id
                    : class_7923.field_41178.method_10235()) {
                // Ids from other namespaces are skipped, so the file lists only this mod's items.
                if (!MOD_ID.equals(id.method_12836())) continue;
                // Each line is the raw numeric id, a space, then the id path. For example, raw id
                // 812 with path x gives the line "812 x".
                sb.append(class_7923.field_41178
                        .method_10206(class_7923.field_41178.method_10223(id)))
                        .append(' ').append(id.method_12832()).append('\n');
            }
            // Files.writeString without options creates the file or truncates it, so each start
            // replaces the previous list.
            Files.writeString(path, sb.toString());
        } catch (Throwable t) {
            LOGGER.warn("Список предметов не записался: {}", t.toString());
        }
    }

    /**
     * Rebuilds attribute state from the stored race, profession and group. settle calls it after
     * every level gain, and it is public so other code can call it too. The T800 and elf rule
     * clears run between the race and profession steps.
     */
    public static void applyAttributes(class_3222 player) {
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) player).galaxy$getState();
        RaceAttributes.apply(player, state.race());
        T800Rules.clear(player);
        ElfRules.clear(player);
        ProfessionAttributes.apply(player, state.profession());
        GroupRules.applyAttributes(player, state.group());
    }

    /**
     * Convenience overload that always applies the happy-hour multiplier.
     */
    public static void awardXp(GalaxyPlayerDataHolder holder, SkillType type, int rawXp) {
        awardXp(holder, type, rawXp, true);
    }

    /**
     * Начисляет опыт с рейтом конфига, бонусами расы, перка и талисмана;
     * happyHour — применять ли множитель счастливого часа. На клиенте ничего не делает.
     */
    public static void awardXp(GalaxyPlayerDataHolder holder, SkillType type, int rawXp, boolean happyHour) {
        // Returns early when the holder is not a player, or when the player's world is the client
        // side. XP is therefore only awarded on the server.
        if (!(holder instanceof class_1657 player) || player.method_37908().method_8608()) return;
        GalaxyPlayerState state = holder.galaxy$getState();
        // The result is at least 1 after the config rate. With xpRate 0.2 and rawXp 2, round(0.4)
        // is 0, which is raised to 1. A rawXp of 0 or below also becomes 1.
        long amount = Math.max(1L, Math.round(rawXp * GalaxyConfig.get().xpRate));
        // The human bonus keeps the fraction in a stored tail. Example: for amounts of 3, the tail
        // goes 0.3, 0.6, 0.9, 1.2. The fourth award adds a bonus of 1 and leaves a tail of about
        // 0.2.
        if (state.race() == Race.HUMAN) {
            // +10% опыта: накопительный счетчик хвоста (иначе округление съедает малые суммы)
            double tail = state.humanXpTail() + amount * 0.1;
            long bonus = (long) tail;
            // Storing the remainder back into state is what carries the fraction over to the next
            // award. Dropping this line would lose every bonus below 1.
            state.setHumanXpTail(tail - bonus);
            amount += bonus;
        }
        // This 10% is taken from the amount after the human bonus, so the two stack. With zero
        // tails, 100 becomes 110, then 121.
        if (state.hasPerk(Perk.APPRENTICE)) {
            // перк APPRENTICE: +10% опыта; свой накопительный хвост
            double tail = state.perkXpTail() + amount * 0.1;
            // Uses its own tail, separate from the human one, so the two bonuses round
            // independently.
            long bonus = (long) tail;
            state.setPerkXpTail(tail - bonus);
            amount += bonus;
        }
        if (happyHour) {
            // Happy hour is applied before the talisman, so the talisman boosts the already
            // multiplied amount. Both receive the player's method_59922() value.
            amount = HappyHour.boost(amount, player.method_59922());
        }
        amount = XpTalisman.boost(state, amount, player.method_59922());
        settle(player, state, type, amount);
    }

    /** Начисляет опыт как есть, без рейта и бонусов. */
    public static void awardExactXp(class_3222 player, SkillType type, long amount) {
        // Skips the client check and every multiplier. The amount goes to settle unchanged, and
        // the player must implement GalaxyPlayerDataHolder for the cast to succeed.
        settle(player, ((GalaxyPlayerDataHolder) player).galaxy$getState(), type, amount);
    }

    /**
     * Shared end of both award paths. It records the XP, announces a new perk slot, syncs the
     * client and, on a level gain, runs the level-up side effects. Only server players get
     * messages and sync.
     */
    private static void settle(class_1657 player,
                               GalaxyPlayerState state, SkillType type, long amount) {
        // Both values are read before addXp changes the state, so they can be compared with the
        // values after it.
        int slotsBefore = Perk.slots(state.maxLevel());
        int levelBefore = state.maxLevel();
        // levels is the value addXp returns. A positive value turns on the level-up branch below.
        int levels = state.addXp(type, amount);
        // The unlock message is sent only when the slot count for maxLevel grows. It shows the new
        // maximum level.
        if (Perk.slots(state.maxLevel()) > slotsBefore
                && player instanceof class_3222 serverPlayer) {
            serverPlayer.method_7353(class_2561.method_43469(
                    "galaxy.perk.unlocked", state.maxLevel()), false);
        }
        if (player instanceof class_3222 serverPlayer) {
            // The sync is sent on every award, even when no level was gained, so the client sees
            // XP progress.
            GalaxyNetworking.sendSync(serverPlayer);
            if (levels > 0) {
                // Announces the level of the skill that received XP, while the other checks below
                // use maxLevel.
                announceLevelUp(serverPlayer, type, state.level(type));
                applyAttributes(serverPlayer);
                // Referral and mentor checks run only on a level gain, after the attributes have
                // been updated.
                Referrals.checkLevel(serverPlayer);
                Mentors.checkLevel(serverPlayer);
                // подсказка про стажировку при переходе через 10-й уровень у разнорабочего
                if (levelBefore < 10 && state.maxLevel() >= 10
                        && state.profession() == Profession.LABORER) {
                    serverPlayer.method_7353(class_2561
                            .method_43471("galaxy.internship.hint")
                            .method_27692(class_124.field_1065), false);
                }
                // Called on every level gain with the current maxLevel.
                Pioneer.claim(serverPlayer, state.maxLevel());
            }
        }
    }

    /**
     * Sent as an action-bar message, because the second argument of method_7353 is true. Every
     * skill type other than BUILD uses the destroy label.
     */
    private static void announceLevelUp(class_3222 player, SkillType type, int level) {
        String key = type == SkillType.BUILD ? "galaxy.skill.build" : "galaxy.skill.destroy";
        player.method_7353(class_2561.method_43469("galaxy.levelup",
                                class_2561.method_43471(key), level)
                        .method_27692(class_124.field_1065),
                true // in-bar
        );
    }
}
