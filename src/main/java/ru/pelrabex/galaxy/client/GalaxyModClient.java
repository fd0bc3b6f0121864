/*
 * Client-side setup that runs once when the game starts and wires the mod into rendering, input,
 * networking and screens. It registers render layers and colour tints for fluids and blocks, and
 * it registers particle factories, block-entity and item renderers, player feature layers and key
 * bindings. It also registers network receivers, which store incoming server data in client state
 * holders and then refresh any open screen that shows that data. Use-block, attack-block and
 * use-item hooks check zone rights and race food rules before the server answers. One end-of-tick
 * handler reads the key fields assigned here, and several disconnect handlers clear the per-server
 * caches. The static sit, crawl and tick fields carry key state from one tick to the next.
 */
package ru.pelrabex.galaxy.client;

import com.mojang.brigadier.arguments.StringArgumentType;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderHandlerRegistry;
import net.fabricmc.fabric.api.client.render.fluid.v1.SimpleFluidRenderHandler;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1007;
import net.minecraft.class_1157;
import net.minecraft.class_1163;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1799;
import net.minecraft.class_1811;
import net.minecraft.class_1838;
import net.minecraft.class_1921;
import net.minecraft.class_1926;
import net.minecraft.class_1933;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_3929;
import net.minecraft.class_465;
import net.minecraft.class_5272;
import net.minecraft.class_756;
import net.minecraft.class_9334;

import org.lwjgl.glfw.GLFW;

import ru.pelrabex.galaxy.block.CrateBlock;
import ru.pelrabex.galaxy.block.ExchangeBlock;
import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.block.MahoganyWood;
import ru.pelrabex.galaxy.block.PalmWood;
import ru.pelrabex.galaxy.block.barrel.BarrelBlockEntity;
import ru.pelrabex.galaxy.block.boombox.BoomboxBlock;
import ru.pelrabex.galaxy.block.boombox.BoomboxBlockEntity;
import ru.pelrabex.galaxy.block.builder.BuilderBlocks;
import ru.pelrabex.galaxy.block.builder.PedestalBlockEntity;
import ru.pelrabex.galaxy.block.builder.PlatformBlock;
import ru.pelrabex.galaxy.block.collider.GalaxyBlockEntities;
import ru.pelrabex.galaxy.block.field.ForceFieldBlock;
import ru.pelrabex.galaxy.block.market.MarketStallBlockEntity;
import ru.pelrabex.galaxy.block.mech.ProjectorBlockEntity;
import ru.pelrabex.galaxy.block.wardrobe.ClosetBlockEntity;
import ru.pelrabex.galaxy.block.wardrobe.ClosetBlockItem;
import ru.pelrabex.galaxy.block.wardrobe.WardrobeBlockEntity;
import ru.pelrabex.galaxy.block.wardrobe.WardrobeBlockItem;
import ru.pelrabex.galaxy.casino.CasinoBlockEntity;
import ru.pelrabex.galaxy.casino.CasinoBlockItem;
import ru.pelrabex.galaxy.clan.ClanRoster;
import ru.pelrabex.galaxy.client.cosmetic.CosmeticsClient;
import ru.pelrabex.galaxy.client.dev.ScreenPreview;
import ru.pelrabex.galaxy.client.dev.ShotDirector;
import ru.pelrabex.galaxy.client.halloween.BloodMoon;
import ru.pelrabex.galaxy.client.halloween.SpookySpawn;
import ru.pelrabex.galaxy.client.hud.DurabilityBars;
import ru.pelrabex.galaxy.client.hud.GalaxyHud;
import ru.pelrabex.galaxy.client.hud.Minimap;
import ru.pelrabex.galaxy.client.hud.MinimapHud;
import ru.pelrabex.galaxy.client.hud.MinimapStore;
import ru.pelrabex.galaxy.client.hud.MobLabel;
import ru.pelrabex.galaxy.client.hud.PlasmaOverlay;
import ru.pelrabex.galaxy.client.light.DynamicLights;
import ru.pelrabex.galaxy.client.light.NeonGlow;
import ru.pelrabex.galaxy.client.menu.MenuFog;
import ru.pelrabex.galaxy.client.menu.MenuLook;
import ru.pelrabex.galaxy.client.menu.MenuRoom;
import ru.pelrabex.galaxy.client.net.ClientAuth;
import ru.pelrabex.galaxy.client.net.ClientCheck;
import ru.pelrabex.galaxy.client.net.SiteRoute;
import ru.pelrabex.galaxy.client.net.Twinks;
import ru.pelrabex.galaxy.client.pack.ContinuityPacks;
import ru.pelrabex.galaxy.client.pack.PackGuard;
import ru.pelrabex.galaxy.client.radio.LoudRadio;
import ru.pelrabex.galaxy.client.radio.RadioPlayer;
import ru.pelrabex.galaxy.client.radio.Speaker;
import ru.pelrabex.galaxy.client.render.BackpackFeature;
import ru.pelrabex.galaxy.client.render.BarrierFeatureRenderer;
import ru.pelrabex.galaxy.client.render.BatParticle;
import ru.pelrabex.galaxy.client.render.BatteryCellsFeatureRenderer;
import ru.pelrabex.galaxy.client.render.BlacksmithAnvil;
import ru.pelrabex.galaxy.client.render.BlacksmithIngotFeature;
import ru.pelrabex.galaxy.client.render.BuilderGrid;
import ru.pelrabex.galaxy.client.render.EmissiveOverlayModels;
import ru.pelrabex.galaxy.client.render.EngineerMechanismFeature;
import ru.pelrabex.galaxy.client.render.EnigmaSky;
import ru.pelrabex.galaxy.client.render.FieldParticle;
import ru.pelrabex.galaxy.client.render.GalaxyMobRenderers;
import ru.pelrabex.galaxy.client.render.GeneratorChargeRenderer;
import ru.pelrabex.galaxy.client.render.GnomePlayerFeature;
import ru.pelrabex.galaxy.client.render.HatFeature;
import ru.pelrabex.galaxy.client.render.HatModels;
import ru.pelrabex.galaxy.client.render.HeadphonesFeature;
import ru.pelrabex.galaxy.client.render.HeartMoteParticle;
import ru.pelrabex.galaxy.client.render.MarketStallRenderer;
import ru.pelrabex.galaxy.client.render.MedicPulse;
import ru.pelrabex.galaxy.client.render.MinerCompanions;
import ru.pelrabex.galaxy.client.render.OrcTuskFeature;
import ru.pelrabex.galaxy.client.render.ProjectorRenderer;
import ru.pelrabex.galaxy.client.render.Somersault;
import ru.pelrabex.galaxy.client.render.SpeakerFeature;
import ru.pelrabex.galaxy.client.render.StatueRenderer;
import ru.pelrabex.galaxy.client.render.Stillness;
import ru.pelrabex.galaxy.client.render.ThiefCoinFeature;
import ru.pelrabex.galaxy.client.render.WingsFeature;
import ru.pelrabex.galaxy.client.render.WreathFeature;
import ru.pelrabex.galaxy.client.render.geo.CasinoBlockRenderer;
import ru.pelrabex.galaxy.client.render.geo.CasinoItemRenderer;
import ru.pelrabex.galaxy.client.render.geo.ClosetGeoModel;
import ru.pelrabex.galaxy.client.render.geo.ClosetItemRenderer;
import ru.pelrabex.galaxy.client.render.geo.WardrobeGeoModel;
import ru.pelrabex.galaxy.client.render.geo.WardrobeItemRenderer;
import ru.pelrabex.galaxy.client.screen.AdminPanelScreen;
import ru.pelrabex.galaxy.client.screen.AdminScreen;
import ru.pelrabex.galaxy.client.screen.AndroidScreen;
import ru.pelrabex.galaxy.client.screen.ArrowWheelScreen;
import ru.pelrabex.galaxy.client.screen.BarrelScreen;
import ru.pelrabex.galaxy.client.screen.BarrierScreen;
import ru.pelrabex.galaxy.client.screen.BiomeShaperScreen;
import ru.pelrabex.galaxy.client.screen.BoomboxScreen;
import ru.pelrabex.galaxy.client.screen.BrewingRackScreen;
import ru.pelrabex.galaxy.client.screen.BuilderScreen;
import ru.pelrabex.galaxy.client.screen.CargoCapsuleScreen;
import ru.pelrabex.galaxy.client.screen.CaseScreen;
import ru.pelrabex.galaxy.client.screen.CasinoEntryScreen;
import ru.pelrabex.galaxy.client.screen.ClosetScreen;
import ru.pelrabex.galaxy.client.screen.ColliderTerminalScreen;
import ru.pelrabex.galaxy.client.screen.CompressorScreen;
import ru.pelrabex.galaxy.client.screen.DefenderScreen;
import ru.pelrabex.galaxy.client.screen.DroneScreen;
import ru.pelrabex.galaxy.client.screen.ExchangeHandledScreen;
import ru.pelrabex.galaxy.client.screen.ExchangeScreen;
import ru.pelrabex.galaxy.client.screen.GalaxyAnvilScreen;
import ru.pelrabex.galaxy.client.screen.GalaxyScreen;
import ru.pelrabex.galaxy.client.screen.GalaxyTab;
import ru.pelrabex.galaxy.client.screen.GeneratorScreen;
import ru.pelrabex.galaxy.client.screen.GloveConfigScreen;
import ru.pelrabex.galaxy.client.screen.GloveScreen;
import ru.pelrabex.galaxy.client.screen.HelsingScreen;
import ru.pelrabex.galaxy.client.screen.KeypadScreen;
import ru.pelrabex.galaxy.client.screen.MailboxScreen;
import ru.pelrabex.galaxy.client.screen.MarketStallScreen;
import ru.pelrabex.galaxy.client.screen.ModuleScreen;
import ru.pelrabex.galaxy.client.screen.NailWheelScreen;
import ru.pelrabex.galaxy.client.screen.OperationCamera;
import ru.pelrabex.galaxy.client.screen.OperationScreen;
import ru.pelrabex.galaxy.client.screen.PawnScreen;
import ru.pelrabex.galaxy.client.screen.PinnedRecipes;
import ru.pelrabex.galaxy.client.screen.PlayerMenuScreen;
import ru.pelrabex.galaxy.client.screen.PorterScreen;
import ru.pelrabex.galaxy.client.screen.ProfessionWorkbenchScreen;
import ru.pelrabex.galaxy.client.screen.PumpScreen;
import ru.pelrabex.galaxy.client.screen.RacesTab;
import ru.pelrabex.galaxy.client.screen.RadioScreen;
import ru.pelrabex.galaxy.client.screen.RecyclerScreen;
import ru.pelrabex.galaxy.client.screen.SeasonPassScreen;
import ru.pelrabex.galaxy.client.screen.ShopScreen;
import ru.pelrabex.galaxy.client.screen.StatueScreen;
import ru.pelrabex.galaxy.client.screen.SuitShopScreen;
import ru.pelrabex.galaxy.client.screen.TapeModeScreen;
import ru.pelrabex.galaxy.client.screen.TradeScreen;
import ru.pelrabex.galaxy.client.screen.TraderScreen;
import ru.pelrabex.galaxy.client.screen.TraderShopScreen;
import ru.pelrabex.galaxy.client.screen.UnionScreen;
import ru.pelrabex.galaxy.client.screen.UraniumCollectorScreen;
import ru.pelrabex.galaxy.client.screen.UraniumFurnaceScreen;
import ru.pelrabex.galaxy.client.screen.UraniumHolderScreen;
import ru.pelrabex.galaxy.client.screen.WardrobeScreen;
import ru.pelrabex.galaxy.client.screen.WelcomeScreen;
import ru.pelrabex.galaxy.client.screen.ZonePermissionsScreen;
import ru.pelrabex.galaxy.client.screen.ZoneRentScreen;
import ru.pelrabex.galaxy.client.screen.casino.CasinoScreen;
import ru.pelrabex.galaxy.client.voice.VoiceTunnelClient;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.PlayerStateAccess;
import ru.pelrabex.galaxy.effect.GalaxyParticles;
import ru.pelrabex.galaxy.equip.ExtraInventory;
import ru.pelrabex.galaxy.equip.ModuleCells;
import ru.pelrabex.galaxy.fluid.GalaxyFluids;
import ru.pelrabex.galaxy.item.CanisterItem;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.item.HeadphonesItem;
import ru.pelrabex.galaxy.item.NailGunItem;
import ru.pelrabex.galaxy.item.PillItem;
import ru.pelrabex.galaxy.item.SpeakerItem;
import ru.pelrabex.galaxy.net.AuctionPayload;
import ru.pelrabex.galaxy.net.BiomeShaperOpenPayload;
import ru.pelrabex.galaxy.net.CapsuleFlightsPayload;
import ru.pelrabex.galaxy.net.CaseDoubleResultPayload;
import ru.pelrabex.galaxy.net.CaseResultPayload;
import ru.pelrabex.galaxy.net.CasinoEntryPayload;
import ru.pelrabex.galaxy.net.CasinoOpenPayload;
import ru.pelrabex.galaxy.net.CasinoStatePayload;
import ru.pelrabex.galaxy.net.ChoosePayload;
import ru.pelrabex.galaxy.net.ClanInfoPayload;
import ru.pelrabex.galaxy.net.ClanRosterPayload;
import ru.pelrabex.galaxy.net.CrawlPayload;
import ru.pelrabex.galaxy.net.CrawlTogglePayload;
import ru.pelrabex.galaxy.net.DefenderStatePayload;
import ru.pelrabex.galaxy.net.ExchangePricesPayload;
import ru.pelrabex.galaxy.net.ExchangeRequestPricesPayload;
import ru.pelrabex.galaxy.net.ExchangeStatusPayload;
import ru.pelrabex.galaxy.net.FeedPayload;
import ru.pelrabex.galaxy.net.ForbesPayload;
import ru.pelrabex.galaxy.net.InfraredVisorPayload;
import ru.pelrabex.galaxy.net.KeypadOpenPayload;
import ru.pelrabex.galaxy.net.MailInfoPayload;
import ru.pelrabex.galaxy.net.MapDataPayload;
import ru.pelrabex.galaxy.net.NewsPayload;
import ru.pelrabex.galaxy.net.OpenPlayerMenuPayload;
import ru.pelrabex.galaxy.net.OpenRacePayload;
import ru.pelrabex.galaxy.net.OpenWelcomePayload;
import ru.pelrabex.galaxy.net.ParcelPayload;
import ru.pelrabex.galaxy.net.PartyInfoPayload;
import ru.pelrabex.galaxy.net.PlayerBackpackPayload;
import ru.pelrabex.galaxy.net.PlayerProfessionPayload;
import ru.pelrabex.galaxy.net.PlayerRacePayload;
import ru.pelrabex.galaxy.net.ProfessionRosterPayload;
import ru.pelrabex.galaxy.net.RadioStationsPayload;
import ru.pelrabex.galaxy.net.RequestSyncPayload;
import ru.pelrabex.galaxy.net.SitPayload;
import ru.pelrabex.galaxy.net.StallMarksPayload;
import ru.pelrabex.galaxy.net.StatsPayload;
import ru.pelrabex.galaxy.net.SuitShopPayload;
import ru.pelrabex.galaxy.net.SyncStatePayload;
import ru.pelrabex.galaxy.net.TapeStatePayload;
import ru.pelrabex.galaxy.net.TraderResultsPayload;
import ru.pelrabex.galaxy.net.TraderShopPayload;
import ru.pelrabex.galaxy.net.UnionOpenPayload;
import ru.pelrabex.galaxy.net.VampireSensePayload;
import ru.pelrabex.galaxy.net.WorldIdPayload;
import ru.pelrabex.galaxy.net.ZoneActionPayload;
import ru.pelrabex.galaxy.net.ZoneGuardPayload;
import ru.pelrabex.galaxy.net.ZoneInfoPayload;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.prof.ProfessionWeapons;
import ru.pelrabex.galaxy.race.CrawlingPlayer;
import ru.pelrabex.galaxy.race.Race;
import ru.pelrabex.galaxy.race.RaceFoodRules;
import ru.pelrabex.galaxy.screen.ExchangeLayout;
import ru.pelrabex.galaxy.screen.ExchangeScreenHandler;
import ru.pelrabex.galaxy.screen.GalaxyScreenHandlers;
import ru.pelrabex.galaxy.zone.ZonePermission;
import ru.pelrabex.galaxy.zone.ZoneProtection;

