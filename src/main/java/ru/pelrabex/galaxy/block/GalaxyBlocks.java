/*
 * Creates every block of the mod and its matching item, registers each under the "galaxy-mod"
 * namespace, and keeps the results in public static fields, lists and maps for other code to read.
 * Everything happens inside register(), so every field is null until that method has run once, and
 * all lookups here (casinoTable, tilePixels, tileOfPixels) read that state. Steps inside
 * register() depend on order: stairs take the default state of a block assigned earlier, several
 * blocks copy their settings from COLLIDER_RING, and the block entity register() calls follow the
 * blocks they sit beside. Loops over DYES, CasinoGame and CasinoCurrency values, and Neon.Colour
 * values build whole families of blocks and fill the shared collections in a fixed order. The
 * helpers at the end build each registry path and pick the item class.
 */
package ru.pelrabex.galaxy.block;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import net.fabricmc.fabric.api.registry.FlammableBlockRegistry;
import net.fabricmc.fabric.api.registry.FuelRegistry;
import net.minecraft.class_1747;
import net.minecraft.class_1767;
import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2389;
import net.minecraft.class_2465;
import net.minecraft.class_2482;
import net.minecraft.class_2498;
import net.minecraft.class_2510;
import net.minecraft.class_2577;
import net.minecraft.class_2960;
import net.minecraft.class_3619;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.block.barrel.BarrelBlock;
import ru.pelrabex.galaxy.block.barrel.BarrelBlockEntity;
import ru.pelrabex.galaxy.block.barrier.BarrierBlock;
import ru.pelrabex.galaxy.block.barrier.UraniumTankBlock;
import ru.pelrabex.galaxy.block.barrier.UraniumTankBlockEntity;
import ru.pelrabex.galaxy.block.biome.BiomeShaperBlock;
import ru.pelrabex.galaxy.block.boombox.BoomboxBlock;
import ru.pelrabex.galaxy.block.boombox.BoomboxBlockEntity;
import ru.pelrabex.galaxy.block.boombox.BoomboxItem;
import ru.pelrabex.galaxy.block.brew.BrewingRackBlock;
import ru.pelrabex.galaxy.block.brew.BrewingRackBlockEntity;
import ru.pelrabex.galaxy.block.bridge.EnergyBridgeBlock;
import ru.pelrabex.galaxy.block.builder.BuilderBlock;
import ru.pelrabex.galaxy.block.builder.PlatformBlock;
import ru.pelrabex.galaxy.block.collider.ColliderGeneratorBlock;
import ru.pelrabex.galaxy.block.collider.ColliderTerminalBlock;
import ru.pelrabex.galaxy.block.collider.SuperconductorBlock;
import ru.pelrabex.galaxy.block.collider.UraniumHolderBlock;
import ru.pelrabex.galaxy.block.factory.SynthesizerBlock;
import ru.pelrabex.galaxy.block.factory.UraniumCollectorBlock;
import ru.pelrabex.galaxy.block.factory.UraniumCollectorBlockEntity;
import ru.pelrabex.galaxy.block.field.ForceFieldBlock;
import ru.pelrabex.galaxy.block.field.ForceFieldGeneratorBlock;
import ru.pelrabex.galaxy.block.field.ForceFieldGeneratorItem;
import ru.pelrabex.galaxy.block.leadpipe.LeadPipeBlock;
import ru.pelrabex.galaxy.block.leadpipe.LeadPipeExtractorBlock;
import ru.pelrabex.galaxy.block.leadpipe.LeadPipeExtractorBlockEntity;
import ru.pelrabex.galaxy.block.leadpipe.LeadPipeFilterBlock;
import ru.pelrabex.galaxy.block.leadpipe.LeadPipeFilterBlockEntity;
import ru.pelrabex.galaxy.block.loader.ChunkLoaderBlock;
import ru.pelrabex.galaxy.block.mail.MailboxBlock;
import ru.pelrabex.galaxy.block.market.MarketStallBlock;
import ru.pelrabex.galaxy.block.market.MarketStallBlockEntity;
import ru.pelrabex.galaxy.block.mech.CodeLockBlock;
import ru.pelrabex.galaxy.block.mech.CodeLockBlockEntity;
import ru.pelrabex.galaxy.block.mech.CompressorBlock;
import ru.pelrabex.galaxy.block.mech.CompressorBlockEntity;
import ru.pelrabex.galaxy.block.mech.DetectorBlock;
import ru.pelrabex.galaxy.block.mech.DetectorBlockEntity;
import ru.pelrabex.galaxy.block.mech.ProjectorBlock;
import ru.pelrabex.galaxy.block.mech.ProjectorBlockEntity;
import ru.pelrabex.galaxy.block.mech.SafeBlock;
import ru.pelrabex.galaxy.block.mech.SafeBlockEntity;
import ru.pelrabex.galaxy.block.mech.SluiceGateBlock;
import ru.pelrabex.galaxy.block.mech.StreetLampBlock;
import ru.pelrabex.galaxy.block.pump.FluidDistributorBlock;
import ru.pelrabex.galaxy.block.pump.FluidDistributorBlockEntity;
import ru.pelrabex.galaxy.block.pump.PipeBlock;
import ru.pelrabex.galaxy.block.pump.PowerWireBlock;
import ru.pelrabex.galaxy.block.pump.PumpBlock;
import ru.pelrabex.galaxy.block.pump.PumpBlockEntity;
import ru.pelrabex.galaxy.block.reactor.UraniumFurnaceBlock;
import ru.pelrabex.galaxy.block.reactor.UraniumFurnaceBlockEntity;
import ru.pelrabex.galaxy.block.rtg.RtgBlock;
import ru.pelrabex.galaxy.block.rtg.RtgBlockEntity;
import ru.pelrabex.galaxy.block.wardrobe.ClosetBlock;
import ru.pelrabex.galaxy.block.wardrobe.ClosetBlockEntity;
import ru.pelrabex.galaxy.block.wardrobe.ClosetBlockItem;
import ru.pelrabex.galaxy.block.wardrobe.WardrobeBlock;
import ru.pelrabex.galaxy.block.wardrobe.WardrobeBlockEntity;
import ru.pelrabex.galaxy.block.wardrobe.WardrobeBlockItem;
import ru.pelrabex.galaxy.casino.CasinoBlockEntity;
import ru.pelrabex.galaxy.casino.CasinoBlockItem;
import ru.pelrabex.galaxy.casino.CasinoCurrency;
import ru.pelrabex.galaxy.casino.CasinoFillerBlock;
import ru.pelrabex.galaxy.casino.CasinoFillerBlockEntity;
import ru.pelrabex.galaxy.casino.CasinoGame;
import ru.pelrabex.galaxy.casino.CasinoTableBlock;
import ru.pelrabex.galaxy.enigma.AcidGeyserBlock;
import ru.pelrabex.galaxy.enigma.CargoCapsuleBlock;
import ru.pelrabex.galaxy.enigma.CargoCapsuleBlockEntity;
import ru.pelrabex.galaxy.enigma.CargoLockerBlock;
import ru.pelrabex.galaxy.enigma.EnigmaPortalBlock;
import ru.pelrabex.galaxy.enigma.EnigmaShardBlock;
import ru.pelrabex.galaxy.enigma.StarterCrateBlock;
import ru.pelrabex.galaxy.item.PlutoniumBombItem;
import ru.pelrabex.galaxy.recycler.RecyclerBlock;
import ru.pelrabex.galaxy.recycler.RecyclerPartBlock;

/**
 * Static holder only: other code reads these fields by class name after register() has filled
 * them. There is no per-instance state and no way to register twice through an instance.
 */
public final class GalaxyBlocks {
    /**
     * Private so the class can never be instantiated; all access goes through the static members.
     */
    private GalaxyBlocks() {
    }