import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.renderer.GeoBlockRenderer;
import software.bernie.geckolib.renderer.GeoItemRenderer;

/**
 * Holds every key binding and the sit and crawl press state in static fields. The lambdas
 * registered in onInitializeClient read these fields, and no instance state is involved.
 */
@Environment(EnvType.CLIENT)
public class GalaxyModClient implements ClientModInitializer {

    /**
     * All key fields are null until onInitializeClient assigns them. The tick handler and the
     * CLIENT_STARTED key migration read them only after that, because those callbacks run later.
     */
    private static class_304 openMenuKey;
    private static class_304 shopKey;
    private static class_304 radioKey;
    private static class_304 minimapToggleKey;
    private static class_304 minimapZoomInKey;
    private static class_304 minimapZoomOutKey;
    private static class_304 sitKey;
    /**
     * Registered with key code -1, so nobody has it bound until they bind it in the controls menu.
     */
    private static class_304 crawlKey;
    /**
     * Holds whether the crawl key was down at the end of the previous tick. A press counts only on
     * the change from up to down.
     */
    private static boolean crawlKeyDown;
    private static class_304 tradeAcceptKey;
    private static class_304 arrowWheelKey;
    private static class_304 gloveConfigKey;
    private static class_304 ogreRoarKey;
    private static class_304 ogreHasteKey;
    private static class_304 builderPlatformKey;
    /**
     * Holds the sit key state from the previous tick, so a key held over many ticks fires pressSit
     * only once.
     */
    private static boolean sitKeyDown;
    // Far in the past, so the first press after a reset is never a double tap.
    private static final long NEVER = -1_000_000L;
    /**
     * The clientTicks value of the last plain sit press. It is reset to NEVER after every crawl
     * toggle, so the next tap starts a new double-tap window.
     */
    private static long sitPressedAt = NEVER;
    /**
     * Goes up by one on every end-of-tick call of the main tick handler, even while a screen is
     * open, and serves only as the clock for double taps.
     */
    private static long clientTicks;
    // A double tap is two presses of the sit key within this many ticks.
    private static final int DOUBLE_TAP_TICKS = 10;

    /**
     * Plasma reuses the water textures, tinted 0xFF4524. Both the still and the flowing fluid get
     * the translucent layer method_23583, so each of them draws with transparency.
     */
    private static void registerPlasmaRendering() {
        FluidRenderHandlerRegistry.INSTANCE.register(GalaxyFluids.STILL_PLASMA, GalaxyFluids.FLOWING_PLASMA,
                new SimpleFluidRenderHandler(class_2960.method_60656("block/water_still"),
                        class_2960.method_60656("block/water_flow"), 0xFF4524));
        // Both variants must be listed. A fluid left out keeps whatever layer it had by default,
        // so still and flowing plasma would then look different.
        BlockRenderLayerMap.INSTANCE.putFluids(class_1921.method_23583(),
                GalaxyFluids.STILL_PLASMA, GalaxyFluids.FLOWING_PLASMA);
    }

    /**
     * Oil also reuses the water textures, but with the much darker tint 0x14100C.
     */
    private static void registerOilRendering() {
        FluidRenderHandlerRegistry.INSTANCE.register(GalaxyFluids.STILL_OIL, GalaxyFluids.FLOWING_OIL,
                new SimpleFluidRenderHandler(class_2960.method_60656("block/water_still"),
                        class_2960.method_60656("block/water_flow"), 0x14100C));
        // Opaque, unlike the other fluids.
        BlockRenderLayerMap.INSTANCE.putFluids(class_1921.method_23577(),
                GalaxyFluids.STILL_OIL, GalaxyFluids.FLOWING_OIL);
    }

    /**
     * Acid follows the same pattern as plasma: water textures tinted 0x1F6B2E on the translucent
     * layer method_23583.
     */
    private static void registerAcidRendering() {
        FluidRenderHandlerRegistry.INSTANCE.register(GalaxyFluids.STILL_ACID, GalaxyFluids.FLOWING_ACID,
                new SimpleFluidRenderHandler(class_2960.method_60656("block/water_still"),
                        class_2960.method_60656("block/water_flow"), 0x1F6B2E));
        // Both the still and the flowing acid need the layer, just as with plasma.
        BlockRenderLayerMap.INSTANCE.putFluids(class_1921.method_23583(),
                GalaxyFluids.STILL_ACID, GalaxyFluids.FLOWING_ACID);
    }

    /**
     * Blocks whose textures have fully see-through pixels share layer method_23581. A new plant,
     * glass shape or wire with such pixels has to be added to this list, or it draws with opaque
     * gaps.
     */
    private static void registerPlantRendering() {
        BlockRenderLayerMap.INSTANCE.putBlocks(class_1921.method_23581(),
                BuilderBlocks.GLASS_STAIRS, BuilderBlocks.DIAGONAL_GLASS,
                BuilderBlocks.PEDESTAL_GLASS, BuilderBlocks.ARMORED_GLASS,
                GalaxyBlocks.POWER_WIRE,
                GalaxyBlocks.TROPICAL_VINE, GalaxyBlocks.TROPICAL_VINE_PLANT,
                GalaxyBlocks.BUSH, GalaxyBlocks.BIG_BUSH, GalaxyBlocks.TOMATO_BUSH,
                GalaxyBlocks.JUMP_VINE,
                GalaxyBlocks.FORGET_ME_NOT, GalaxyBlocks.PANSY, GalaxyBlocks.FICUS,
                GalaxyBlocks.DWARF_PALM,
                GalaxyBlocks.BLUE_MUSHROOM);
    }

    /**
     * Despite its name, this method also registers the pill and backpack item tints and the
     * brewing rack layer. In the world the vine takes the position-based colour from
     * class_1163.method_4966. When no view or position is given it falls back to the fixed
     * class_1926.method_8341.
     */
    private static void registerVineTint() {
        ColorProviderRegistry.BLOCK.register((state, view, pos, tintIndex) ->
                        view != null && pos != null ? class_1163.method_4966(view, pos) : class_1926.method_8341(),
                GalaxyBlocks.TROPICAL_VINE, GalaxyBlocks.TROPICAL_VINE_PLANT);
        // The item form always uses the fallback colour, because an item stack has no world
        // position to sample.
        ColorProviderRegistry.ITEM.register((stack, tintIndex) -> class_1926.method_8341(),
                GalaxyBlocks.TROPICAL_VINE_ITEM);
        // Layer 1 of the pill takes the pill's own colour.
        ColorProviderRegistry.ITEM.register((stack, tintIndex) ->
                        tintIndex == 1 ? (0xFF000000 | PillItem.colour(stack)) : 0xFFFFFFFF,
                GalaxyItems.PILL);
        // Layer 0 of the backpack gets a fixed tint.
        ColorProviderRegistry.ITEM.register((stack, tintIndex) ->
                        tintIndex == 0 ? 0xFFA0C878 : 0xFFFFFFFF,
                GalaxyItems.EXPEDITION_BACKPACK);
        // The brewing rack is registered here rather than in a block-layer method. It uses the
        // same translucent layer as plasma and acid.
        BlockRenderLayerMap.INSTANCE.putBlocks(class_1921.method_23583(), GalaxyBlocks.BREWING_RACK);
    }

    /**
     * The bush is tinted by position with class_1163.method_4962 when it sits in the world.
     * Otherwise, and in item form, it uses class_1933.method_8377(0.5, 1.0), so the item matches
     * the world fallback exactly.
     */
    private static void registerBushTint() {
        ColorProviderRegistry.BLOCK.register(
                (state, view, pos, tintIndex) -> view != null && pos != null
                        ? class_1163.method_4962(view, pos)
                        : class_1933.method_8377(0.5, 1.0),
                GalaxyBlocks.BUSH);
        // Uses the same arguments, 0.5 and 1.0, as the block fallback above; changing one of the
        // two without the other makes the item and the block colours differ.
        ColorProviderRegistry.ITEM.register(
                (stack, tintIndex) -> class_1933.method_8377(0.5, 1.0),
                GalaxyBlocks.BUSH_ITEM);
    }