    /**
     * Each non-final field below is assigned exactly once, inside register(); reading one earlier
     * yields null. Block fields use class_2248 and item fields use class_1792, and the two are
     * paired only by name and registry path, not by any link in code.
     */
    public static class_2248 ANVIL;
    public static class_1792 ANVIL_ITEM;
    public static class_2248 EXCHANGE;
    public static class_1792 EXCHANGE_ITEM;
    public static class_2248 COLLIDER_RING;
    public static class_1792 COLLIDER_RING_ITEM;
    /**
     * SUPERCONDUCTOR has no item field. register() never creates a class_1792 for it, unlike
     * SUPERCONDUCTOR_RING just below.
     */
    public static class_2248 SUPERCONDUCTOR;
    public static class_2248 SUPERCONDUCTOR_RING;
    public static class_1792 SUPERCONDUCTOR_RING_ITEM;
    public static class_2248 PARTICLE_SOURCE;
    public static class_1792 PARTICLE_SOURCE_ITEM;
    public static class_2248 SYNTHESIS_CHAMBER;
    public static class_1792 SYNTHESIS_CHAMBER_ITEM;
    public static class_2248 COLLIDER_TERMINAL;
    public static class_1792 COLLIDER_TERMINAL_ITEM;
    public static class_2248 COLLIDER_GENERATOR;
    public static class_1792 COLLIDER_GENERATOR_ITEM;
    public static class_2248 RTG;
    public static class_1792 RTG_ITEM;
    /**
     * The item for URANIUM is declared further down as URANIUM_ITEM; field order here does not
     * match registration order and has no effect on it.
     */
    public static class_2248 URANIUM;
    public static class_2248 PLUTONIUM_BLOCK;
    public static class_2248 CHUNK_LOADER;
    public static class_2248 FLINT_BLOCK;
    public static class_1792 FLINT_BLOCK_ITEM;
    public static class_1792 PLUTONIUM_BLOCK_ITEM;
    public static class_1792 CHUNK_LOADER_ITEM;
    public static class_2248 BIOME_SHAPER;
    public static class_1792 BIOME_SHAPER_ITEM;
    public static class_2248 SPIKES;
    public static class_1792 SPIKES_ITEM;
    public static class_2248 URANIUM_FURNACE;
    public static class_1792 URANIUM_FURNACE_ITEM;
    public static class_2248 URANIUM_COLLECTOR;
    public static class_1792 URANIUM_COLLECTOR_ITEM;
    public static class_2248 URANIUM_TANK;
    public static class_1792 URANIUM_TANK_ITEM;
    public static class_2248 WARDROBE;
    public static class_1792 WARDROBE_ITEM;
    public static class_2248 CLOSET;
    public static class_1792 CLOSET_ITEM;
    /**
     * Keyed by CasinoTableBlock.id(game, currency). Being a LinkedHashMap, iteration follows
     * insertion order, which is the games-outer, currencies-inner order of the loop in register().
     * That order also decides the array handed to CasinoBlockEntity.register.
     */
    public static final Map<String, class_2248> CASINO_TABLES = new LinkedHashMap<>();
    /**
     * Same keys as CASINO_TABLES, filled in the same loop step, so both maps iterate in the same
     * order and a key present in one is present in the other.
     */
    public static final Map<String, class_1792> CASINO_TABLE_ITEMS = new LinkedHashMap<>();
    /**
     * No item is registered for CASINO_FILLER; only the block and its block entity registration
     * exist.
     */
    public static class_2248 CASINO_FILLER;
    public static class_1792 URANIUM_ITEM;
    public static class_2248 LEAD_PLATE;
    public static class_1792 LEAD_PLATE_ITEM;
    public static class_2248 COUNTER;
    public static class_1792 COUNTER_ITEM;
    public static class_2248 SYNTHESIZER;
    public static class_2248 BUILDER_BLOCK;
    public static class_1792 BUILDER_BLOCK_ITEM;
    public static class_1792 SYNTHESIZER_ITEM;
    public static class_2248 CHARGED_TNT;
    public static class_1792 CHARGED_TNT_ITEM;
    public static class_2248 PLUTONIUM_BOMB;
    public static class_1792 PLUTONIUM_BOMB_ITEM;
    public static class_2248 AMETHYST_LAMP;
    public static class_1792 AMETHYST_LAMP_ITEM;
    public static class_2248 NIOBIUM_ORE;
    public static class_2248 ENIGMA_SHARD;
    public static class_2248 ACID_GEYSER;
    public static class_1792 ENIGMA_SHARD_ITEM;
    public static class_1792 ACID_GEYSER_ITEM;
    public static class_1792 NIOBIUM_ORE_ITEM;
    public static class_2248 LIMESTONE;
    public static class_1792 LIMESTONE_ITEM;
    public static class_2248 SMOOTH_LIMESTONE;
    public static class_1792 SMOOTH_LIMESTONE_ITEM;
    public static class_2248 LIMESTONE_BRICKS;
    public static class_1792 LIMESTONE_BRICKS_ITEM;
    public static class_2248 LIMESTONE_COBBLE;
    public static class_1792 LIMESTONE_COBBLE_ITEM;
    public static class_2248 ENIGMA_PORTAL;
    public static class_2248 CARGO_CAPSULE;
    public static class_2248 RECYCLER;
    public static class_2248 RECYCLER_PART;
    public static class_2248 CARGO_LOCKER;
    public static class_2248 STARTER_CRATE;
    public static class_2248 LIMESTONE_COLUMN;
    public static class_1792 LIMESTONE_COLUMN_ITEM;
    public static class_2248 LIMESTONE_SLAB;
    public static class_2248 LIMESTONE_STAIRS;
    public static class_2248 SMOOTH_LIMESTONE_SLAB;
    public static class_2248 SMOOTH_LIMESTONE_STAIRS;
    public static class_2248 LIMESTONE_BRICKS_SLAB;
    public static class_2248 LIMESTONE_BRICKS_STAIRS;
    public static class_2248 LIMESTONE_COBBLE_SLAB;
    public static class_2248 LIMESTONE_COBBLE_STAIRS;
    public static class_1792 LIMESTONE_SLAB_ITEM;
    public static class_1792 LIMESTONE_STAIRS_ITEM;
    public static class_1792 SMOOTH_LIMESTONE_SLAB_ITEM;
    public static class_1792 SMOOTH_LIMESTONE_STAIRS_ITEM;
    public static class_1792 LIMESTONE_BRICKS_SLAB_ITEM;
    public static class_1792 LIMESTONE_BRICKS_STAIRS_ITEM;
    public static class_1792 LIMESTONE_COBBLE_SLAB_ITEM;
    public static class_1792 LIMESTONE_COBBLE_STAIRS_ITEM;
    public static class_2248 TROPICAL_VINE;
    /**
     * TROPICAL_VINE_PLANT gets a block only; no item field or item registration exists for it.
     */
    public static class_2248 TROPICAL_VINE_PLANT;
    public static class_1792 TROPICAL_VINE_ITEM;
    public static class_2248 FORGET_ME_NOT;
    public static class_1792 FORGET_ME_NOT_ITEM;
    public static class_2248 PANSY;
    public static class_1792 PANSY_ITEM;
    public static class_2248 FICUS;
    public static class_1792 FICUS_ITEM;
    public static class_2248 BLUE_MUSHROOM;
    public static class_1792 BLUE_MUSHROOM_ITEM;
    public static class_2248 TROPHY_ZOMBIE;
    public static class_2248 TROPHY_SKELETON;
    public static class_2248 TROPHY_CREEPER;
    public static class_2248 TROPHY_SPIDER;
    public static class_2248 LAMP;
    public static class_1792 LAMP_ITEM;
    public static class_2248 PROFESSION_WORKBENCH;
    public static class_1792 PROFESSION_WORKBENCH_ITEM;
    public static class_1792 TROPHY_ZOMBIE_ITEM;
    public static class_1792 TROPHY_SKELETON_ITEM;
    public static class_1792 TROPHY_CREEPER_ITEM;
    public static class_1792 TROPHY_SPIDER_ITEM;
    public static class_2248 TROPHY_DRACULA;
    public static class_1792 TROPHY_DRACULA_ITEM;
    public static class_2248 COFFIN;
    public static class_1792 COFFIN_ITEM;
    /**
     * Filled by halloweenPlanks(), one item per call, seven in all, in the order the calls appear
     * in register(). The plank blocks themselves are not kept in any field.
     */
    public static final List<class_1792> HALLOWEEN_PLANKS = new ArrayList<>();
    public static class_2248 BEAR_RUG;
    public static class_2248 ANTLER_TROPHY;
    public static class_2248 MAILBOX;
    public static class_1792 MAILBOX_ITEM;
    public static class_1792 BEAR_RUG_ITEM;
    public static class_1792 ANTLER_TROPHY_ITEM;
    public static class_2248 DWARF_PALM;
    public static class_1792 DWARF_PALM_ITEM;
    public static class_2248 BUSH;
    public static class_1792 BUSH_ITEM;
    public static class_2248 BIG_BUSH;
    public static class_1792 BIG_BUSH_ITEM;
    /**
     * TOMATO_BUSH has no item; register() creates only the block.
     */
    public static class_2248 TOMATO_BUSH;
    public static class_2248 JUMP_VINE;
    public static class_1792 JUMP_VINE_ITEM;
    public static class_2248 COCONUT_BLOCK;
    public static class_1792 COCONUT_BLOCK_ITEM;
    public static class_2248 SAND_SLAB;
    public static class_1792 SAND_SLAB_ITEM;
    public static class_2248 FORCE_FIELD_GENERATOR;
    public static class_1792 FORCE_FIELD_GENERATOR_ITEM;
    public static class_2248 FORCE_FIELD;
    public static class_2248 BARRIER;
    public static class_2248 COMPRESSOR;
    public static class_1792 COMPRESSOR_ITEM;
    public static class_2248 CRATE;
    public static class_1792 CRATE_ITEM;
    public static class_2248 MARBLE;
    public static class_1792 MARBLE_ITEM;
    public static class_2248 MARBLE_BRICKS;
    public static class_1792 MARBLE_BRICKS_ITEM;
    public static class_2248 POLISHED_MARBLE_BRICKS;
    public static class_1792 POLISHED_MARBLE_BRICKS_ITEM;
    public static class_2248 MARBLE_SLAB;
    public static class_1792 MARBLE_SLAB_ITEM;
    public static class_2248 MARBLE_STAIRS;
    public static class_1792 MARBLE_STAIRS_ITEM;
    public static class_2248 MARBLE_BRICKS_SLAB;
    public static class_1792 MARBLE_BRICKS_SLAB_ITEM;
    public static class_2248 MARBLE_BRICKS_STAIRS;
    public static class_1792 MARBLE_BRICKS_STAIRS_ITEM;
    public static class_2248 POLISHED_MARBLE_BRICKS_SLAB;
    public static class_1792 POLISHED_MARBLE_BRICKS_SLAB_ITEM;
    public static class_2248 POLISHED_MARBLE_BRICKS_STAIRS;
    public static class_1792 POLISHED_MARBLE_BRICKS_STAIRS_ITEM;
    public static class_2248 FILIGREE_STONE;
    public static class_1792 FILIGREE_STONE_ITEM;
    public static class_2248 HAZARD_BLOCK;
    public static class_1792 HAZARD_BLOCK_ITEM;
    public static class_2248 HAZARD_BLOCK_ORANGE;
    public static class_1792 HAZARD_BLOCK_ORANGE_ITEM;
    /**
     * Sixteen colour names whose array order fixes the registration order of the dyed stone and
     * matte glass families. Index 0, "white", is treated specially by the dyed brick loop, so
     * reordering the array changes which colour lacks brick variants.
     */
    public static final String[] DYES = {
            "white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray",
            "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"
    };
    /**
     * Filled by the dyed loop: for each colour after "white", three items (bricks, bricks slab,
     * bricks stairs), then for every colour one stone slab item. With 16 colours that is 15 × 3 +
     * 16 = 61 entries.
     */
    public static final List<class_1792> DYED_ITEMS = new ArrayList<>();
    /**
     * Blocks only, appended in pairs per colour: the glass block, then its pane. With 16 colours
     * that gives 32 entries, glass at even indexes and panes at odd ones.
     */
    public static final List<class_2248> MATTE_GLASS = new ArrayList<>();
    public static class_2248 GLOWSTONE_IN_GLASS;
    public static class_1792 GLOWSTONE_IN_GLASS_ITEM;
    public static class_2248 LIGHTCUBE;
    public static class_1792 LIGHTCUBE_ITEM;
    public static class_2248 BOOMBOX;
    public static class_1792 BOOMBOX_ITEM;
    public static class_2248 STONE_BEAM;
    public static class_1792 STONE_BEAM_ITEM;
    public static class_2248 STONE_BEAM_VERTICAL;
    public static class_1792 STONE_BEAM_VERTICAL_ITEM;
    public static class_2248 TILE;
    public static class_1792 TILE_ITEM;
    public static class_2248 TILE_DOUBLE;
    public static class_1792 TILE_DOUBLE_ITEM;
    public static class_2248 TILE_TRIPLE;
    public static class_1792 TILE_TRIPLE_ITEM;
    /**
     * TILE_QUAD is assigned a plain class_2248, not a TileBlock, which is why tilePixels() needs
     * an identity check for it.
     */
    public static class_2248 TILE_QUAD;
    public static class_1792 TILE_QUAD_ITEM;
    public static class_2248 BAMBOO_BUNDLE;
    public static class_1792 BAMBOO_BUNDLE_ITEM;
    public static class_2248 BAMBOO_BUNDLE_SLAB;
    public static class_1792 BAMBOO_BUNDLE_SLAB_ITEM;
    public static class_2248 BAMBOO_BUNDLE_STAIRS;
    public static class_1792 BAMBOO_BUNDLE_STAIRS_ITEM;
    public static class_2248 MARKET_STALL;
    public static class_1792 MARKET_STALL_ITEM;
    public static class_2248 CODE_LOCK;
    public static class_1792 CODE_LOCK_ITEM;
    public static class_2248 SAFE;
    public static class_1792 SAFE_ITEM;
    public static class_2248 STREET_LAMP;
    public static class_1792 STREET_LAMP_ITEM;
    public static class_2248 SLUICE_GATE;
    public static class_1792 SLUICE_GATE_ITEM;
    public static class_2248 DETECTOR;
    public static class_1792 DETECTOR_ITEM;
    public static class_2248 PROJECTOR;
    public static class_1792 PROJECTOR_ITEM;
    public static class_2248 PUMP;
    public static class_2248 WOODEN_BARREL;
    public static class_2248 IRON_BARREL;
    public static class_1792 WOODEN_BARREL_ITEM;
    public static class_1792 IRON_BARREL_ITEM;
    public static class_2248 BREWING_RACK;
    public static class_1792 BREWING_RACK_ITEM;
    public static class_1792 PUMP_ITEM;
    public static class_2248 PIPE;
    public static class_1792 PIPE_ITEM;
    public static class_2248 FLUID_DISTRIBUTOR;
    public static class_1792 FLUID_DISTRIBUTOR_ITEM;
    public static class_2248 LEAD_PIPE;
    public static class_2248 LEAD_PIPE_EXTRACTOR;
    public static class_2248 LEAD_PIPE_FILTER;
    public static class_1792 LEAD_PIPE_ITEM;
    public static class_1792 LEAD_PIPE_EXTRACTOR_ITEM;
    public static class_1792 LEAD_PIPE_FILTER_ITEM;
    public static class_2248 POWER_WIRE;
    public static class_1792 POWER_WIRE_ITEM;
    /**
     * ENERGY_BRIDGE and BUILDER_PLATFORM are registered as blocks only; no item is created for
     * either.
     */
    public static class_2248 ENERGY_BRIDGE;
    public static class_2248 BUILDER_PLATFORM;
    public static class_2248 PAWNSHOP;
    public static class_1792 PAWNSHOP_ITEM;