    /**
     * Recycler, spikes and glowstone-in-glass go on the cutout layer method_23581. Every block in
     * MATTE_GLASS instead goes on method_23577, the same layer oil uses.
     */
    private static void registerGlassRendering() {
        BlockRenderLayerMap.INSTANCE.putBlock(GalaxyBlocks.RECYCLER, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(GalaxyBlocks.SPIKES, class_1921.method_23581());
        BlockRenderLayerMap.INSTANCE.putBlock(GalaxyBlocks.GLOWSTONE_IN_GLASS,
                class_1921.method_23581());
        // Iterates over all of GalaxyBlocks.MATTE_GLASS, so a variant added to that collection
        // gets its layer without any change here.
        for (class_2248 glass : GalaxyBlocks.MATTE_GLASS) {
            BlockRenderLayerMap.INSTANCE.putBlock(glass, class_1921.method_23577());
        }
    }

    /**
     * Saplings, doors and trapdoors of both woods are drawn as cutout. Both kinds of leaves use
     * method_23579, and only mahogany leaves receive a colour provider.
     */
    private static void registerWoodRendering() {
        BlockRenderLayerMap.INSTANCE.putBlocks(class_1921.method_23581(),
                MahoganyWood.SAPLING, MahoganyWood.DOOR, MahoganyWood.TRAPDOOR);
        BlockRenderLayerMap.INSTANCE.putBlock(MahoganyWood.LEAVES, class_1921.method_23579());
        BlockRenderLayerMap.INSTANCE.putBlocks(class_1921.method_23579(),
                PalmWood.LEAVES, PalmWood.LEAF_LAYER);
        BlockRenderLayerMap.INSTANCE.putBlocks(class_1921.method_23581(),
                PalmWood.DOOR, PalmWood.TRAPDOOR);
        // Mahogany leaves are tinted like the tropical vine: the position-based colour in the
        // world, or the fixed fallback when no view or position is given.
        ColorProviderRegistry.BLOCK.register((state, view, pos, tintIndex) ->
                        view != null && pos != null ? class_1163.method_4966(view, pos) : class_1926.method_8341(),
                MahoganyWood.LEAVES);
        // The leaf item is reached through method_8389 on the block, because MahoganyWood exposes
        // no separate item field for it.
        ColorProviderRegistry.ITEM.register((stack, tintIndex) -> class_1926.method_8341(),
                MahoganyWood.LEAVES.method_8389());
    }

    // A flashing platform is tinted red.
    private static void registerPlatformRendering() {
        // The platform needs the cutout layer as well as a tint. Its state decides the colour, and
        // its position plays no part.
        BlockRenderLayerMap.INSTANCE.putBlock(GalaxyBlocks.BUILDER_PLATFORM, class_1921.method_23581());
        // Returns 0xFF5A4A while PlatformBlock.flashing(state) is true, and plain white 0xFFFFFF
        // otherwise. Unlike the pill tint, these values carry no alpha byte.
        ColorProviderRegistry.BLOCK.register(
                (state, view, pos, tintIndex) -> PlatformBlock.flashing(state) ? 0xFF5A4A : 0xFFFFFF,
                GalaxyBlocks.BUILDER_PLATFORM);
    }

    /**
     * The force field, the barrier and the energy bridge all draw translucent. Only the force
     * field is tinted, with a colour read from the value of its COLOR state property.
     */
    private static void registerForceFieldRendering() {
        BlockRenderLayerMap.INSTANCE.putBlock(GalaxyBlocks.FORCE_FIELD, class_1921.method_23583());
        BlockRenderLayerMap.INSTANCE.putBlock(GalaxyBlocks.BARRIER, class_1921.method_23583());
        BlockRenderLayerMap.INSTANCE.putBlock(GalaxyBlocks.ENERGY_BRIDGE, class_1921.method_23583());
        ColorProviderRegistry.BLOCK.register(
                (state, view, pos, tintIndex) -> state.method_11654(ForceFieldBlock.COLOR).method_7787(),
                GalaxyBlocks.FORCE_FIELD);
    }

    /**
     * Adds five player feature layers: battery cells, engineer mechanism, thief coin, blacksmith
     * ingot and the barrier shell. They are kept apart from the eight cosmetic features that
     * onInitializeClient registers in a callback of its own.
     */
    private static void registerBarrierShell() {
        LivingEntityFeatureRendererRegistrationCallback.EVENT.register((entityType, entityRenderer, helper, context) -> {
            // The callback fires for each living-entity renderer, so the instanceof test restricts
            // these features to class_1007 renderers.
            if (entityRenderer instanceof class_1007 player) {
                helper.register(new BatteryCellsFeatureRenderer<>(player));
                helper.register(new EngineerMechanismFeature<>(player));
                helper.register(new ThiefCoinFeature<>(player));
                helper.register(new BlacksmithIngotFeature<>(player));
                helper.register(new BarrierFeatureRenderer<>(player));
            }
        });
    }

    /**
     * Performs registration only: almost every behaviour set up here runs later, from callbacks.
     * Within the single end-of-tick handler, order still matters, and the steps that depend on it
     * are noted where they occur.
     */
    @Override
    public void onInitializeClient() {
        SiteRoute.start();
        ShotDirector.init();
        ScreenPreview.init();
        // Binds still on an old default move to the new one.
        ClientLifecycleEvents.CLIENT_STARTED.register(client -> KeyMigration.run(client,
                new KeyMigration.Move("ogre_roar_v_to_j_0210", ogreRoarKey, GLFW.GLFW_KEY_V, GLFW.GLFW_KEY_J),
                new KeyMigration.Move("glove_config_lalt_to_c_0210", gloveConfigKey, GLFW.GLFW_KEY_LEFT_ALT, GLFW.GLFW_KEY_C),
                new KeyMigration.Move("minimap_toggle_m_to_y_0210", minimapToggleKey, GLFW.GLFW_KEY_M, GLFW.GLFW_KEY_Y)));
        ContinuityPacks.register();
        // Links each particle type from GalaxyParticles to the client factory that builds its
        // visual. A particle type that has no factory registered here cannot be shown on the
        // client.
        ParticleFactoryRegistry.getInstance()
                .register(GalaxyParticles.HEART_MOTE, HeartMoteParticle.Factory::new);
        ParticleFactoryRegistry.getInstance()
                .register(GalaxyParticles.FIELD_RIPPLE, FieldParticle.RippleFactory::new);
        ParticleFactoryRegistry.getInstance()
                .register(GalaxyParticles.FIELD_SPARK, FieldParticle.SparkFactory::new);
        ParticleFactoryRegistry.getInstance()
                .register(GalaxyParticles.BAT, BatParticle.Factory::new);
        // Client-side answers for the extra inventory and the module cells,
        // based on the synced state.
        ExtraInventory.clientUnlocked =
                () -> GalaxyClientState.everSynced()
                        && ExtraInventory.grantedBy(GalaxyClientState.state(), class_310.method_1551().field_1724);
        // Like the extra-inventory check above, the module cells stay hidden until the first state
        // sync. After that, only the T800 race shows them.
        ModuleCells.clientShown = () -> GalaxyClientState.everSynced()
                && GalaxyClientState.state().race() == Race.T800;
        // The own player reads the synced state; other players read their own.
        ModuleCells.clientState = player -> GalaxyClientState.everSynced()
                && player == class_310.method_1551().field_1724
                ? GalaxyClientState.state() : ((GalaxyPlayerDataHolder) player).galaxy$getState();

        // Player cosmetic layers: tusks, gnome, backpack, headphones, speaker, wreath, hat and
        // wings. Like the other feature callback, it skips every renderer that is not class_1007.
        LivingEntityFeatureRendererRegistrationCallback.EVENT.register((entityType, entityRenderer, registrationHelper, context) -> {
            if (entityRenderer instanceof class_1007 playerRenderer) {
                registrationHelper.register(new OrcTuskFeature(playerRenderer));
                registrationHelper.register(new GnomePlayerFeature(playerRenderer));
                registrationHelper.register(new BackpackFeature(playerRenderer));
                registrationHelper.register(new HeadphonesFeature(playerRenderer));
                registrationHelper.register(new SpeakerFeature(playerRenderer));
                registrationHelper.register(new WreathFeature(playerRenderer));
                registrationHelper.register(new HatFeature(playerRenderer));
                registrationHelper.register(new WingsFeature(playerRenderer));
            }
        });
        // Block entities that need their own drawing beyond the block model: the collider
        // generator's charge, statues on pedestals, projectors and market stall contents.
        BlockEntityRendererRegistry.register(GalaxyBlockEntities.COLLIDER_GENERATOR, GeneratorChargeRenderer::new);
        BlockEntityRendererRegistry.register(PedestalBlockEntity.TYPE, StatueRenderer::new);
        BlockEntityRendererRegistry.register(ProjectorBlockEntity.TYPE, ProjectorRenderer::new);
        BlockEntityRendererRegistry.register(MarketStallBlockEntity.TYPE, MarketStallRenderer::new);
        // GeckoLib blocks.
        BlockEntityRendererRegistry.register(WardrobeBlockEntity.TYPE, ctx -> new GeoBlockRenderer<>(new WardrobeGeoModel<>()));
        // The closet uses ClosetGeoModel with no type arguments, whereas the wardrobe model above
        // is created with the diamond.
        BlockEntityRendererRegistry.register(ClosetBlockEntity.TYPE, ctx -> new GeoBlockRenderer<>(new ClosetGeoModel()));

        // Item renderers are created lazily on first use.
        ClosetBlockItem.closetRenderer = consume -> consume.accept(new GeoRenderProvider() {
            // Kept per provider instance. The first call to getGeoItemRenderer builds the
            // ClosetItemRenderer, and later calls return that same object.
            private GeoItemRenderer<WardrobeBlockItem> renderer;

            @Override
            public class_756 getGeoItemRenderer() {
                // The null check makes creation lazy, so the item renderer is built when the item
                // is first drawn rather than during initialisation.
                if (renderer == null) {
                    renderer = new ClosetItemRenderer();
                }
                return renderer;
            }
        });

        // Same lazy pattern as the closet provider, here building a WardrobeItemRenderer on first
        // use.
        WardrobeBlockItem.clientRenderer = consume -> consume.accept(new GeoRenderProvider() {
            private GeoItemRenderer<WardrobeBlockItem> renderer;

            @Override
            public class_756 getGeoItemRenderer() {
                if (renderer == null) {
                    renderer = new WardrobeItemRenderer();
                }
                return renderer;
            }
        });

        // The casino block renderer ignores the context argument and builds a CasinoBlockRenderer
        // directly.
        BlockEntityRendererRegistry.register(CasinoBlockEntity.TYPE, ctx -> new CasinoBlockRenderer());
        // The casino item provider follows the same lazy one-renderer-per-provider pattern as the
        // closet and wardrobe providers.
        CasinoBlockItem.clientRenderer = consume -> consume.accept(new GeoRenderProvider() {
            private GeoItemRenderer<CasinoBlockItem> renderer;

            @Override
            public class_756 getGeoItemRenderer() {
                if (renderer == null) {
                    renderer = new CasinoItemRenderer();
                }
                return renderer;
            }
        });
        // Registers the emissive overlay models, followed by the hat models used by HatFeature.
        EmissiveOverlayModels.register();
        HatModels.register();
        // Registration of the client auth, client check and pack guard hooks; their own classes
        // define what each of them does.
        ClientAuth.register();
        ClientCheck.register();
        PackGuard.register();

        // "filled" is 1 while the canister holds something.
        class_5272.method_27879(
                GalaxyItems.CANISTER,
                class_2960.method_60655("galaxy-mod", "filled"),
                (stack, world, entity, seed) ->
                        CanisterItem.isEmpty(stack) ? 0f : 1f);

        // Registered after the first feature callback, so both callbacks are in place before any
        // player renderer is built.
        registerBarrierShell();

        // Each of these is a separate end-of-tick listener. Fabric calls listeners in the order
        // they were registered, so CommandBinds runs before Stillness, DynamicLights and the rest.
        ClientTickEvents.END_CLIENT_TICK.register(CommandBinds::tick);
        ClientTickEvents.END_CLIENT_TICK.register(Stillness::tick);
        ClientTickEvents.END_CLIENT_TICK.register(DynamicLights::tick);
        ClientTickEvents.END_CLIENT_TICK.register(BorderlessWindow::tick);

        // The anvil, miner companions, builder blocks and builder grid each pair a tick step with
        // a world render step run after entities are drawn.
        ClientTickEvents.END_CLIENT_TICK.register(BlacksmithAnvil::tick);
        WorldRenderEvents.AFTER_ENTITIES.register(BlacksmithAnvil::render);

        ClientTickEvents.END_CLIENT_TICK.register(MinerCompanions::tick);
        WorldRenderEvents.AFTER_ENTITIES.register(MinerCompanions::render);

        // Written with its full package name because the imported BuilderBlocks refers to
        // ru.pelrabex.galaxy.block.builder.BuilderBlocks, which holds the builder block instances.
        ClientTickEvents.END_CLIENT_TICK.register(ru.pelrabex.galaxy.client.render.BuilderBlocks::tick);
        WorldRenderEvents.AFTER_ENTITIES.register(ru.pelrabex.galaxy.client.render.BuilderBlocks::render);

        ClientTickEvents.END_CLIENT_TICK.register(BuilderGrid::tick);
        WorldRenderEvents.AFTER_ENTITIES.register(BuilderGrid::render);

        // The medic pulse has a render step only and no tick step.
        WorldRenderEvents.AFTER_ENTITIES.register(MedicPulse::render);

        // The fluids: client handlers and render layers.
        registerPlasmaRendering();
        // Oil and acid are registered just after plasma. Each of the three methods sets up one
        // fluid's handler and layer, and none depends on another.
        registerOilRendering();
        registerAcidRendering();
        // EnigmaSky sets up its own rendering hook; it sits here beside the fluids.
        EnigmaSky.register();

        // Force field: the render layer and the colour tint.
        registerForceFieldRendering();
        // The platform tints while it is flashing.
        registerPlatformRendering();

        // Registers the cutout layer for plants, glass shapes and the power wire.
        registerPlantRendering();

        // Also registers the pill and backpack tints and the brewing rack layer, besides the vine.
        registerVineTint();

        // Registers the bush tint for both the block and its item.
        registerBushTint();

        // A barrel is tinted with the colour of its liquid.
        ColorProviderRegistry.BLOCK.register(
                (state, view, pos, tintIndex) -> {
                    // Returns 0x2A2A32 when there is no view or position, as in item rendering,
                    // when the position holds no barrel entity, or when the barrel has no liquid.
                    if (view != null && pos != null) {
                        // Reads the block entity at the tinted position. The colour therefore
                        // follows the barrel's current liquid whenever the block is redrawn.
                        var blockEntity = view.method_8321(pos);
                        if (blockEntity instanceof BarrelBlockEntity barrel
                                && barrel.liquid() != null) {
                            // Example: a barrel whose liquid colour is 0x8B2500 draws that value,
                            // and an empty barrel at the same spot draws 0x2A2A32.
                            return barrel.liquid().colour;
                        }
                    }
                    // The default colour is shared by wooden and iron barrels alike.
                    return 0x2A2A32;
                },
                GalaxyBlocks.WOODEN_BARREL, GalaxyBlocks.IRON_BARREL);

        // Registers layers and the leaf tint for mahogany and palm.
        registerWoodRendering();

        // Registers the cutout and matte glass layers.
        registerGlassRendering();

        // Every binding is a keyboard key under the "key.category.galaxy-mod" category, and its
        // default is a GLFW key code. The assigned field is what the tick handler reads, so a
        // binding created without being stored here is never acted on.
        openMenuKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.galaxy-mod.open_menu",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_G,
                "key.category.galaxy-mod"
        ));
        // Sit defaults to X. For amphibians the same key also toggles crawling through a double
        // tap; see pressSit.
        sitKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.galaxy-mod.sit",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_X,
                "key.category.galaxy-mod"
        ));
        // Unbound by default.
        crawlKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.galaxy-mod.crawl",
                class_3675.class_307.field_1668,
                -1,
                "key.category.galaxy-mod"
        ));
        // The shop key, F9, asks for a state sync and then opens the shop screen.
        shopKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.galaxy-mod.shop",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_F9,
                "key.category.galaxy-mod"
        ));
        // The radio key, N, opens the radio screen when no screen is open.
        radioKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.galaxy-mod.radio",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_N,
                "key.category.galaxy-mod"
        ));
        // F7 sends the "trade_accept" choice to the server.
        tradeAcceptKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.galaxy-mod.trade_accept",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_F7,
                "key.category.galaxy-mod"
        ));
        // R serves as the wheel key in the tick handler and is also handed to PlacementTurnClient
        // further down, so both features respond to the same binding.
        arrowWheelKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.galaxy-mod.arrow_wheel",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_R,
                "key.category.galaxy-mod"
        ));
        // The default C is also the target of the left-Alt-to-C key migration registered at
        // startup.
        gloveConfigKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.galaxy-mod.glove_config",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_C,
                "key.category.galaxy-mod"
        ));
        // The optics binding is stored on OpticsZoom.key instead of a field here, so OpticsZoom
        // handles its presses itself.
        OpticsZoom.key = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.galaxy-mod.optics",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_Z,
                "key.category.galaxy-mod"
        ));
        // J is the migration target for binds left on the old V default.
        ogreRoarKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.galaxy-mod.ogre_roar",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_J,
                "key.category.galaxy-mod"
        ));
        // B sends the "ogre_haste" choice, with an empty second argument.
        ogreHasteKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.galaxy-mod.ogre_haste",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_B,
                "key.category.galaxy-mod"
        ));
        // H sends the "builder_platform" choice.
        builderPlatformKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.galaxy-mod.builder_platform",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_H,
                "key.category.galaxy-mod"
        ));
        // Y is the migration target for binds left on the old M default.
        minimapToggleKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.galaxy-mod.minimap_toggle",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_Y,
                "key.category.galaxy-mod"
        ));
        // The equals key zooms the minimap in, and the minus key below zooms it out.
        minimapZoomInKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.galaxy-mod.minimap_zoom_in",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_EQUAL,
                "key.category.galaxy-mod"
        ));
        minimapZoomOutKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.galaxy-mod.minimap_zoom_out",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_MINUS,
                "key.category.galaxy-mod"
        ));

        // Each receiver passes its work to context.client().execute, so screens and state holders
        // are only touched inside that task. This one opens the casino entry screen with the
        // payload.
        ClientPlayNetworking.registerGlobalReceiver(CasinoEntryPayload.ID, (payload, context) ->
                context.client().execute(() -> context.client().method_1507(new CasinoEntryScreen(payload))));

        // Opens the races tab on the given race; unknown race ids are ignored.
        ClientPlayNetworking.registerGlobalReceiver(OpenRacePayload.ID, (payload, context) ->
                context.client().execute(() -> {
                    // Race.byId gives null for an id it does not know, and in that case neither
                    // the tab nor the screen changes.
                    Race race = Race.byId(payload.race());
                    if (race != null) {
                        // The races tab is pointed at the race before the GalaxyScreen opens on
                        // GalaxyTab.RACES, so the screen starts out on that race.
                        RacesTab.show(race);
                        context.client().method_1507(new GalaxyScreen(GalaxyTab.RACES));
                    }
                }));

        // Opening and updating the casino are handled by two separate payloads, both routed to
        // CasinoScreen's static methods.
        ClientPlayNetworking.registerGlobalReceiver(CasinoOpenPayload.ID, (payload, context) ->
                context.client().execute(() -> CasinoScreen.open(payload)));
        ClientPlayNetworking.registerGlobalReceiver(CasinoStatePayload.ID, (payload, context) ->
                context.client().execute(() -> CasinoScreen.update(payload)));

        // Opens the biome shaper screen for the block position, listing the biomes sent in the
        // payload.
        ClientPlayNetworking.registerGlobalReceiver(BiomeShaperOpenPayload.ID, (payload, context) ->
                context.client().execute(() -> context.client().method_1507(new BiomeShaperScreen(payload.pos(), payload.biomes()))));
        // Opens the keypad with its position, the safe flag and whether a password is already set.
        ClientPlayNetworking.registerGlobalReceiver(KeypadOpenPayload.ID, (payload, context) ->
                context.client().execute(() -> context.client().method_1507(new KeypadScreen(payload.pos(), payload.safe(), payload.hasPassword()))));
        // Hands a parcel's items to TraderScreen.
        ClientPlayNetworking.registerGlobalReceiver(ParcelPayload.ID, (payload, context) ->
                context.client().execute(() -> TraderScreen.parcel(payload.items())));

        // The receivers from here to the trader shop forward payload fields to the static method
        // of a screen or holder, without any other logic.
        ClientPlayNetworking.registerGlobalReceiver(DefenderStatePayload.ID, (payload, context) ->
                context.client().execute(() -> DefenderScreen.show(payload)));
        ClientPlayNetworking.registerGlobalReceiver(UnionOpenPayload.ID, (payload, context) ->
                context.client().execute(() -> UnionScreen.show(payload)));
        // Minimap.coarse receives chunk and colour data from the server. WorldIdPayload then tells
        // MinimapStore which world that data belongs to.
        ClientPlayNetworking.registerGlobalReceiver(MapDataPayload.ID, (payload, context) ->
                context.client().execute(() -> Minimap.coarse(payload.chunks(), payload.colours())));
        ClientPlayNetworking.registerGlobalReceiver(WorldIdPayload.ID, (payload, context) ->
                context.client().execute(() -> MinimapStore.worldId(payload.id())));
        ClientPlayNetworking.registerGlobalReceiver(StallMarksPayload.ID, (payload, context) ->
                context.client().execute(() -> StallMarks.group(payload.kind(), payload.stalls())));
        ClientPlayNetworking.registerGlobalReceiver(TraderResultsPayload.ID, (payload, context) ->
                context.client().execute(() -> TraderScreen.show(payload.found())));
        // The payload gives the remaining capsule flight time in milliseconds; CapsuleTimerMark
        // displays it.
        ClientPlayNetworking.registerGlobalReceiver(CapsuleFlightsPayload.ID, (payload, context) ->
                context.client().execute(() -> CapsuleTimerMark.update(payload.remainingMs())));
        ClientPlayNetworking.registerGlobalReceiver(SuitShopPayload.ID, (payload, context) ->
                context.client().execute(() -> SuitShopScreen.show(payload.goods(), payload.prices(), payload.balance())));
        ClientPlayNetworking.registerGlobalReceiver(TraderShopPayload.ID, (payload, context) ->
                context.client().execute(() -> TraderShopScreen.update(payload.lots())));

        // The state is stored before any screen refreshes, so a refresh reads the new values. Only
        // an open ShopScreen, or a GalaxyScreen on the PROFESSIONS tab, is refreshed.
        ClientPlayNetworking.registerGlobalReceiver(SyncStatePayload.ID, (payload, context) ->
                context.client().execute(() -> {
                    GalaxyClientState.update(payload.state());
                    if (context.client().field_1755 instanceof ShopScreen shop) {
                        shop.refresh();
                    }
                    // The professions tab shows synced state too.
                    if (context.client().field_1755 instanceof GalaxyScreen menu
                            && menu.tab() == GalaxyTab.PROFESSIONS) {
                        menu.refresh();
                    }
                })
        );
        // Stats are stored without refreshing any screen.
        ClientPlayNetworking.registerGlobalReceiver(StatsPayload.ID, (payload, context) ->
                context.client().execute(() -> {
                    GalaxyClientState.updateStats(payload.stats());
                }));
        // The season pass screen registers its own receivers.
        SeasonPassScreen.registerClient();
        // The payload is decoded before it reaches VampireSenseClientState.update.
        ClientPlayNetworking.registerGlobalReceiver(VampireSensePayload.ID, (payload, context) ->
                context.client().execute(() -> VampireSenseClientState.update(payload.decode())));
        ClientPlayNetworking.registerGlobalReceiver(InfraredVisorPayload.ID, (payload, context) ->
                context.client().execute(() -> InfraredVisorClientState.set(payload.on())));
        // Races, backpacks and professions of other players are cached by entity id. The
        // disconnect handler below clears these caches, because ids from one server mean nothing
        // on the next.
        ClientPlayNetworking.registerGlobalReceiver(PlayerRacePayload.ID, (payload, context) ->
                context.client().execute(() -> ClientRaces.update(payload.entityId(), payload.race())));
        ClientPlayNetworking.registerGlobalReceiver(PlayerBackpackPayload.ID, (payload, context) ->
                context.client().execute(() -> ClientBackpacks.update(payload.entityId(),
                        payload.item(), payload.head(), payload.station())));
        // The stations received here are the ones RadioPlayer works from until the next update or
        // a disconnect.
        ClientPlayNetworking.registerGlobalReceiver(RadioStationsPayload.ID, (payload, context) ->
                context.client().execute(() -> RadioPlayer.setStations(payload.stations())));
        ClientPlayNetworking.registerGlobalReceiver(PlayerProfessionPayload.ID, (payload, context) ->
                context.client().execute(() -> ClientProfessions.update(payload.entityId(), payload.profession())));
        // The server decides when the player crawls.
        ClientPlayNetworking.registerGlobalReceiver(CrawlPayload.ID, (payload, context) ->
                context.client().execute(() -> {
                    // The player can be null, for example between worlds, in which case the
                    // payload is dropped.
                    if (context.player() != null) {
                        ((CrawlingPlayer) context.player()).galaxy$setCrawling(payload.crawling());
                        if (payload.crawling()) {
                            // Crawling ends sprinting.
                            context.player().method_5728(false);
                        }
                    }
                }));
        ClientPlayNetworking.registerGlobalReceiver(TapeStatePayload.ID, (payload, context) ->
                context.client().execute(() -> TapeClient.update(payload)));
        // Runs on every disconnect together with the other DISCONNECT handlers in this method. It
        // clears the per-entity caches and radio state, and switches the infrared visor off.
        ClientPlayConnectionEvents.DISCONNECT.register(
                (handler, client) -> { ClientRaces.clear(); InfraredVisorClientState.set(false); TapeClient.clear(); ClientBackpacks.clear(); ClientProfessions.clear(); RadioPlayer.clear(); LoudRadio.clear(); Speaker.clear(); });
        // Stores the zone guard data that the use and attack hooks below consult through
        // ZoneGuardClient.
        ClientPlayNetworking.registerGlobalReceiver(ZoneGuardPayload.ID, (payload, context) ->
                context.client().execute(() -> ZoneGuardClient.update(payload.guard())));
        // Zone rights are checked on the client before a block is used, so a
        // refused click does nothing instead of waiting for the server.
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            // Only the client world is checked, and spectators are never checked. Both cases
            // return field_5811 at once.
            if (!world.method_8608() || player.method_7325()) {
                return class_1269.field_5811;
            }
            // Reads the held stack, the clicked position, its state and its block, which all the
            // checks below use.
            class_1799 held = player.method_5998(hand);
            var at = hit.method_17777();
            var state = world.method_8320(at);
            var block = state.method_26204();

            // A crate clicked without sneaking is left to the normal handling.
            if (block instanceof CrateBlock && !player.method_5715()) {
                // A crate used while sneaking still goes through the zone checks below.
                return class_1269.field_5811;
            }

            // matched is whether ZoneProtection.touches matches the state, block entity and held
            // stack. heldRight is whether the block is one of ZoneProtection.ownInteractive's.
            var blockEntity = world.method_8321(at);
            boolean matched = ZoneProtection.touches(state, blockEntity, held);
            boolean heldRight = ZoneProtection.ownInteractive(block);

            // The zone use check runs only when the player reaches the block, either flag is set,
            // and the block is not marked for public use.
            if (ZoneProtection.reachesBlock(player)
                    && (matched || heldRight)
                    && !ZoneProtection.publicUse(block)) {
                // deniesUse returns a message when the use is refused and null when it is allowed.
                // The second argument is true when only heldRight, and not matched, brought the
                // check here.
                var closed = ZoneGuardClient.deniesUse(at, !matched, ZoneProtection.useRight(state, blockEntity));
                // A double chest is checked at its other half too.
                var partner = matched ? ZoneProtection.chestPartner(state, at) : null;
                // The partner is checked only when the clicked half passed and a partner exists. A
                // refusal on either half refuses the whole use.
                if (closed == null && partner != null) {
                    var neighbour = world.method_8320(partner);
                    closed = ZoneGuardClient.deniesUse(partner, false,
                            ZoneProtection.useRight(neighbour, world.method_8321(partner)));
                }
                // On a refusal the player is told why and the hook returns field_5814, so the
                // remaining checks do not run.
                if (closed != null) {
                    ZoneGuardClient.tell(player, closed);
                    return class_1269.field_5814;
                }
            }

            // The second stage asks what right the held item needs at this block. null means none,
            // and the use continues with field_5811.
            var verb = ZoneProtection.heldRight(player, hand, state, matched, held);
            if (verb == null) {
                return class_1269.field_5811;
            }
            // Placing lands in the clicked block if it is replaceable, else beside it.
            var placedAt = state.method_45474() ? at : at.method_10093(hit.method_17780());
            // Both the clicked position and the placement position are checked. Clicking the top
            // face of a solid block at (0,64,0) checks (0,64,0) and then (0,65,0), while clicking
            // a replaceable block at (0,64,0) checks (0,64,0) twice.
            var denied = ZoneGuardClient.denies(at, verb);
            if (denied == null) {
                denied = ZoneGuardClient.denies(placedAt, verb);
            }
            // Every block whose contents the use reaches is checked as well.
            if (denied == null) {
                // Each position from reachedContents is checked against the contents right of the
                // block there. The loop stops at the first refusal.
                for (class_2338 target : ZoneProtection.reachedContents(new class_1838(player, hand, hit))) {
                    denied = ZoneGuardClient.denies(target,
                            ZoneProtection.contentsRight(world.method_8320(target), world.method_8321(target)));
                    if (denied != null) break;
                }
            }
            // Any refusal from this stage is reported the same way as the first stage and returns
            // field_5814.
            if (denied != null) {
                ZoneGuardClient.tell(player, denied);
                return class_1269.field_5814;
            }
            return class_1269.field_5811;
        });
        // Breaking is checked against the break right and, for containers,
        // the contents right.
        AttackBlockCallback.EVENT.register((player, world, hand, pos, direction) -> {
            // Breaking follows the same rule as use: it is checked in the client world only and
            // never for spectators.
            if (!world.method_8608() || player.method_7325()) return class_1269.field_5811;
            // The BREAK right is checked first. The contents right is checked only if breaking is
            // allowed and contentsRight finds one for this block.
            class_2561 why = ZoneGuardClient.denies(pos, ZonePermission.BREAK);
            ZonePermission contents = ZoneProtection.contentsRight(world.method_8320(pos), world.method_8321(pos));
            if (why == null && contents != null) {
                why = ZoneGuardClient.denies(pos, contents);
            }
            // With no refusal the attack goes on as normal.
            if (why == null) {
                return class_1269.field_5811;
            }
            // A refusal tells the player why and notes the position in CapitalDigHint. The
            // disconnect handler resets that hint later.
            ZoneGuardClient.tell(player, why);
            CapitalDigHint.denied(pos);
            return class_1269.field_5814;
        });

        // Zone info refreshes whichever screen is open, a GalaxyScreen or the
        // ZonePermissionsScreen, and the else means only one of them is refreshed.
        ClientPlayNetworking.registerGlobalReceiver(ZoneInfoPayload.ID, (payload, context) ->
                context.client().execute(() -> {
                    ZoneClientState.update(payload.info());
                    if (context.client().field_1755 instanceof GalaxyScreen screen) {
                        screen.refresh();
                    } else if (context.client().field_1755 instanceof ZonePermissionsScreen permissions) {
                        permissions.refresh();
                    }
                }));
        // Party info refreshes an open GalaxyScreen whatever its tab.
        ClientPlayNetworking.registerGlobalReceiver(PartyInfoPayload.ID, (payload, context) ->
                context.client().execute(() -> {
                    PartyClientState.update(payload.info());
                    if (context.client().field_1755 instanceof GalaxyScreen screen) {
                        screen.refresh();
                    }
                }));
        // The party state is cleared in its own disconnect handler.
        ClientPlayConnectionEvents.DISCONNECT.register(
                (handler, client) -> PartyClientState.clear());

        // Mail info is stored without refreshing any screen.
        ClientPlayNetworking.registerGlobalReceiver(MailInfoPayload.ID, (payload, context) ->
                context.client().execute(() -> MailClientState.update(payload.info())));

        // Each result opens a new CaseScreen with the strip, tiers, winning index, message and the
        // double offer.
        ClientPlayNetworking.registerGlobalReceiver(CaseResultPayload.ID, (payload, context) ->
                context.client().execute(() -> context.client().method_1507(
                        new CaseScreen(payload.strip(), payload.tiers(), payload.winIndex(),
                                payload.message(), payload.canDouble(), payload.doubleChance()))));

        // Opens the player menu for the nickname the server sends.
        ClientPlayNetworking.registerGlobalReceiver(OpenPlayerMenuPayload.ID, (payload, context) ->
                context.client().execute(() -> context.client().method_1507(
                        new PlayerMenuScreen(payload.nick()))));
        // Opens the welcome screen with no data from the payload.
        ClientPlayNetworking.registerGlobalReceiver(OpenWelcomePayload.ID, (payload, context) ->
                context.client().execute(() -> context.client().method_1507(new WelcomeScreen())));

        // A double result is passed on only while a CaseScreen is still open. If the player has
        // closed it, the answer is dropped.
        ClientPlayNetworking.registerGlobalReceiver(CaseDoubleResultPayload.ID, (payload, context) ->
                context.client().execute(() -> {
                    if (context.client().field_1755 instanceof CaseScreen screen) {
                        screen.doubleAnswer(payload);
                    }
                }));

        // Clan info refreshes an open GalaxyScreen whatever tab it shows.
        ClientPlayNetworking.registerGlobalReceiver(ClanInfoPayload.ID, (payload, context) ->
                context.client().execute(() -> {
                    ClanClientState.update(payload.info());
                    if (context.client().field_1755 instanceof GalaxyScreen screen) {
                        screen.refresh();
                    }
                }));

        // The profession roster is stored without refreshing a screen.
        ClientPlayNetworking.registerGlobalReceiver(ProfessionRosterPayload.ID, (payload, context) ->
                context.client().execute(() -> ProfessionRosterState.update(payload.roster())));

        // ClanRoster.replace takes the whole roster in place of the previous one.
        ClientPlayNetworking.registerGlobalReceiver(ClanRosterPayload.ID, (payload, context) ->
                context.client().execute(() -> ClanRoster.replace(payload.roster())));

        // Per-world state is cleared on disconnect.
        ClientPlayConnectionEvents.DISCONNECT.register(
                (handler, client) -> {
                    // FeedClientState is cleared here, though its receiver is registered further
                    // down. Registration order does not matter here, since these handlers run only
                    // on a later disconnect.
                    ClanClientState.clear();
                    ClanRoster.clear();
                    FeedClientState.clear();
                    ProfessionRosterState.clear();
                });

        // News and the feed below each refresh an open GalaxyScreen whatever its tab.
        ClientPlayNetworking.registerGlobalReceiver(NewsPayload.ID, (payload, context) ->
                context.client().execute(() -> {
                    NewsClientState.update(payload.news());
                    if (context.client().field_1755 instanceof GalaxyScreen screen) {
                        screen.refresh();
                    }
                }));

        ClientPlayNetworking.registerGlobalReceiver(FeedPayload.ID, (payload, context) ->
                context.client().execute(() -> {
                    FeedClientState.update(payload.feed());
                    if (context.client().field_1755 instanceof GalaxyScreen screen) {
                        screen.refresh();
                    }
                }));

        // The Forbes board is stored and an open GalaxyScreen is refreshed, as with news.
        ClientPlayNetworking.registerGlobalReceiver(ForbesPayload.ID, (payload, context) ->
                context.client().execute(() -> {
                    ForbesClientState.update(payload.board());
                    if (context.client().field_1755 instanceof GalaxyScreen screen) {
                        screen.refresh();
                    }
                }));
        // Also clears the auction board, whose receiver follows.
        ClientPlayConnectionEvents.DISCONNECT.register(
                (handler, client) -> {
                    NewsClientState.clear();
                    ForbesClientState.clear();
                    AuctionClientState.clear();
                });

        // The auction refreshes an open GalaxyScreen only when it shows the AUCTION tab.
        ClientPlayNetworking.registerGlobalReceiver(AuctionPayload.ID, (payload, context) ->
                context.client().execute(() -> {
                    AuctionClientState.update(payload.board());
                    if (context.client().field_1755 instanceof GalaxyScreen screen
                            && screen.tab() == GalaxyTab.AUCTION) {
                        screen.refresh();
                    }
                }));

        ClientPlayNetworking.registerGlobalReceiver(ExchangePricesPayload.ID, (payload, context) ->
                context.client().execute(() -> {
                    // A partial update merges into the known prices; a full one replaces them.
                    if (payload.partial()) {
                        // A partial payload merges into the prices already held, keeping entries
                        // it does not mention. A full payload replaces all of them.
                        ExchangeClientState.merge(payload.decode(), payload.event(), payload.baskets(), payload.trades(), payload.fee());
                    } else {
                        ExchangeClientState.update(payload.decode(), payload.event(), payload.baskets(), payload.trades(), payload.fee());
                    }
                    // The state is updated before the refresh, so the exchange screen draws the
                    // new prices.
                    if (context.client().field_1755 instanceof ExchangeScreen screen) {
                        screen.refresh();
                    }
                }));

        // Exchange status stores its ok flag and message without refreshing a screen.
        ClientPlayNetworking.registerGlobalReceiver(ExchangeStatusPayload.ID, (payload, context) ->
                context.client().execute(() -> ExchangeClientState.status(payload.ok(), payload.message())));
        // The exchange layout follows the scaled window height.
        ExchangeScreenHandler.clientLayout = () -> ExchangeLayout.forScreen(
                class_310.method_1551().method_22683().method_4502());

        // Keeps the vanilla tutorial hints switched off.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Runs every tick, but writes only when the option has changed. The options file is
            // therefore saved once per change instead of on every tick.
            if (client.field_1690.field_1875 != class_1157.field_5653) {
                client.field_1690.field_1875 = class_1157.field_5653;
                // The tutorial manager is told the new step before the options are written.
                client.method_1577().method_4910(class_1157.field_5653);
                client.field_1690.method_1640();
            }
        });

        // Main per-tick input handler. The somersault and double-jump checks run first, and the
        // edge-triggered keys are read before the queued presses are drained.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            Somersault.tick(client);
            AmphibianDoubleJump.tick(client);
            // The sit key is polled from the keyboard directly; only keyboard binds count.
            class_3675.class_306 bound = KeyBindingHelper.getBoundKeyOf(sitKey);
            // The physical key is polled rather than read from the binding's press queue. A bind
            // that is not a keyboard key, or is the unknown key, reads as up.
            boolean down = bound.method_1442() == class_3675.class_307.field_1668
                    && bound.method_1444() != class_3675.field_16237.method_1444()
                    && class_3675.method_15987(client.method_22683().method_4490(), bound.method_1444());
            // The counter rises before pressSit can read it. The first press after startup
            // therefore already sees clientTicks at one or more.
            clientTicks++;
            // Fires only on the change from up to down, with no screen open and a player present.
            // sitKeyDown is still updated while a screen is open, so a key held as the screen
            // closes does not fire.
            if (down && !sitKeyDown && client.field_1755 == null && client.field_1724 != null) {
                pressSit(client);
            }
            // Stored every tick, whatever happened above.
            sitKeyDown = down;

            // The crawl key works for amphibians only.
            class_3675.class_306 cBound = KeyBindingHelper.getBoundKeyOf(crawlKey);
            // Crawl uses the same keyboard poll. Its default code -1 never reads as down until the
            // player binds a key.
            boolean cDown = cBound.method_1442() == class_3675.class_307.field_1668
                    && cBound.method_1444() != class_3675.field_16237.method_1444()
                    && class_3675.method_15987(client.method_22683().method_4490(), cBound.method_1444());
            // A crawl press sends the toggle and also resets sitPressedAt, so a sit tap right
            // after it cannot count as the second half of a double tap.
            if (cDown && !crawlKeyDown && client.field_1755 == null && client.field_1724 != null
                    && GalaxyClientState.state().race() == Race.AMPHIBIAN) {
                ClientPlayNetworking.send(new CrawlTogglePayload());
                sitPressedAt = NEVER;
            }
            // Stored every tick, as with sitKeyDown.
            crawlKeyDown = cDown;

            // The glove config opens for builders while its key is held.
            class_3675.class_306 gBound = KeyBindingHelper.getBoundKeyOf(gloveConfigKey);
            // The glove key has no edge test: it opens whenever it is held with no screen open.
            // The open screen makes field_1755 non-null, which stops it reopening every tick.
            boolean gDown = gBound.method_1442() == class_3675.class_307.field_1668
                    && gBound.method_1444() != class_3675.field_16237.method_1444()
                    && class_3675.method_15987(client.method_22683().method_4490(), gBound.method_1444());
            // Only builders get the glove config screen. The bound key code is passed to the
            // screen.
            if (gDown && client.field_1755 == null && client.field_1724 != null
                    && GalaxyClientState.state().profession() == Profession.BUILDER) {
                client.method_1507(new GloveConfigScreen(gBound.method_1444()));
            }

            // The wheel key opens the wheel that fits the held item.
            class_3675.class_306 wheelBound = KeyBindingHelper.getBoundKeyOf(arrowWheelKey);
            // The wheel key is also checked while held rather than on its edge, and the open wheel
            // stops it from reopening.
            boolean rDown = wheelBound.method_1442() == class_3675.class_307.field_1668
                    && wheelBound.method_1444() != class_3675.field_16237.method_1444()
                    && class_3675.method_15987(client.method_22683().method_4490(), wheelBound.method_1444());
            if (rDown && client.field_1755 == null && client.field_1724 != null) {
                class_1799 held = client.field_1724.method_6047();
                // For a class_1811 item the arrow wheel is built first and opened only if
                // worthOpening says so. Otherwise nothing opens.
                if (held.method_7909() instanceof class_1811) {
                    ArrowWheelScreen wheel = new ArrowWheelScreen(client, wheelBound.method_1444());
                    if (wheel.worthOpening()) {
                        client.method_1507(wheel);
                    }
                } else if (held.method_7909() instanceof NailGunItem
                        && ProfessionWeapons.allowed(client.field_1724, held)) {
                    // The nail wheel needs a NailGunItem that ProfessionWeapons allows for this
                    // player.
                    client.method_1507(new NailWheelScreen(client, wheelBound.method_1444()));
                } else if (TapeClient.holding(client.field_1724)
                        && !PlacementTurnClient.holding(client)
                        && GalaxyClientState.state().profession() == Profession.BUILDER) {
                    // The tape wheel opens for a builder holding tape, unless PlacementTurnClient
                    // is holding. PlacementTurnClient uses the same R binding.
                    client.method_1507(new TapeModeScreen(wheelBound.method_1444()));
                }
            }

            // Each while loop drains every press queued since the last tick. Two presses of the
            // zoom key within one tick therefore zoom twice.
            while (minimapToggleKey.method_1436()) {
                MinimapHud.toggle();
            }
            while (minimapZoomInKey.method_1436()) {
                MinimapHud.zoomIn();
            }
            while (minimapZoomOutKey.method_1436()) {
                MinimapHud.zoomOut();
            }

            // The ogre and builder loops drain presses even with a screen open, but send only when
            // no screen is open and a player exists. Presses made in a menu are therefore
            // discarded, not sent later.
            while (ogreRoarKey.method_1436()) {
                if (client.field_1755 == null && client.field_1724 != null) {
                    ClientPlayNetworking.send(new ChoosePayload("ogre_roar", ""));
                }
            }
            while (ogreHasteKey.method_1436()) {
                if (client.field_1755 == null && client.field_1724 != null) {
                    ClientPlayNetworking.send(new ChoosePayload("ogre_haste", ""));
                }
            }
            while (builderPlatformKey.method_1436()) {
                if (client.field_1755 == null && client.field_1724 != null) {
                    ClientPlayNetworking.send(new ChoosePayload("builder_platform", ""));
                }
            }

            // Trade accept checks only for an open screen and needs no player present.
            while (tradeAcceptKey.method_1436()) {
                if (client.field_1755 == null) {
                    ClientPlayNetworking.send(new ChoosePayload("trade_accept", ""));
                }
            }

            // Asks for a state sync and then opens the shop. The SyncState receiver refreshes the
            // shop once the answer arrives.
            while (shopKey.method_1436()) {
                if (client.field_1755 == null) {
                    ClientPlayNetworking.send(new RequestSyncPayload());
                    client.method_1507(new ShopScreen());
                }
            }

            // The radio players tick between the key loops.
            RadioPlayer.tick(client);
            LoudRadio.tick(client);

            // The radio key opens RadioScreen only when no screen is open.
            while (radioKey.method_1436()) {
                if (client.field_1755 == null) {
                    client.method_1507(new RadioScreen());
                }
            }

            // The menu key asks for a state sync and a zone refresh before the screen opens. The
            // receivers above refresh the open GalaxyScreen as their answers arrive.
            while (openMenuKey.method_1436()) {
                if (client.field_1755 == null) {
                    ClientPlayNetworking.send(new RequestSyncPayload());
                    // Refreshes the zone info shown in the menu.
                    ClientPlayNetworking.send(ZoneActionPayload.of("refresh"));
                    client.method_1507(new GalaxyScreen());
                }
            }
        });

        // Exchange hook, which only sends requests and always returns field_5811 so normal block
        // use goes ahead.
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            if (!world.method_8608()) {
                return class_1269.field_5811;
            }
            // Only the main hand counts, so one click does not send the requests twice.
            if (hand != class_1268.field_5808) {
                return class_1269.field_5811;
            }
            // Every block other than an ExchangeBlock is ignored.
            if (!(world.method_8320(hitResult.method_17777()).method_26204() instanceof ExchangeBlock)) {
                return class_1269.field_5811;
            }
            // Using the exchange asks the server for fresh state and prices.
            class_310 client = class_310.method_1551();
            // Nothing is sent while a screen is already open.
            if (client.field_1755 != null) {
                return class_1269.field_5811;
            }
            // Asks for player state and then prices. The ExchangePrices receiver refreshes an open
            // ExchangeScreen when they arrive.
            ClientPlayNetworking.send(new RequestSyncPayload());
            ClientPlayNetworking.send(new ExchangeRequestPricesPayload());
            return class_1269.field_5811;
        });

        // Registers the inventory tabs, chat tabs, inventory panels, chest buttons, deals, typing
        // indicator, perk chooser and cosmetics.
        InventoryTabs.register();
        ChatTabs.register();
        InventoryStatsPanel.register();
        InventoryEffectsPanel.register();
        InventoryEquipPanel.register();
        ChestQuickButtons.register();
        ClientDeals.register();
        TypingIndicator.register();
        PerkChooserButton.register();
        CosmeticsClient.register();

        // Gives the synced state only for the own player after the first sync. Any other player,
        // or the own player before sync, gets null.
        PlayerStateAccess.setClientResolver(player ->
                player == class_310.method_1551().field_1724 && GalaxyClientState.everSynced()
                        ? GalaxyClientState.state() : null);

        // Client-side command; the screen opens on the next client task.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
                dispatcher.register(ClientCommandManager.literal("shop").executes(ctx -> {
                    // The screen is opened through method_18858 rather than directly within the
                    // command. It therefore opens in a later client task, after the command has
                    // finished.
                    class_310.method_1551().method_18858(() ->
                            class_310.method_1551().method_1507(new ShopScreen()));
                    // Returns 1 as the command result.
                    return 1;
                }))
        );

        // The radio command has no arguments and uses the same deferred opening as "shop".
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
                dispatcher.register(ClientCommandManager.literal("radio").executes(ctx -> {
                    class_310.method_1551().method_18858(() ->
                            class_310.method_1551().method_1507(new RadioScreen()));
                    return 1;
                }))
        );

        // Using a boombox without sneaking opens its station screen.
        UseBlockCallback.EVENT.register(
                (player, world, hand, hit) -> {
                    // Only the main hand, the client world and a player who is not sneaking
                    // qualify. A sneaking use falls through to other handling.
                    if (!world.method_8608() || hand != class_1268.field_5808 || player.method_5715()) {
                        return class_1269.field_5811;
                    }
                    var pos = hit.method_17777();
                    if (!(world.method_8320(pos).method_26204() instanceof BoomboxBlock)) {
                        return class_1269.field_5811;
                    }
                    // An empty station string is passed when the block entity is missing or is not
                    // a BoomboxBlockEntity.
                    String station = world.method_8321(pos) instanceof BoomboxBlockEntity box
                            ? box.station() : "";
                    class_310.method_1551().method_18858(
                            () -> class_310.method_1551().method_1507(new BoomboxScreen(pos, station)));
                    // Returns field_5812, unlike the other block hooks in this method. Fabric does
                    // not call later use-block listeners for this use, including the minimap hook.
                    return class_1269.field_5812;
                });

        // Using headphones or a speaker opens the radio screen.
        UseItemCallback.EVENT.register((player, world, hand) -> {
            // Headphones and speakers in the client world open RadioScreen and return
            // method_22427. Every other stack returns method_22430.
            var stack = player.method_5998(hand);
            if (world.method_8608()
                    && (stack.method_7909() instanceof HeadphonesItem
                            || stack.method_7909() instanceof SpeakerItem)) {
                class_310.method_1551().method_18858(
                        () -> class_310.method_1551().method_1507(new RadioScreen()));
                return class_1271.method_22427(stack);
            }
            return class_1271.method_22430(stack);
        });

        // Food the player's race refuses is not eaten on the client either.
        UseItemCallback.EVENT.register((player, world, hand) -> {
            // The food check runs only in the client world, after the first sync, and only for
            // stacks with the class_9334.field_50075 component.
            var stack = player.method_5998(hand);
            if (world.method_8608()
                    && GalaxyClientState.everSynced()
                    && stack.method_57826(class_9334.field_50075)) {
                // RaceFoodRules.refusal returns non-null when the race refuses this food, and the
                // hook then returns method_22431. Otherwise it returns method_22430.
                var refusal = RaceFoodRules.refusal(
                        GalaxyClientState.state().race(), stack);
                return refusal != null
                        ? class_1271.method_22431(stack)
                        : class_1271.method_22430(stack);
            }
            return class_1271.method_22430(stack);
        });

        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
                dispatcher.register(
                        ClientCommandManager.literal("wiki")
                                .executes(ctx -> {
                                    // With no argument, "wiki" searches for the empty string. The
                                    // greedy argument takes the rest of the line, spaces included,
                                    // as one query.
                                    ChatItemLinks.openSearch("");
                                    return 1;
                                })
                                .then(ClientCommandManager.argument("query", StringArgumentType.greedyString())
                                        .executes(ctx -> {
                                            ChatItemLinks.openSearch(StringArgumentType.getString(ctx, "query"));
                                            return 1;
                                        }))
                )
        );

        // Registers chat item links, the drone, android and glove previews, and both admin
        // screens.
        ChatItemLinks.register();
        DroneAreaPreview.register();
        AndroidAreaPreview.register();
        GlovePreview.register();
        AdminPanelScreen.register();
        AdminScreen.register();

        // Neon glow, the Halloween effects and the operation camera each set up their own hooks.
        NeonGlow.register();

        SpookySpawn.register();
        BloodMoon.register();

        OperationCamera.register();

        // Twinks records this launch.
        Twinks.rememberLaunch();

        // Registers the menu look, room and fog hooks.
        MenuLook.register();
        MenuRoom.register();
        MenuFog.register();

        // Voice tunnel only when PlasmoVoice is installed.
        if (FabricLoader.getInstance().isModLoaded("plasmovoice")) {
            // VoiceTunnelClient registers only when the "plasmovoice" mod is loaded.
            VoiceTunnelClient.register();
        }

        // PlacementTurnClient gets the same arrowWheelKey binding that the tick handler reads.
        PlacementTurnClient.register(arrowWheelKey);
        TapeClient.register();
        StallMarks.register();
        MailboxMark.register();
        CapsuleTimerMark.register();

        // The enigma shard gets the cutout layer here, outside registerGlassRendering.
        BlockRenderLayerMap.INSTANCE.putBlock(GalaxyBlocks.ENIGMA_SHARD, class_1921.method_23581());

        // Each screen handler type is paired with the screen class that displays it. A handler
        // type without a pairing here has no screen on the client.
        class_3929.method_17542(GalaxyScreenHandlers.OPERATION, OperationScreen::new);
        class_3929.method_17542(GalaxyScreenHandlers.EXCHANGE, ExchangeHandledScreen::new);
        class_3929.method_17542(GalaxyScreenHandlers.PAWN, PawnScreen::new);
        class_3929.method_17542(GalaxyScreenHandlers.CARGO_CAPSULE, CargoCapsuleScreen::new);
        class_3929.method_17542(GalaxyScreenHandlers.HELSING, HelsingScreen::new);
        class_3929.method_17542(GalaxyScreenHandlers.MAILBOX, MailboxScreen::new);
        class_3929.method_17542(GalaxyScreenHandlers.WARDROBE, WardrobeScreen::new);
        class_3929.method_17542(GalaxyScreenHandlers.CLOSET, ClosetScreen::new);
        class_3929.method_17542(GalaxyScreenHandlers.GENERATOR, GeneratorScreen::new);
        class_3929.method_17542(GalaxyScreenHandlers.RECYCLER, RecyclerScreen::new);
        class_3929.method_17542(GalaxyScreenHandlers.COLLIDER_TERMINAL, ColliderTerminalScreen::new);
        class_3929.method_17542(GalaxyScreenHandlers.URANIUM_HOLDER, UraniumHolderScreen::new);
        class_3929.method_17542(GalaxyScreenHandlers.BARRIER, BarrierScreen::new);
        class_3929.method_17542(GalaxyScreenHandlers.PUMP, PumpScreen::new);
        class_3929.method_17542(GalaxyScreenHandlers.BARREL, BarrelScreen::new);
        class_3929.method_17542(GalaxyScreenHandlers.BREWING_RACK, BrewingRackScreen::new);
        class_3929.method_17542(GalaxyScreenHandlers.COMPRESSOR, CompressorScreen::new);
        class_3929.method_17542(GalaxyScreenHandlers.URANIUM_FURNACE, UraniumFurnaceScreen::new);
        class_3929.method_17542(GalaxyScreenHandlers.URANIUM_COLLECTOR, UraniumCollectorScreen::new);
        class_3929.method_17542(GalaxyScreenHandlers.MARKET_STALL, MarketStallScreen::new);
        class_3929.method_17542(GalaxyScreenHandlers.BUILDER, BuilderScreen::new);
        class_3929.method_17542(GalaxyScreenHandlers.STATUE, StatueScreen::new);
        class_3929.method_17542(GalaxyScreenHandlers.GLOVE, GloveScreen::new);
        class_3929.method_17542(GalaxyScreenHandlers.PORTER, PorterScreen::new);
        class_3929.method_17542(GalaxyScreenHandlers.ANVIL, GalaxyAnvilScreen::new);
        class_3929.method_17542(GalaxyScreenHandlers.WORKBENCH, ProfessionWorkbenchScreen::new);
        class_3929.method_17542(GalaxyScreenHandlers.MODULES, ModuleScreen::new);
        class_3929.method_17542(GalaxyScreenHandlers.TRADE, TradeScreen::new);
        class_3929.method_17542(GalaxyScreenHandlers.DRONE, DroneScreen::new);
        class_3929.method_17542(GalaxyScreenHandlers.ANDROID, AndroidScreen::new);
        class_3929.method_17542(GalaxyScreenHandlers.ZONE_RENT, ZoneRentScreen::new);

        // Registers renderers for the mod's mobs.
        GalaxyMobRenderers.register();

        // A block use may change the map, so its chunk is redrawn.
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            // Chunk coordinates are the block coordinates shifted right by 4, for example x=37
            // gives 2 and x=-1 gives -1. Fabric skips this hook when an earlier listener returned
            // a result other than field_5811.
            Minimap.invalidate(hit.method_17777().method_10263() >> 4, hit.method_17777().method_10260() >> 4);
            // Returns field_5811, so later listeners and normal use still run.
            return class_1269.field_5811;
        });

        // The minimap enters the world on join and leaves it on disconnect.
        ClientPlayConnectionEvents.JOIN.register(
                (handler, sender, client) -> Minimap.enterWorld(client));
        // Clears the zone guard, the dig hint and the stall and mailbox marks, so nothing from the
        // old server is shown on the next one.
        ClientPlayConnectionEvents.DISCONNECT.register(
                (handler, client) -> {
                    Minimap.leaveWorld();
                    ZoneGuardClient.clear();
                    CapitalDigHint.reset();
                    StallMarks.forget();
                    MailboxMark.forget();
                });

        // HUD layers are drawn in the order they are registered, so later ones appear on top of
        // earlier ones.
        HudRenderCallback.EVENT.register(GalaxyHud::render);
        HudRenderCallback.EVENT.register((ctx, tick) -> MobLabel.render(ctx, class_310.method_1551()));
        HudRenderCallback.EVENT.register((ctx, tick) -> DurabilityBars.render(ctx, class_310.method_1551()));
        HudRenderCallback.EVENT.register((ctx, tick) -> MinimapHud.render(ctx, class_310.method_1551()));

        // Pinned recipes are drawn on the HUD here, and over container screens through the screen
        // hooks below.
        HudRenderCallback.EVENT.register((ctx, tickCounter) -> PinnedRecipes.renderHud(ctx));
        // Pinned recipes are drawn over container screens; a right click on them is consumed.
        ScreenEvents.AFTER_INIT.register((client, screen, w, h) -> {
            // Only class_465 screens get the pinned-recipe hooks.
            if (!(screen instanceof class_465<?>)) {
                return;
            }
            // The per-screen hooks are added on each AFTER_INIT, so each handled screen gets its
            // own pair.
            ScreenEvents.afterRender(screen).register((s, ctx, mouseX, mouseY, delta) ->
                    PinnedRecipes.renderScreen(ctx, mouseX, mouseY));
            // A click is allowed unless it is button 1 and PinnedRecipes.rightClick returns true.
            // For example, a right click that hits a pinned recipe is stopped from reaching the
            // screen.
            ScreenMouseEvents.allowMouseClick(screen).register((s, mouseX, mouseY, button) ->
                    button != 1 || !PinnedRecipes.rightClick(mouseX, mouseY));
        });
        // The plasma overlay and the tape HUD are drawn after the pinned-recipe layer.
        HudRenderCallback.EVENT.register((ctx, tick) -> PlasmaOverlay.render(ctx, class_310.method_1551()));
        HudRenderCallback.EVENT.register((ctx, tick) -> TapeClient.drawHud(ctx, class_310.method_1551()));
        // Registers the item tooltips last.
        GalaxyItemTooltips.register();
    }

    // For amphibians a tap while crawling, or a second tap within
    // DOUBLE_TAP_TICKS, toggles crawling; otherwise the player sits.
    private static void pressSit(class_310 client) {
        // Not an amphibian: every tap sends SitPayload. Amphibian: a tap while crawling, or a
        // second tap within DOUBLE_TAP_TICKS, sends CrawlTogglePayload instead.
        boolean amphibian = GalaxyClientState.state().race() == Race.AMPHIBIAN;
        // While crawling, one tap is enough to stop crawling.
        if (amphibian && ((CrawlingPlayer) client.field_1724).galaxy$isCrawling()) {
            ClientPlayNetworking.send(new CrawlTogglePayload());
            sitPressedAt = NEVER;
            return;
        }
        // Example: a sit press at tick 100 and another at tick 108 gives a difference of 8, which
        // is within 10, so crawling toggles. After a reset the difference starts from -1,000,000,
        // so it never qualifies.
        if (amphibian && clientTicks - sitPressedAt <= DOUBLE_TAP_TICKS) {
            ClientPlayNetworking.send(new CrawlTogglePayload());
            sitPressedAt = NEVER;
            return;
        }
        // A plain sit records its tick, so the next tap can count as the second half of a double
        // tap.
        ClientPlayNetworking.send(new SitPayload());
        sitPressedAt = clientTicks;
    }
}