    /**
     * Looks up the table built for this game and currency by recomputing the same id the loop in
     * register() used as a key. Returns null before register() runs, or for any pair whose id was
     * never put into the map.
     */
    public static class_2248 casinoTable(CasinoGame game, CasinoCurrency currency) {
        return CASINO_TABLES.get(CasinoTableBlock.id(game, currency));
    }

    /**
     * Must run once before any field here is read. The body registers blocks and items in a fixed
     * sequence; moving a line can break a later line that reads a field assigned earlier, such as
     * stairs reading a base block or settings copied from COLLIDER_RING.
     */
    public static void register() {
        // EXCHANGE and PAWNSHOP bypass the registerBlock and registerBlockItem helpers and call
        // class_2378.method_10230 directly, with the block and item both under the same path
        // string.
        EXCHANGE = class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("galaxy-mod", "exchange"), new ExchangeBlock(class_4970.class_2251.method_9637().method_9629(4.0f, 6.0f).method_31710(class_3620.field_16023)));
        EXCHANGE_ITEM = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("galaxy-mod", "exchange"), new class_1747(EXCHANGE, new class_1792.class_1793()));
        PAWNSHOP = class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("galaxy-mod", "pawnshop"), new PawnShopBlock(class_4970.class_2251.method_9637().method_9629(4.0f, 6.0f).method_31710(class_3620.field_15977)));
        PAWNSHOP_ITEM = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("galaxy-mod", "pawnshop"), new class_1747(PAWNSHOP, new class_1792.class_1793()));

        // Built once and passed only to COLLIDER_RING; the other collider blocks start from
        // COLLIDER_RING through method_9630 instead of from this variable.
        class_4970.class_2251 machine = class_4970.class_2251.method_9637().method_9629(5f, 8f).method_31710(class_3620.field_16005)
                .method_9626(class_2498.field_11533).method_29292();
        COLLIDER_RING = registerBlock("collider_ring", new class_2248(machine));
        COLLIDER_RING_ITEM = registerBlockItem("collider_ring", COLLIDER_RING);
        // SUPERCONDUCTOR uses its own chain: a constant lambda (s -> 8) for method_9631, and
        // method_26236 and method_26245 each get a three-argument predicate that returns false for
        // every state, world and position.
        SUPERCONDUCTOR = registerBlock("superconductor", new SuperconductorBlock(class_4970.class_2251.method_9637()
                .method_9629(3f, 6f).method_31710(class_3620.field_16024).method_9626(class_2498.field_11537).method_29292().method_9631(s -> 8)
                .method_22488().method_51369().method_26236((s, w, p) -> false).method_26245((s, w, p) -> false)));
        SUPERCONDUCTOR_RING = registerBlock("superconductor_ring", new class_2248(class_4970.class_2251.method_9630(COLLIDER_RING)
                .method_31710(class_3620.field_16024).method_9631(s -> 6)));
        SUPERCONDUCTOR_RING_ITEM = registerBlockItem("superconductor_ring", SUPERCONDUCTOR_RING);
        PARTICLE_SOURCE = registerBlock("particle_source", new UraniumHolderBlock(class_4970.class_2251.method_9630(COLLIDER_RING).method_31710(class_3620.field_15997)));
        // The item path is "particle_source_block" while the block path is "particle_source";
        // anything looking the item up by id must use the longer path.
        PARTICLE_SOURCE_ITEM = registerBlockItem("particle_source_block", PARTICLE_SOURCE);
        SYNTHESIS_CHAMBER = registerBlock("synthesis_chamber", new UraniumHolderBlock(class_4970.class_2251.method_9630(COLLIDER_RING).method_31710(class_3620.field_15987)));
        SYNTHESIS_CHAMBER_ITEM = registerBlockItem("synthesis_chamber", SYNTHESIS_CHAMBER);
        COLLIDER_TERMINAL = registerBlock("collider_terminal", new ColliderTerminalBlock(class_4970.class_2251.method_9630(COLLIDER_RING).method_31710(class_3620.field_15984)));
        COLLIDER_TERMINAL_ITEM = registerBlockItem("collider_terminal", COLLIDER_TERMINAL);
        // After starting from COLLIDER_RING, this chain calls method_9629 again with 5f and 6f, so
        // the generator's values come from this call rather than the copied ones.
        COLLIDER_GENERATOR = registerBlock("collider_generator", new ColliderGeneratorBlock(class_4970.class_2251.method_9630(COLLIDER_RING).method_31710(class_3620.field_16010).method_9629(5f, 6f)));
        COLLIDER_GENERATOR_ITEM = registerBlockItem("collider_generator", COLLIDER_GENERATOR);

        // The lambda chooses a value per state: a state with RtgBlock.LIT true gives 6, and false
        // gives 0. Adding states to RtgBlock does not change this unless LIT is involved.
        RTG = registerBlock("rtg", new RtgBlock(class_4970.class_2251.method_9630(COLLIDER_RING)
                .method_31710(class_3620.field_16028)
                .method_9631(state -> state.method_11654(RtgBlock.LIT) ? 6 : 0)));
        RTG_ITEM = registerBlockItem("rtg", RTG);
        // Runs right after RTG and RTG_ITEM are assigned, so whatever RtgBlockEntity.register
        // reads from these fields is already set.
        RtgBlockEntity.register();

        // URANIUM_ITEM is registered under the same "uranium" path as the block, through the
        // default class_1747 factory.
        URANIUM = registerBlock("uranium", new UraniumBlock(class_4970.class_2251.method_9637().method_9629(2f, 4f).method_31710(class_3620.field_15999).method_9626(class_2498.field_11544).method_9631(s -> 7).method_9640().method_29292()));
        URANIUM_ITEM = registerBlockItem("uranium", URANIUM);
        PLUTONIUM_BLOCK = registerBlock("plutonium_block", new class_2248(class_4970.class_2251.method_9637().method_9629(5f, 6f).method_31710(class_3620.field_16028).method_9626(class_2498.field_11533).method_9631(s -> 9).method_29292()));
        PLUTONIUM_BLOCK_ITEM = registerBlockItem("plutonium_block", PLUTONIUM_BLOCK);
        // CHUNK_LOADER also passes class_3619.field_15972 to method_50012, the same value used by
        // many of the fixed-in-place blocks later in this method.
        CHUNK_LOADER = registerBlock("chunk_loader", new ChunkLoaderBlock(class_4970.class_2251.method_9637().method_9629(5f, 1200f).method_31710(class_3620.field_16014).method_9626(class_2498.field_22150).method_9631(s -> 7).method_50012(class_3619.field_15972).method_29292()));
        CHUNK_LOADER_ITEM = registerBlockItem("chunk_loader", CHUNK_LOADER);
        // Two non-zero values: 13 when BiomeShaperBlock.READY is true in the state, 4 otherwise.
        // So unlike the LIT lambdas, this block never yields 0.
        BIOME_SHAPER = registerBlock("biome_shaper", new BiomeShaperBlock(class_4970.class_2251.method_9637().method_9629(5f, 6f).method_31710(class_3620.field_16028).method_9626(class_2498.field_11533).method_9631(s -> s.method_11654(BiomeShaperBlock.READY) ? 13 : 4).method_29292()));
        BIOME_SHAPER_ITEM = registerBlockItem("biome_shaper", BIOME_SHAPER);
        SPIKES = registerBlock("spikes", new SpikesBlock(class_4970.class_2251.method_9637().method_9629(2f, 6f).method_31710(class_3620.field_16005).method_9626(class_2498.field_11533).method_9634().method_22488().method_29292()));
        SPIKES_ITEM = registerBlockItem("spikes", SPIKES);
        FLINT_BLOCK = registerBlock("flint_block", new class_2248(class_4970.class_2251.method_9637().method_9629(3f, 6f).method_31710(class_3620.field_16009).method_9626(class_2498.field_11544).method_29292()));
        FLINT_BLOCK_ITEM = registerBlockItem("flint_block", FLINT_BLOCK);
        // Same pattern as RTG with a different value: UraniumFurnaceBlock.LIT true gives 11, false
        // gives 0.
        URANIUM_FURNACE = registerBlock("uranium_furnace", new UraniumFurnaceBlock(class_4970.class_2251.method_9637().method_9629(5f, 12f).method_31710(class_3620.field_16005).method_9626(class_2498.field_11533).method_9631(s -> s.method_11654(UraniumFurnaceBlock.LIT) ? 11 : 0).method_29292()));
        URANIUM_FURNACE_ITEM = registerBlockItem("uranium_furnace", URANIUM_FURNACE);
        // Each of the three uranium block entity registrations follows its own block and item,
        // keeping the block fields set before the call.
        UraniumFurnaceBlockEntity.register();
        URANIUM_COLLECTOR = registerBlock("uranium_collector", new UraniumCollectorBlock(class_4970.class_2251.method_9637().method_9629(5f, 12f).method_31710(class_3620.field_16005).method_9626(class_2498.field_11533).method_29292()));
        URANIUM_COLLECTOR_ITEM = registerBlockItem("uranium_collector", URANIUM_COLLECTOR);
        UraniumCollectorBlockEntity.register();
        URANIUM_TANK = registerBlock("uranium_tank", new UraniumTankBlock(class_4970.class_2251.method_9637().method_9629(5f, 12f).method_31710(class_3620.field_16005).method_9626(class_2498.field_11533).method_29292()));
        URANIUM_TANK_ITEM = registerBlockItem("uranium_tank", URANIUM_TANK);
        UraniumTankBlockEntity.register();

        // WARDROBE and CLOSET pair their block with custom item classes (WardrobeBlockItem,
        // ClosetBlockItem), so they use method_10230 directly instead of registerBlockItem.
        WARDROBE = registerBlock("wardrobe", new WardrobeBlock(class_4970.class_2251.method_9637().method_9632(2.5f).method_31710(class_3620.field_15996).method_9626(class_2498.field_11547).method_22488()));
        WARDROBE_ITEM = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("galaxy-mod", "wardrobe"), new WardrobeBlockItem(WARDROBE, new class_1792.class_1793()));
        WardrobeBlockEntity.register();

        CLOSET = registerBlock("closet", new ClosetBlock(class_4970.class_2251.method_9637().method_9632(2.5f).method_31710(class_3620.field_15977).method_9626(class_2498.field_11547).method_22488()));
        CLOSET_ITEM = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("galaxy-mod", "closet"), new ClosetBlockItem(CLOSET, new class_1792.class_1793()));
        ClosetBlockEntity.register();

        // CASINO_FILLER calls method_42327 and passes class_3619.field_15972; the tables built in
        // the loop below use the same material and sound but no method_42327.
        CASINO_FILLER = registerBlock("casino_filler", new CasinoFillerBlock(class_4970.class_2251.method_9637().method_9632(2.5f).method_31710(class_3620.field_16012).method_9626(class_2498.field_11547).method_22488().method_42327().method_50012(class_3619.field_15972)));
        // Creates one table for every pair of CasinoGame and CasinoCurrency values. For example, 3
        // games and 2 currencies would give 6 tables and 6 items, in the order game0/cur0,
        // game0/cur1, game1/cur0 and so on.
        for (CasinoGame game : CasinoGame.values()) {
            for (CasinoCurrency currency : CasinoCurrency.values()) {
                // This one id is used three times: as the block path, as the key in both maps, and
                // as the item path. casinoTable() recomputes it the same way, so the method must
                // stay deterministic for lookups to match.
                String id = CasinoTableBlock.id(game, currency);
                // Each table gets a freshly built settings chain inside the loop rather than a
                // shared variable, so nothing set for one table can affect another.
                CasinoTableBlock table = new CasinoTableBlock(game, currency, class_4970.class_2251.method_9637().method_9632(2.5f).method_31710(class_3620.field_16012).method_9626(class_2498.field_11547).method_22488().method_50012(class_3619.field_15972));
                CASINO_TABLES.put(id, registerBlock(id, table));
                // The CasinoBlockItem wraps the local table object, and its registration result is
                // stored under the same key as the block.
                CASINO_TABLE_ITEMS.put(id, class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("galaxy-mod", id), new CasinoBlockItem(table, new class_1792.class_1793())));
            }
        }
        // Called after the loop so the array holds every table. toArray(class_2248[]::new) sizes
        // the array to the map, and the entries follow the map's insertion order.
        CasinoBlockEntity.register(CASINO_TABLES.values().toArray(class_2248[]::new));
        CasinoFillerBlockEntity.register();
        LEAD_PLATE = registerBlock("lead_plate", new class_2248(class_4970.class_2251.method_9637().method_9629(4f, 8f).method_31710(class_3620.field_15978).method_9626(class_2498.field_11533).method_29292()));
        LEAD_PLATE_ITEM = registerBlockItem("lead_plate", LEAD_PLATE);
        // COUNTER's chain sets no method_31710 value, unlike the neighbouring blocks, so it takes
        // whatever the chain starts with.
        COUNTER = registerBlock("counter", new CounterBlock(class_4970.class_2251.method_9637().method_9629(1.5f, 6f).method_9626(class_2498.field_11533)));
        COUNTER_ITEM = registerBlockItem("counter", COUNTER);
        PUMP = registerBlock("pump", new PumpBlock(class_4970.class_2251.method_9637().method_9629(4f, 6f).method_31710(class_3620.field_16005).method_9626(class_2498.field_11533).method_29292()));
        PUMP_ITEM = registerBlockItem("pump", PUMP);
        // Both barrels share BarrelBlock but differ in settings and in the two trailing arguments:
        // 512 and false for the wooden one, 2048 and true for the iron one.
        WOODEN_BARREL = registerBlock("wooden_barrel", new BarrelBlock(class_4970.class_2251.method_9637().method_9632(2.5f).method_31710(class_3620.field_15996).method_9626(class_2498.field_11547), 512, false));
        WOODEN_BARREL_ITEM = registerBlockItem("wooden_barrel", WOODEN_BARREL);
        IRON_BARREL = registerBlock("iron_barrel", new BarrelBlock(class_4970.class_2251.method_9637().method_9629(4f, 6f).method_31710(class_3620.field_16005).method_9626(class_2498.field_11533).method_29292(), 2048, true));
        IRON_BARREL_ITEM = registerBlockItem("iron_barrel", IRON_BARREL);
        // BrewingRackBlock.LIT true gives 9, false gives 0.
        BREWING_RACK = registerBlock("brewing_rack", new BrewingRackBlock(class_4970.class_2251.method_9637().method_9629(3f, 6f).method_31710(class_3620.field_16005).method_9626(class_2498.field_11533).method_29292().method_22488().method_9631(state -> state.method_11654(BrewingRackBlock.LIT) ? 9 : 0)));
        BREWING_RACK_ITEM = registerBlockItem("brewing_rack", BREWING_RACK);
        PIPE = registerBlock("pipe", new PipeBlock(class_4970.class_2251.method_9637().method_9629(2f, 6f).method_31710(class_3620.field_15978).method_9626(class_2498.field_11533).method_22488().method_29292()));
        PIPE_ITEM = registerBlockItem("pipe", PIPE);
        FLUID_DISTRIBUTOR = registerBlock("fluid_distributor", new FluidDistributorBlock(class_4970.class_2251.method_9637().method_9629(3f, 6f).method_31710(class_3620.field_16005).method_9626(class_2498.field_11533).method_29292()));
        FLUID_DISTRIBUTOR_ITEM = registerBlockItem("fluid_distributor", FLUID_DISTRIBUTOR);
        LEAD_PIPE = registerBlock("lead_pipe", new LeadPipeBlock(class_4970.class_2251.method_9637().method_9629(1.5f, 6f).method_31710(class_3620.field_15978).method_9626(class_2498.field_11533).method_22488().method_51369().method_29292()));
        LEAD_PIPE_ITEM = registerBlockItem("lead_pipe", LEAD_PIPE);
        LEAD_PIPE_EXTRACTOR = registerBlock("lead_pipe_extractor", new LeadPipeExtractorBlock(class_4970.class_2251.method_9637().method_9629(3f, 6f).method_31710(class_3620.field_15978).method_9626(class_2498.field_11533).method_29292()));
        LEAD_PIPE_EXTRACTOR_ITEM = registerBlockItem("lead_pipe_extractor", LEAD_PIPE_EXTRACTOR);
        // The two lead-pipe block entity registrations each sit after their own block and item,
        // keeping the block field set before the call.
        LeadPipeExtractorBlockEntity.register();
        LEAD_PIPE_FILTER = registerBlock("lead_pipe_filter", new LeadPipeFilterBlock(class_4970.class_2251.method_9637().method_9629(1.5f, 6f).method_31710(class_3620.field_15978).method_9626(class_2498.field_11533).method_22488().method_51369().method_29292()));
        LEAD_PIPE_FILTER_ITEM = registerBlockItem("lead_pipe_filter", LEAD_PIPE_FILTER);
        LeadPipeFilterBlockEntity.register();
        // PowerWireBlock.LIT true gives 7, false gives 0; the chain also passes 0.2f to
        // method_9632, the smallest single value in this method apart from the 0.1f used for
        // BEAR_RUG.
        POWER_WIRE = registerBlock("power_wire", new PowerWireBlock(class_4970.class_2251.method_9637().method_9632(0.2f).method_31710(class_3620.field_15984).method_9626(class_2498.field_11543).method_9634().method_22488().method_51369().method_9631(s -> s.method_11654(PowerWireBlock.LIT) ? 7 : 0)));
        POWER_WIRE_ITEM = registerBlockItem("power_wire", POWER_WIRE);
        // StreetLampBlock.LIT true gives 15, false gives 0. method_22488 comes first in this
        // chain, which changes nothing about the result order of the other calls.
        STREET_LAMP = registerBlock("street_lamp", new StreetLampBlock(class_4970.class_2251.method_9637().method_22488().method_9629(2f, 6f).method_31710(class_3620.field_16005).method_9626(class_2498.field_11533).method_9631(s -> s.method_11654(StreetLampBlock.LIT) ? 15 : 0).method_29292()));
        STREET_LAMP_ITEM = registerBlockItem("street_lamp", STREET_LAMP);
        SLUICE_GATE = registerBlock("sluice_gate", new SluiceGateBlock(class_4970.class_2251.method_9637().method_9629(3f, 6f).method_31710(class_3620.field_16023).method_9626(class_2498.field_11544).method_22488().method_29292()));
        SLUICE_GATE_ITEM = registerBlockItem("sluice_gate", SLUICE_GATE);
        DETECTOR = registerBlock("detector", new DetectorBlock(class_4970.class_2251.method_9637().method_9629(3f, 6f).method_31710(class_3620.field_16005).method_9626(class_2498.field_11533).method_29292()));
        DETECTOR_ITEM = registerBlockItem("detector", DETECTOR);
        PROJECTOR = registerBlock("projector", new ProjectorBlock(class_4970.class_2251.method_9637().method_9629(3f, 6f).method_31710(class_3620.field_16005).method_9626(class_2498.field_11533).method_22488().method_29292()));
        PROJECTOR_ITEM = registerBlockItem("projector", PROJECTOR);
        CODE_LOCK = registerBlock("code_lock", new CodeLockBlock(class_4970.class_2251.method_9637().method_9629(3f, 6f).method_31710(class_3620.field_16005).method_9626(class_2498.field_11533).method_22488().method_29292()));
        CODE_LOCK_ITEM = registerBlockItem("code_lock", CODE_LOCK);
        // MARKET_STALL pairs 2.5f with 3_600_000f in method_9629, a second value shared by many
        // fixed blocks later in this method.
        MARKET_STALL = registerBlock("market_stall", new MarketStallBlock(class_4970.class_2251.method_9637().method_9629(2.5f, 3_600_000f).method_31710(class_3620.field_15996).method_9626(class_2498.field_11547).method_22488()));
        MARKET_STALL_ITEM = registerBlockItem("market_stall", MARKET_STALL);
        CRATE = registerBlock("crate", new CrateBlock(class_4970.class_2251.method_9637().method_9629(1.5f, 3f).method_31710(class_3620.field_15996).method_9626(class_2498.field_11547)));
        CRATE_ITEM = registerBlockItem("crate", CRATE);
        SAFE = registerBlock("safe", new SafeBlock(class_4970.class_2251.method_9637().method_9629(6f, 12f).method_31710(class_3620.field_16005).method_9626(class_2498.field_11533).method_29292()));
        SAFE_ITEM = registerBlockItem("safe", SAFE);
        // Here the property is CompressorBlock.WORKING: true gives 7, false gives 0.
        COMPRESSOR = registerBlock("compressor", new CompressorBlock(class_4970.class_2251.method_9637().method_9629(4f, 6f).method_31710(class_3620.field_16005).method_9626(class_2498.field_11533).method_9631(state -> state.method_11654(CompressorBlock.WORKING) ? 7 : 0).method_22488().method_29292()));
        COMPRESSOR_ITEM = registerBlockItem("compressor", COMPRESSOR);
        // This batch runs only after all of its blocks (compressor, code lock, safe, market stall,
        // detector, projector, pump, both barrels, brewing rack, fluid distributor) are assigned
        // above. Moving a block's registration below this point would put its block entity
        // registration before the block exists.
        CompressorBlockEntity.register();
        CodeLockBlockEntity.register();
        SafeBlockEntity.register();
        MarketStallBlockEntity.register();
        DetectorBlockEntity.register();
        ProjectorBlockEntity.register();
        PumpBlockEntity.register();
        BarrelBlockEntity.register();
        BrewingRackBlockEntity.register();
        FluidDistributorBlockEntity.register();
        // A constant lambda: every state of SYNTHESIZER gives 4.
        SYNTHESIZER = registerBlock("synthesizer", new SynthesizerBlock(class_4970.class_2251.method_9637().method_9629(6f, 12f).method_31710(class_3620.field_16009).method_9626(class_2498.field_11533).method_9631(state -> 4).method_29292()));
        SYNTHESIZER_ITEM = registerBlockItem("synthesizer", SYNTHESIZER);

        BUILDER_BLOCK = registerBlock("builder_block", new BuilderBlock(class_4970.class_2251.method_9637().method_9629(3f, 6f).method_31710(class_3620.field_16023).method_29292()));
        BUILDER_BLOCK_ITEM = registerBlockItem("builder_block", BUILDER_BLOCK);
        // CHARGED_TNT's chain calls method_9618 and method_50013 and no method_9629, so it sets
        // neither value that method_9629 sets for most machines here.
        CHARGED_TNT = registerBlock("charged_tnt", new ChargedTntBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16001).method_9618().method_9626(class_2498.field_11535).method_50013()));
        CHARGED_TNT_ITEM = registerBlockItem("charged_tnt", CHARGED_TNT);
        PLUTONIUM_BOMB = registerBlock("plutonium_bomb", new PlutoniumBombBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16010).method_9618().method_9626(class_2498.field_11533).method_9631(state -> 5).method_50012(class_3619.field_15972)));
        // Uses the three-argument overload so the item is built by PlutoniumBombItem's
        // constructor. That constructor must accept (class_2248, class_1792.class_1793) to fit the
        // BiFunction.
        PLUTONIUM_BOMB_ITEM = registerBlockItem("plutonium_bomb", PLUTONIUM_BOMB, PlutoniumBombItem::new);

        // A constant 15 for every state, the same value the lamps and light blocks below use.
        AMETHYST_LAMP = registerBlock("amethyst_lamp", new class_2248(class_4970.class_2251.method_9637().method_9629(1.5f, 6f).method_31710(class_3620.field_16014).method_9626(class_2498.field_27197).method_9631(state -> 15).method_29292()));
        AMETHYST_LAMP_ITEM = registerBlockItem("amethyst_lamp", AMETHYST_LAMP);
        NIOBIUM_ORE = registerBlock("niobium_ore", new NiobiumCrystalBlock(class_4970.class_2251.method_9637().method_9629(4.5f, 6f).method_31710(class_3620.field_16024).method_9626(class_2498.field_27197).method_9631(state -> 10).method_22488().method_29292()));
        NIOBIUM_ORE_ITEM = registerBlockItem("niobium_ore", NIOBIUM_ORE);

        LIMESTONE = registerBlock("limestone", new class_2248(class_4970.class_2251.method_9637().method_9629(1.5f, 6f).method_31710(class_3620.field_15986).method_9626(class_2498.field_11544).method_29292()));
        LIMESTONE_ITEM = registerBlockItem("limestone", LIMESTONE);
        // One settings object shared by the remaining twelve limestone blocks: smooth, bricks,
        // cobble, column, and the four slabs and four stairs.
        class_4970.class_2251 limestoneLike = class_4970.class_2251.method_9637().method_9629(1.5f, 6f).method_31710(class_3620.field_15986).method_9626(class_2498.field_11544).method_29292();
        SMOOTH_LIMESTONE = registerBlock("smooth_limestone", new class_2248(limestoneLike));
        SMOOTH_LIMESTONE_ITEM = registerBlockItem("smooth_limestone", SMOOTH_LIMESTONE);
        LIMESTONE_BRICKS = registerBlock("limestone_bricks", new class_2248(limestoneLike));
        LIMESTONE_BRICKS_ITEM = registerBlockItem("limestone_bricks", LIMESTONE_BRICKS);
        LIMESTONE_COBBLE = registerBlock("limestone_cobble", new class_2248(limestoneLike));
        LIMESTONE_COBBLE_ITEM = registerBlockItem("limestone_cobble", LIMESTONE_COBBLE);
        // LIMESTONE_COLUMN uses class_2465 rather than the plain class_2248 used by the other full
        // limestone blocks.
        LIMESTONE_COLUMN = registerBlock("limestone_column", new class_2465(limestoneLike));
        LIMESTONE_COLUMN_ITEM = registerBlockItem("limestone_column", LIMESTONE_COLUMN);
        LIMESTONE_SLAB = registerBlock("limestone_slab", new class_2482(limestoneLike));
        LIMESTONE_SLAB_ITEM = registerBlockItem("limestone_slab", LIMESTONE_SLAB);
        LIMESTONE_STAIRS = registerBlock("limestone_stairs", new class_2510(LIMESTONE.method_9564(), limestoneLike));
        LIMESTONE_STAIRS_ITEM = registerBlockItem("limestone_stairs", LIMESTONE_STAIRS);
        SMOOTH_LIMESTONE_SLAB = registerBlock("smooth_limestone_slab", new class_2482(limestoneLike));
        SMOOTH_LIMESTONE_SLAB_ITEM = registerBlockItem("smooth_limestone_slab", SMOOTH_LIMESTONE_SLAB);
        // Each stairs line reads a different base: SMOOTH_LIMESTONE here, then LIMESTONE_BRICKS
        // and LIMESTONE_COBBLE below, all assigned earlier in this block.
        SMOOTH_LIMESTONE_STAIRS = registerBlock("smooth_limestone_stairs", new class_2510(SMOOTH_LIMESTONE.method_9564(), limestoneLike));
        SMOOTH_LIMESTONE_STAIRS_ITEM = registerBlockItem("smooth_limestone_stairs", SMOOTH_LIMESTONE_STAIRS);
        LIMESTONE_BRICKS_SLAB = registerBlock("limestone_bricks_slab", new class_2482(limestoneLike));
        LIMESTONE_BRICKS_SLAB_ITEM = registerBlockItem("limestone_bricks_slab", LIMESTONE_BRICKS_SLAB);
        LIMESTONE_BRICKS_STAIRS = registerBlock("limestone_bricks_stairs", new class_2510(LIMESTONE_BRICKS.method_9564(), limestoneLike));
        LIMESTONE_BRICKS_STAIRS_ITEM = registerBlockItem("limestone_bricks_stairs", LIMESTONE_BRICKS_STAIRS);
        LIMESTONE_COBBLE_SLAB = registerBlock("limestone_cobble_slab", new class_2482(limestoneLike));
        LIMESTONE_COBBLE_SLAB_ITEM = registerBlockItem("limestone_cobble_slab", LIMESTONE_COBBLE_SLAB);
        LIMESTONE_COBBLE_STAIRS = registerBlock("limestone_cobble_stairs", new class_2510(LIMESTONE_COBBLE.method_9564(), limestoneLike));
        LIMESTONE_COBBLE_STAIRS_ITEM = registerBlockItem("limestone_cobble_stairs", LIMESTONE_COBBLE_STAIRS);

        // Shared by all twelve marble blocks; values 1.8f and 6f in method_9629 differ from the
        // 1.5f used for limestone.
        class_4970.class_2251 marbleLike = class_4970.class_2251.method_9637().method_9629(1.8f, 6f).method_31710(class_3620.field_16025).method_9626(class_2498.field_27203).method_29292();
        MARBLE = registerBlock("marble", new class_2248(marbleLike));
        MARBLE_ITEM = registerBlockItem("marble", MARBLE);
        MARBLE_BRICKS = registerBlock("marble_bricks", new class_2248(marbleLike));
        MARBLE_BRICKS_ITEM = registerBlockItem("marble_bricks", MARBLE_BRICKS);
        POLISHED_MARBLE_BRICKS = registerBlock("polished_marble_bricks", new class_2248(marbleLike));
        POLISHED_MARBLE_BRICKS_ITEM = registerBlockItem("polished_marble_bricks", POLISHED_MARBLE_BRICKS);
        MARBLE_SLAB = registerBlock("marble_slab", new class_2482(marbleLike));
        MARBLE_SLAB_ITEM = registerBlockItem("marble_slab", MARBLE_SLAB);
        // Same ordering rule as the limestone stairs: MARBLE, MARBLE_BRICKS and
        // POLISHED_MARBLE_BRICKS must be assigned before their stairs read method_9564().
        MARBLE_STAIRS = registerBlock("marble_stairs", new class_2510(MARBLE.method_9564(), marbleLike));
        MARBLE_STAIRS_ITEM = registerBlockItem("marble_stairs", MARBLE_STAIRS);
        MARBLE_BRICKS_SLAB = registerBlock("marble_bricks_slab", new class_2482(marbleLike));
        MARBLE_BRICKS_SLAB_ITEM = registerBlockItem("marble_bricks_slab", MARBLE_BRICKS_SLAB);
        MARBLE_BRICKS_STAIRS = registerBlock("marble_bricks_stairs", new class_2510(MARBLE_BRICKS.method_9564(), marbleLike));
        MARBLE_BRICKS_STAIRS_ITEM = registerBlockItem("marble_bricks_stairs", MARBLE_BRICKS_STAIRS);
        POLISHED_MARBLE_BRICKS_SLAB = registerBlock("polished_marble_bricks_slab", new class_2482(marbleLike));
        POLISHED_MARBLE_BRICKS_SLAB_ITEM = registerBlockItem("polished_marble_bricks_slab", POLISHED_MARBLE_BRICKS_SLAB);
        POLISHED_MARBLE_BRICKS_STAIRS = registerBlock("polished_marble_bricks_stairs", new class_2510(POLISHED_MARBLE_BRICKS.method_9564(), marbleLike));
        POLISHED_MARBLE_BRICKS_STAIRS_ITEM = registerBlockItem("polished_marble_bricks_stairs", POLISHED_MARBLE_BRICKS_STAIRS);

        // Used directly by FILIGREE_STONE, then with an extra method_31710 call for each of the
        // two hazard blocks, which pick different class_3620 values.
        class_4970.class_2251 stoneLike = class_4970.class_2251.method_9637().method_9629(1.5f, 6f).method_31710(class_3620.field_16023).method_9626(class_2498.field_11544).method_29292();
        FILIGREE_STONE = registerBlock("filigree_stone", new class_2248(stoneLike));
        FILIGREE_STONE_ITEM = registerBlockItem("filigree_stone", FILIGREE_STONE);
        HAZARD_BLOCK = registerBlock("hazard_block", new class_2248(stoneLike.method_31710(class_3620.field_16014)));
        HAZARD_BLOCK_ITEM = registerBlockItem("hazard_block", HAZARD_BLOCK);
        HAZARD_BLOCK_ORANGE = registerBlock("hazard_block_orange", new class_2248(stoneLike.method_31710(class_3620.field_15987)));
        HAZARD_BLOCK_ORANGE_ITEM = registerBlockItem("hazard_block_orange", HAZARD_BLOCK_ORANGE);

        // A separate settings chain for the dyed family, with the same calls and values as
        // stoneLike above.
        class_4970.class_2251 dyedStone = class_4970.class_2251.method_9637().method_9629(1.5f, 6f).method_31710(class_3620.field_16023).method_9626(class_2498.field_11544).method_29292();
        // An index loop rather than a for-each because the index decides whether brick variants
        // are made. For DYES of length 16 this runs 16 times.
        for (int i = 0; i < DYES.length; i++) {
            String colour = DYES[i];
            // Skips index 0, so "white" gets no limestone_bricks_white, slab or stairs. For i = 1
            // ("orange") the paths are limestone_bricks_orange, limestone_bricks_orange_slab and
            // limestone_bricks_orange_stairs.
            if (i > 0) {
                String bricks = "limestone_bricks_" + colour;
                class_2248 block = registerBlock(bricks, new class_2248(dyedStone));
                DYED_ITEMS.add(registerBlockItem(bricks, block));
                class_2248 slab = registerBlock(bricks + "_slab", new class_2482(dyedStone));
                DYED_ITEMS.add(registerBlockItem(bricks + "_slab", slab));
                // The stairs reuse the bricks block created two lines up in the same pass, so the
                // three registrations must stay in this order.
                class_2248 stairs = registerBlock(bricks + "_stairs", new class_2510(block.method_9564(), dyedStone));
                DYED_ITEMS.add(registerBlockItem(bricks + "_stairs", stairs));
            }
            // Runs for every colour, white included. For "white" the path is stone_slab_white, and
            // this is the only dyed item that colour adds to DYED_ITEMS.
            String stoneSlab = "stone_slab_" + colour;
            class_2248 slab = registerBlock(stoneSlab, new class_2482(dyedStone));
            DYED_ITEMS.add(registerBlockItem(stoneSlab, slab));
        }

        // For each colour adds glass then pane to MATTE_GLASS. Their items are registered but
        // their return values are discarded, so no field or list keeps the matte glass items.
        for (String colour : DYES) {
            String id = "matte_glass_" + colour;
            class_2248 glass = registerBlock(id, new class_2248(class_4970.class_2251.method_9630(class_2246.field_10087)));
            MATTE_GLASS.add(glass);
            registerBlockItem(id, glass);
            String pane = id + "_pane";
            // The pane path is the glass path plus "_pane", e.g. matte_glass_cyan_pane, and uses
            // class_2389 instead of class_2248.
            class_2248 panes = registerBlock(pane, new class_2389(class_4970.class_2251.method_9630(class_2246.field_9991)));
            MATTE_GLASS.add(panes);
            registerBlockItem(pane, panes);
        }
        // GLOWSTONE_IN_GLASS and LIGHTCUBE both give 15 for every state; only GLOWSTONE_IN_GLASS
        // calls method_22488.
        GLOWSTONE_IN_GLASS = registerBlock("glowstone_in_glass", new class_2248(class_4970.class_2251.method_9637().method_9632(0.3f).method_31710(class_3620.field_15986).method_9626(class_2498.field_11537).method_9631(state -> 15).method_22488()));
        GLOWSTONE_IN_GLASS_ITEM = registerBlockItem("glowstone_in_glass", GLOWSTONE_IN_GLASS);
        LIGHTCUBE = registerBlock("lightcube", new class_2248(class_4970.class_2251.method_9637().method_9632(0.3f).method_31710(class_3620.field_16010).method_9626(class_2498.field_11537).method_9631(state -> 15)));
        LIGHTCUBE_ITEM = registerBlockItem("lightcube", LIGHTCUBE);
        BOOMBOX = registerBlock("boombox", new BoomboxBlock(class_4970.class_2251.method_9637().method_9632(1.5f).method_31710(class_3620.field_16009).method_9626(class_2498.field_11547).method_22488()));
        // BOOMBOX needs its own BoomboxItem and passes method_7889(1) on the item settings, so it
        // uses method_10230 directly, followed by BoomboxBlockEntity.register().
        BOOMBOX_ITEM = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("galaxy-mod", "boombox"), new BoomboxItem(BOOMBOX, new class_1792.class_1793().method_7889(1)));
        BoomboxBlockEntity.register();
        // Shared by both beams, which differ only in class: HorizontalBeamBlock for stone_beam and
        // StoneBeamBlock for stone_beam_vertical.
        class_4970.class_2251 beamLike = class_4970.class_2251.method_9637().method_9629(1.5f, 6f).method_31710(class_3620.field_16023).method_9626(class_2498.field_11544).method_22488().method_29292();
        STONE_BEAM = registerBlock("stone_beam", new HorizontalBeamBlock(beamLike));
        STONE_BEAM_ITEM = registerBlockItem("stone_beam", STONE_BEAM);
        STONE_BEAM_VERTICAL = registerBlock("stone_beam_vertical", new StoneBeamBlock(beamLike));
        STONE_BEAM_VERTICAL_ITEM = registerBlockItem("stone_beam_vertical", STONE_BEAM_VERTICAL);

        // Tiles in quarter-block steps of 4, 8, 12 and 16 pixels
        class_4970.class_2251 tileLike = class_4970.class_2251.method_9637().method_9629(1.2f, 6f).method_31710(class_3620.field_16023).method_9626(class_2498.field_11544).method_22488().method_29292();
        // The pixel count passed to TileBlock must match the one passed to registerTileItem on the
        // next line; here both are 4.
        TILE = registerBlock("tile", new TileBlock(tileLike, 4));
        TILE_ITEM = registerTileItem("tile", TILE, 4);
        // Steps of 4: tile_double uses 8 and tile_triple uses 12 on both the block and the item
        // line.
        TILE_DOUBLE = registerBlock("tile_double", new TileBlock(tileLike, 8));
        TILE_DOUBLE_ITEM = registerTileItem("tile_double", TILE_DOUBLE, 8);
        TILE_TRIPLE = registerBlock("tile_triple", new TileBlock(tileLike, 12));
        TILE_TRIPLE_ITEM = registerTileItem("tile_triple", TILE_TRIPLE, 12);
        // The full tile is a plain class_2248 with its own chain that omits method_22488, unlike
        // tileLike. Because it is not a TileBlock, tilePixels() returns 16 for it through the
        // identity test rather than through pixels().
        TILE_QUAD = registerBlock("tile_quad", new class_2248(class_4970.class_2251.method_9637().method_9629(1.2f, 6f).method_31710(class_3620.field_16023).method_9626(class_2498.field_11544).method_29292()));
        // The item still carries 16 pixels, keeping the item side in step with what tilePixels()
        // and tileOfPixels() return for TILE_QUAD.
        TILE_QUAD_ITEM = registerTileItem("tile_quad", TILE_QUAD, 16);

        BAMBOO_BUNDLE = registerBlock("bamboo_bundle", new class_2248(class_4970.class_2251.method_9637().method_9629(1f, 1f).method_31710(class_3620.field_15999).method_9626(class_2498.field_40314).method_50013()));
        BAMBOO_BUNDLE_ITEM = registerBlockItem("bamboo_bundle", BAMBOO_BUNDLE);
        class_4970.class_2251 bambooLike = class_4970.class_2251.method_9637().method_9629(1f, 1f).method_31710(class_3620.field_15999).method_9626(class_2498.field_40314).method_50013();
        BAMBOO_BUNDLE_SLAB = registerBlock("bamboo_bundle_slab", new class_2482(bambooLike));
        BAMBOO_BUNDLE_SLAB_ITEM = registerBlockItem("bamboo_bundle_slab", BAMBOO_BUNDLE_SLAB);
        // The stairs read BAMBOO_BUNDLE.method_9564(), so BAMBOO_BUNDLE must stay assigned above
        // this line.
        BAMBOO_BUNDLE_STAIRS = registerBlock("bamboo_bundle_stairs", new class_2510(BAMBOO_BUNDLE.method_9564(), bambooLike));
        BAMBOO_BUNDLE_STAIRS_ITEM = registerBlockItem("bamboo_bundle_stairs", BAMBOO_BUNDLE_STAIRS);

        // Fabric fuel burn times in ticks scale with the amount of material: 200 for the full
        // bundle, half of that (100) for the slab, and 300 for the stairs.
        FuelRegistry.INSTANCE.add(BAMBOO_BUNDLE_ITEM, 200);
        FuelRegistry.INSTANCE.add(BAMBOO_BUNDLE_SLAB_ITEM, 100);
        FuelRegistry.INSTANCE.add(BAMBOO_BUNDLE_STAIRS_ITEM, 300);
        // Each of the three bamboo blocks gets burn 5 and spread 20 in Fabric's flammable
        // registry, the same pair halloweenPlanks() uses for the plank blocks.
        for (class_2248 burnable : new class_2248[]{BAMBOO_BUNDLE, BAMBOO_BUNDLE_SLAB, BAMBOO_BUNDLE_STAIRS}) {
            FlammableBlockRegistry.getDefaultInstance().add(burnable, 5, 20);
        }
        TROPICAL_VINE = registerBlock("tropical_vine", new TropicalVineBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16004).method_9634().method_9640().method_9618().method_9626(class_2498.field_22140).method_49229(class_4970.class_2250.field_10657).method_50012(class_3619.field_15971)));
        TROPICAL_VINE_ITEM = registerBlockItem("tropical_vine", TROPICAL_VINE);
        TROPICAL_VINE_PLANT = registerBlock("tropical_vine_plant", new TropicalVinePlantBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16004).method_9634().method_9618().method_9626(class_2498.field_22140).method_49229(class_4970.class_2250.field_10657).method_50012(class_3619.field_15971)));
        // One settings object shared by five GalaxyFlowerBlock instances. The boolean argument is
        // false only for FORGET_ME_NOT and true for PANSY, FICUS, DWARF_PALM and BLUE_MUSHROOM.
        class_4970.class_2251 flower = class_4970.class_2251.method_9637().method_31710(class_3620.field_16004).method_9634().method_9618().method_9626(class_2498.field_11535).method_49229(class_4970.class_2250.field_10657).method_50012(class_3619.field_15971);
        FORGET_ME_NOT = registerBlock("forget_me_not", new GalaxyFlowerBlock(flower, false));
        FORGET_ME_NOT_ITEM = registerBlockItem("forget_me_not", FORGET_ME_NOT);

        PANSY = registerBlock("pansy", new GalaxyFlowerBlock(flower, true));
        PANSY_ITEM = registerBlockItem("pansy", PANSY);
        FICUS = registerBlock("ficus", new GalaxyFlowerBlock(flower, true));
        FICUS_ITEM = registerBlockItem("ficus", FICUS);
        DWARF_PALM = registerBlock("dwarf_palm", new GalaxyFlowerBlock(flower, true));
        DWARF_PALM_ITEM = registerBlockItem("dwarf_palm", DWARF_PALM);
        BLUE_MUSHROOM = registerBlock("blue_mushroom", new GalaxyFlowerBlock(flower, true));
        BLUE_MUSHROOM_ITEM = registerBlockItem("blue_mushroom", BLUE_MUSHROOM);

        // Shared by all five trophy heads; they differ only in registry path.
        class_4970.class_2251 trophy = class_4970.class_2251.method_9637().method_31710(class_3620.field_16004).method_9632(1f).method_9626(class_2498.field_11543).method_50012(class_3619.field_15971);
        TROPHY_ZOMBIE = registerBlock("trophy_zombie", new TrophyHeadBlock(trophy));
        TROPHY_ZOMBIE_ITEM = registerBlockItem("trophy_zombie", TROPHY_ZOMBIE);
        TROPHY_SKELETON = registerBlock("trophy_skeleton", new TrophyHeadBlock(trophy));
        TROPHY_SKELETON_ITEM = registerBlockItem("trophy_skeleton", TROPHY_SKELETON);
        TROPHY_CREEPER = registerBlock("trophy_creeper", new TrophyHeadBlock(trophy));
        TROPHY_CREEPER_ITEM = registerBlockItem("trophy_creeper", TROPHY_CREEPER);
        TROPHY_SPIDER = registerBlock("trophy_spider", new TrophyHeadBlock(trophy));
        TROPHY_SPIDER_ITEM = registerBlockItem("trophy_spider", TROPHY_SPIDER);
        TROPHY_DRACULA = registerBlock("trophy_dracula", new TrophyHeadBlock(trophy));
        // TROPHY_DRACULA's item passes class_1814.field_8904 to method_7894 on its item settings,
        // so it cannot use registerBlockItem, which always uses fresh default settings.
        TROPHY_DRACULA_ITEM = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("galaxy-mod", "trophy_dracula"), new class_1747(TROPHY_DRACULA, new class_1792.class_1793().method_7894(class_1814.field_8904)));

        COFFIN = registerBlock("coffin", new CoffinBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16009).method_9629(2f, 3f).method_9626(class_2498.field_11547).method_22488().method_50012(class_3619.field_15971)));
        // COFFIN's item is built with method_7889(1) on its settings, the same call BOOMBOX_ITEM
        // uses, and is registered directly for that reason.
        COFFIN_ITEM = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("galaxy-mod", "coffin"), new class_1747(COFFIN, new class_1792.class_1793().method_7889(1)));

        // The path string is written twice per line, once for the block and once for the item
        // inside halloweenPlanks(); both must be the same text or the block and item paths would
        // differ.
        halloweenPlanks(registerBlock("halloween_planks_pumpkin", new class_2248(class_4970.class_2251.method_9630(class_2246.field_10075))), "halloween_planks_pumpkin");
        halloweenPlanks(registerBlock("halloween_planks_bat", new class_2248(class_4970.class_2251.method_9630(class_2246.field_10075))), "halloween_planks_bat");
        halloweenPlanks(registerBlock("halloween_planks_ghost", new class_2248(class_4970.class_2251.method_9630(class_2246.field_10075))), "halloween_planks_ghost");
        halloweenPlanks(registerBlock("halloween_planks_skull", new class_2248(class_4970.class_2251.method_9630(class_2246.field_10075))), "halloween_planks_skull");
        halloweenPlanks(registerBlock("halloween_planks_vampire", new class_2248(class_4970.class_2251.method_9630(class_2246.field_10075))), "halloween_planks_vampire");
        halloweenPlanks(registerBlock("halloween_planks_witch", new class_2248(class_4970.class_2251.method_9630(class_2246.field_10075))), "halloween_planks_witch");
        halloweenPlanks(registerBlock("halloween_planks_web", new class_2248(class_4970.class_2251.method_9630(class_2246.field_10075))), "halloween_planks_web");

        // MAILBOX passes -1f and 3_600_000f to method_9629, the pair also used by BARRIER,
        // ENERGY_BRIDGE, FORCE_FIELD and the enigma and recycler blocks below.
        MAILBOX = registerBlock("mailbox", new MailboxBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16012).method_9629(-1f, 3_600_000f).method_9626(class_2498.field_11533).method_22488().method_50012(class_3619.field_15972)));
        MAILBOX_ITEM = registerBlockItem("mailbox", MAILBOX);

        // BEAR_RUG is a class_2577 with 0.1f in method_9632; it has no custom block class of its
        // own.
        BEAR_RUG = registerBlock("bear_rug", new class_2577(class_4970.class_2251.method_9637().method_31710(class_3620.field_15977).method_9632(0.1f).method_9626(class_2498.field_11543)));
        BEAR_RUG_ITEM = registerBlockItem("bear_rug", BEAR_RUG);
        ANTLER_TROPHY = registerBlock("antler_trophy", new WallTrophyBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_15977).method_9632(0.5f).method_9626(class_2498.field_11547).method_22488().method_50012(class_3619.field_15971)));
        ANTLER_TROPHY_ITEM = registerBlockItem("antler_trophy", ANTLER_TROPHY);

        // LAMP and every neon lamp tube built in the loop below use the same settings calls and
        // values, each created fresh.
        LAMP = registerBlock("lamp", new LampBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16022).method_9634().method_9632(0.3f).method_9626(class_2498.field_11537).method_9631(state -> 15)));
        LAMP_ITEM = registerBlockItem("lamp", LAMP);
        // For each Neon.Colour value this adds one block to Neon.BLOCKS, one lamp to Neon.LAMPS,
        // and two items to Neon.ITEMS, neon block item then lamp item. So with N colours,
        // Neon.ITEMS holds 2N entries in alternating order.
        for (Neon.Colour colour : Neon.Colour.values()) {
            String block = "neon_" + colour.id();
            // The class_3620 value for each neon block comes from class_1767.method_7793 called
            // with colour.id() and class_1767.field_7952, then method_7794() on the result; the
            // lamp tubes use the fixed class_3620.field_16022 instead.
            class_2248 neon = registerBlock(block, new class_2248(class_4970.class_2251.method_9637()
                    .method_31710(class_1767.method_7793(colour.id(), class_1767.field_7952).method_7794())
                    .method_9632(0.3f).method_9626(class_2498.field_11537).method_9631(state -> 15)));
            Neon.BLOCKS.add(neon);
            Neon.ITEMS.add(registerBlockItem(block, neon));
            // Paths follow "neon_lamp_" plus the colour id, next to "neon_" plus the same id for
            // the block, so each colour id must be unique to avoid two registrations under one
            // path.
            String tube = "neon_lamp_" + colour.id();
            class_2248 lamp = registerBlock(tube, new LampBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16022).method_9634().method_9632(0.3f).method_9626(class_2498.field_11537).method_9631(state -> 15)));
            Neon.LAMPS.add(lamp);
            Neon.ITEMS.add(registerBlockItem(tube, lamp));
        }
        // PROFESSION_WORKBENCH uses method_9632(2.5f) and class_3620.field_16005, with no
        // method_29292 call.
        PROFESSION_WORKBENCH = registerBlock("profession_workbench", new ProfessionWorkbenchBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16005).method_9632(2.5f).method_9626(class_2498.field_11547)));
        PROFESSION_WORKBENCH_ITEM = registerBlockItem("profession_workbench", PROFESSION_WORKBENCH);

        // BUSH and BIG_BUSH differ in class and in the class_3620 value only.
        BUSH = registerBlock("bush", new BushBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16004).method_9634().method_9618().method_9626(class_2498.field_11535).method_49229(class_4970.class_2250.field_10657).method_50012(class_3619.field_15971)));
        BUSH_ITEM = registerBlockItem("bush", BUSH);
        BIG_BUSH = registerBlock("big_bush", new BigBushBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_15999).method_9634().method_9618().method_9626(class_2498.field_11535).method_49229(class_4970.class_2250.field_10657).method_50012(class_3619.field_15971)));
        BIG_BUSH_ITEM = registerBlockItem("big_bush", BIG_BUSH);
        // TOMATO_BUSH gets a block with no item, and uses class_2498.field_17580 instead of the
        // field_11535 used by the other bushes.
        TOMATO_BUSH = registerBlock("tomato_bush", new TomatoBushBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16004).method_9634().method_9618().method_9640().method_9626(class_2498.field_17580).method_50012(class_3619.field_15971)));

        JUMP_VINE = registerBlock("jump_vine", new JumpVineBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16001).method_9634().method_9632(0.4f).method_9626(class_2498.field_23083).method_9631(s -> 4).method_50012(class_3619.field_15971)));
        JUMP_VINE_ITEM = registerBlockItem("jump_vine", JUMP_VINE);
        // The block path is "coconut" while the item path is "coconut_block"; an id lookup for the
        // item must use the latter.
        COCONUT_BLOCK = registerBlock("coconut", new CoconutBlock(class_4970.class_2251.method_9637().method_9632(0.4f).method_9640().method_31710(class_3620.field_15977).method_9626(class_2498.field_11547).method_22488()));
        COCONUT_BLOCK_ITEM = registerBlockItem("coconut_block", COCONUT_BLOCK);
        // SAND_SLAB is the only slab here with its own inline chain rather than a shared settings
        // variable.
        SAND_SLAB = registerBlock("sand_slab", new class_2482(class_4970.class_2251.method_9637().method_31710(class_3620.field_15986).method_9632(0.5f).method_9626(class_2498.field_11526)));
        SAND_SLAB_ITEM = registerBlockItem("sand_slab", SAND_SLAB);

        // The lambda is inverted compared with the LIT blocks: ForceFieldGeneratorBlock.JAMMED
        // true gives 0, false gives 7. The item uses ForceFieldGeneratorItem, so it is registered
        // directly.
        FORCE_FIELD_GENERATOR = registerBlock("force_field_generator", new ForceFieldGeneratorBlock(class_4970.class_2251.method_9637().method_9629(5f, 3_600_000f).method_31710(class_3620.field_16024).method_9626(class_2498.field_11533).method_9631(state -> state.method_11654(ForceFieldGeneratorBlock.JAMMED) ? 0 : 7).method_50012(class_3619.field_15972).method_29292()));
        FORCE_FIELD_GENERATOR_ITEM = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("galaxy-mod", "force_field_generator"), new ForceFieldGeneratorItem(FORCE_FIELD_GENERATOR, new class_1792.class_1793()));
        // ANVIL and ANVIL_ITEM are declared first among the fields but registered here, late in
        // register().
        ANVIL = registerBlock("anvil", new GalaxyAnvilBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16005).method_29292().method_9629(5f, 6f).method_9626(class_2498.field_11531).method_50012(class_3619.field_15972)));
        ANVIL_ITEM = registerBlockItem("anvil", ANVIL);
        // BARRIER and ENERGY_BRIDGE share the -1f and 3_600_000f pair, method_42327 and
        // method_22488, but give 14 and 6 from their constant lambdas; neither gets an item.
        BARRIER = registerBlock("barrier", new BarrierBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16014).method_9634().method_9629(-1f, 3_600_000f).method_42327().method_9631(state -> 14).method_22488().method_9626(class_2498.field_11537).method_50012(class_3619.field_15972)));
        ENERGY_BRIDGE = registerBlock("energy_bridge", new EnergyBridgeBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16024).method_9629(-1f, 3_600_000f).method_42327().method_9631(state -> 6).method_22488().method_9626(class_2498.field_11537).method_50012(class_3619.field_15972)));

        // BUILDER_PLATFORM's chain passes four predicates that return false for every input:
        // method_26235 takes four arguments, and method_26236, method_26243 and method_26245 take
        // three.
        BUILDER_PLATFORM = registerBlock("builder_platform", new PlatformBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_15996).method_9629(0.5f, 1f).method_42327().method_22488().method_26235((s, w, p, t) -> false).method_26236((s, w, p) -> false).method_26243((s, w, p) -> false).method_26245((s, w, p) -> false).method_9626(class_2498.field_16498).method_50012(class_3619.field_15971)));

        // FORCE_FIELD gives 11 for every state and has no item.
        FORCE_FIELD = registerBlock("force_field", new ForceFieldBlock(class_4970.class_2251.method_9637().method_9629(-1f, 3_600_000f).method_31710(class_3620.field_16024).method_9631(state -> 11).method_9634().method_22488().method_42327().method_50012(class_3619.field_15972)));

        // The next six blocks (enigma portal, cargo capsule, cargo locker, recycler, recycler
        // part, starter crate) share the -1f and 3_600_000f pair plus method_42327 and
        // method_50012(class_3619.field_15972), and none of them gets an item.
        ENIGMA_PORTAL = registerBlock("enigma_portal", new EnigmaPortalBlock(class_4970.class_2251.method_9637().method_9629(-1f, 3_600_000f).method_31710(class_3620.field_16001).method_9631(state -> 11).method_9634().method_22488().method_42327().method_9626(class_2498.field_27197).method_50012(class_3619.field_15972)));
        CARGO_CAPSULE = registerBlock("cargo_capsule", new CargoCapsuleBlock(class_4970.class_2251.method_9637().method_9629(-1f, 3_600_000f).method_31710(class_3620.field_16005).method_9626(class_2498.field_11533).method_42327().method_50012(class_3619.field_15972)));
        CARGO_LOCKER = registerBlock("cargo_locker", new CargoLockerBlock(class_4970.class_2251.method_9637().method_9629(-1f, 3_600_000f).method_31710(class_3620.field_16005).method_9626(class_2498.field_11533).method_42327().method_50012(class_3619.field_15972)));
        RECYCLER = registerBlock("recycler", new RecyclerBlock(class_4970.class_2251.method_9637().method_9629(-1f, 3_600_000f).method_31710(class_3620.field_16005).method_9626(class_2498.field_11533).method_22488().method_9631(state -> 6).method_42327().method_50012(class_3619.field_15972)));
        RECYCLER_PART = registerBlock("recycler_part", new RecyclerPartBlock(class_4970.class_2251.method_9637().method_9629(-1f, 3_600_000f).method_31710(class_3620.field_16005).method_9626(class_2498.field_11533).method_22488().method_42327().method_50012(class_3619.field_15972)));
        STARTER_CRATE = registerBlock("starter_crate", new StarterCrateBlock(class_4970.class_2251.method_9637().method_9629(-1f, 3_600_000f).method_31710(class_3620.field_15996).method_9626(class_2498.field_11547).method_42327().method_50012(class_3619.field_15972)));

        // ENIGMA_SHARD passes class_3619.field_15971 to method_50012, unlike the field_15972 used
        // by the enigma blocks above it.
        ENIGMA_SHARD = registerBlock("enigma_shard", new EnigmaShardBlock(class_4970.class_2251.method_9637().method_31710(class_3620.field_16024).method_9634().method_9618().method_22488().method_9631(state -> 6).method_49229(class_4970.class_2250.field_10657).method_9626(class_2498.field_27199).method_42327().method_50012(class_3619.field_15971)));
        ACID_GEYSER = registerBlock("acid_geyser", new AcidGeyserBlock(class_4970.class_2251.method_9637().method_9629(2f, 6f).method_31710(class_3620.field_15979).method_9640().method_9626(class_2498.field_11544).method_42327()));
        // Both items are registered only after both blocks, so ENIGMA_SHARD and ACID_GEYSER are
        // already assigned when registerBlockItem reads them.
        ENIGMA_SHARD_ITEM = registerBlockItem("enigma_shard", ENIGMA_SHARD);
        ACID_GEYSER_ITEM = registerBlockItem("acid_geyser", ACID_GEYSER);

        CargoCapsuleBlockEntity.register();
    }

    /**
     * Registers the item for an already registered plank block under the same path, appends it to
     * HALLOWEEN_PLANKS, and marks the block with burn 5 and spread 20 in Fabric's flammable
     * registry.
     */
    private static void halloweenPlanks(class_2248 planks, String path) {
        HALLOWEEN_PLANKS.add(registerBlockItem(path, planks));
        FlammableBlockRegistry.getDefaultInstance().add(planks, 5, 20);
    }

    /**
     * Every block path passes through here with the fixed "galaxy-mod" namespace, so "limestone"
     * becomes galaxy-mod:limestone. It returns what class_2378.method_10230 returns, and callers
     * store that value.
     */
    private static class_2248 registerBlock(String path, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("galaxy-mod", path), block);
    }

    /**
     * Default item path: uses the class_1747 constructor as the factory, so most blocks get a
     * plain class_1747 with fresh default class_1792.class_1793 settings.
     */
    private static class_1792 registerBlockItem(String path, class_2248 block) {
        return registerBlockItem(path, block, class_1747::new);
    }

    /**
     * Builds the item by applying the factory to the block and a new settings object, then
     * registers it under "galaxy-mod" and the given path. The path need not match the block's
     * path, as particle_source_block and coconut_block show.
     */
    private static class_1792 registerBlockItem(String path, class_2248 block, BiFunction<class_2248, class_1792.class_1793, class_1792> factory) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("galaxy-mod", path), factory.apply(block, new class_1792.class_1793()));
    }

    /**
     * Like registerBlockItem, but builds a TileItem that also carries the pixel count, which
     * callers keep equal to the value given to the matching TileBlock.
     */
    private static class_1792 registerTileItem(String path, class_2248 block, int pixels) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("galaxy-mod", path), new TileItem(block, new class_1792.class_1793(), pixels));
    }

    /**
     * Pixel size of a tile block; the full quad tile counts as 16, any other block as 0.
     */
    public static int tilePixels(class_2248 block) {
        // Any TileBlock answers from its own pixels() method; with the values used above those are
        // 4, 8 and 12.
        if (block instanceof TileBlock tile) {
            return tile.pixels();
        }
        // TILE_QUAD is matched by identity because it is not a TileBlock. Any other block, such as
        // LIMESTONE, gives 0, which callers can read as "not a tile".
        return block == TILE_QUAD ? 16 : 0;
    }

    /**
     * Inverse of tilePixels() for the four tile sizes: 8 gives TILE_DOUBLE, and 16 gives
     * TILE_QUAD.
     */
    public static class_2248 tileOfPixels(int pixels) {
        return switch (pixels) {
            case 4 -> TILE;
            case 8 -> TILE_DOUBLE;
            case 12 -> TILE_TRIPLE;
            case 16 -> TILE_QUAD;
            // Any count other than 4, 8, 12 or 16, including 0 or 6, returns null, so callers must
            // check the result before using it.
            default -> null;
        };
    }
}
