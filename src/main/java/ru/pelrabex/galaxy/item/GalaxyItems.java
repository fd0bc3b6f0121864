/*
 * Creates and registers every item of the mod in one startup pass, then builds the mod's single
 * creative tab from them. register() fills the public static fields, the WINGS list and the
 * XP_POTIONS and HATS maps. Each item goes through the private register(path, item) helper, which
 * puts the path under the galaxy-mod namespace and throws if the item registry already holds that
 * id; registerModule and hat also record modules and hats in their lookup maps. Some items wrap
 * objects set elsewhere (blocks and the uranium item from GalaxyBlocks, the oil fluid from
 * GalaxyFluids), so those must exist before register() runs. Until register() has run once, every
 * field and the lookups biocardFor, hat, xpPotion and moduleItem return null; a second run fails
 * on its first duplicate id.
 */
package ru.pelrabex.galaxy.item;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1738;
import net.minecraft.class_1743;
import net.minecraft.class_1747;
import net.minecraft.class_1755;
import net.minecraft.class_1761;
import net.minecraft.class_1766;
import net.minecraft.class_1792;
import net.minecraft.class_1798;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1810;
import net.minecraft.class_1814;
import net.minecraft.class_1821;
import net.minecraft.class_1829;
import net.minecraft.class_1832;
import net.minecraft.class_1834;
import net.minecraft.class_1856;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_4174;
import net.minecraft.class_6862;
import net.minecraft.class_7923;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.block.Neon;
import ru.pelrabex.galaxy.block.builder.BuilderBlocks;
import ru.pelrabex.galaxy.entity.GalaxyArrowEntity;
import ru.pelrabex.galaxy.fluid.GalaxyFluids;
import ru.pelrabex.galaxy.prof.GalaxyArmorMaterials;

/**
 * Реестр предметов мода и вкладка творческого режима.
 */
public final class GalaxyItems {

    /**
     * Private, so the class is never instantiated; all its state lives in static fields and
     * collections, which stay null or empty until register() assigns them.
     */
    private GalaxyItems() {}

    // ── Базовые ─────────────────────────────────────────────────────────────────
    public static class_1792 DRILL;
    /**
     * The four numbered drill models are built in register() with the same material,
     * class_1834.field_8930, the same 1561 for method_7895 and the same attribute numbers (5.0F,
     * -2.6F). Only the DrillItem.Pattern differs: HORIZONTAL, DEPTH, VERTICAL and HALF_CROSS. The
     * plain DRILL gets field_8923, 250, 4.0F and Pattern.NONE instead.
     */
    public static class_1792 DRILL_MODEL_1;
    public static class_1792 DRILL_MODEL_2;
    public static class_1792 DRILL_MODEL_3;
    public static class_1792 DRILL_MODEL_4;
    public static class_1792 WRENCH;
    public static class_1792 GRAVITY_GLOVE;
    public static class_1792 OBSIDIAN_PICKAXE;

    // ── Мастерство ───────────────────────────────────────────────────────────────
    public static class_1792 DAGGER;
    public static class_1792 TRIDENT;
    /**
     * Shared value that withDurability gets for five weapons, DAGGER, SLEDGEHAMMER,
     * ELECTRIC_BATON, JACKHAMMER and INJECTOR, each on base class_1834.field_8923, so editing it
     * changes all five at once. TRIDENT does not use it and keeps the unwrapped field_8930
     * material. OGRE_HAMMER, CLUB, SPIKED_CLUB and the two aspen stakes pass their own numbers
     * instead: 1000, 300, 450, 40 and 120.
     */
    private static final int PRO_WEAPON_DURABILITY = 1200;

    /**
     * Материал с заменённой прочностью; остальные свойства берутся у базового тира.
     */
    private static class_1832 withDurability(final class_1832 base, final int durability) {
        // Each call builds a fresh anonymous class_1832 that holds base and durability as captured
        // values, so one base can back several wrappers with different numbers without any of them
        // touching the others or the base. Only method_8025 is answered locally; the other five
        // methods forward to base at call time. For DAGGER, for example, method_8025 yields 1200
        // while every other method gives the same answer as class_1834.field_8923.
        return new class_1832() {
            @Override
            public int method_8025() {
                // Returns the captured argument as given, with no range check, so zero or a
                // negative number passes straight through to whatever reads method_8025.
                return durability;
            }

            @Override
            public float method_8027() {
                // Forwarding rather than copying means the wrapper reports whatever base returns
                // at the moment of each call, not a snapshot taken when withDurability ran.
                return base.method_8027();
            }

            @Override
            public float method_8028() {
                return base.method_8028();
            }

            @Override
            public class_6862<class_2248> method_58419() {
                return base.method_58419();
            }

            @Override
            public int method_8026() {
                return base.method_8026();
            }

            // The anonymous class must implement every abstract method of class_1832. If that type
            // gains another abstract method, this code stops compiling until the method is
            // forwarded here as well.
            @Override
            public class_1856 method_8023() {
                return base.method_8023();
            }
        };
    }
    /**
     * SLEDGEHAMMER, JACKHAMMER and INJECTOR are built like DAGGER: PRO_WEAPON_DURABILITY through
     * withDurability on field_8923. They differ only in the pair passed to
     * class_1829.method_57394, which is 15/-3.0F, 7/-2.4F and 2/-2.4F.
     */
    public static class_1792 SLEDGEHAMMER;
    public static class_1792 JACKHAMMER;
    public static class_1792 INJECTOR;

    // ── Расходники ───────────────────────────────────────────────────────────────
    public static class_1792 NAIL_GUN;
    public static class_1792 NAILS;
    public static class_1792 LEAD_NAILS;
    public static class_1792 ELECTRIC_BATON;
    public static class_1792 SYRINGE;
    public static class_1792 SYRINGE_PLASMA;
    public static class_1792 SYRINGE_NUTRIENT;
    public static class_1792 SYRINGE_ADRENALINE;
    public static class_1792 SCALPEL;
    public static class_1792 VODKA;
    public static class_1792 BLOOD_DROP;
    public static class_1792 KARMA_VIAL;
    public static class_1792 XP_TALISMAN;
    public static class_1792 GREEN_POLICY;

    // ── Квестовые ────────────────────────────────────────────────────────────────
    public static class_1792 GALAXY_CRYSTAL;

    // ── Друг / защита / транспорт ────────────────────────────────────────────────
    public static class_1792 CLEANER_DRONE;
    public static class_1792 DEFENDER;

    // ── Крылья ────────────────────────────────────────────────────────────────
    public static final java.util.List<class_1792> WINGS = new java.util.ArrayList<>();

    // ── Викингские топоры ─────────────────────────────────────────────────────
    public static class_1792 VIKING_AXE_WOODEN;
    public static class_1792 VIKING_AXE_STONE;
    public static class_1792 VIKING_AXE_IRON;
    public static class_1792 VIKING_AXE_GOLDEN;
    public static class_1792 VIKING_AXE_DIAMOND;

    // ── Биокарты (смена расы) ────────────────────────────────────────────────────
    public static class_1792 BIOCARD_HUMAN;
    public static class_1792 BIOCARD_ELF;
    public static class_1792 BIOCARD_T800;
    public static class_1792 BIOCARD_VAMPIRE;
    public static class_1792 BIOCARD_AMPHIBIAN;
    public static class_1792 BIOCARD_ORC;
    public static class_1792 BIOCARD_GNOME;

    /** Соответствующая расе биокарта. */
    public static class_1792 biocardFor(final ru.pelrabex.galaxy.race.Race race) {
        // The switch expression has no default branch, so the compiler requires a case for every
        // Race constant; adding a Race without a branch here is a compile error. The returned
        // field is read at call time, so before register() runs the result is null for every race.
        return switch (race) {
            case HUMAN -> BIOCARD_HUMAN;
            case ELF -> BIOCARD_ELF;
            case T800 -> BIOCARD_T800;
            case VAMPIRE -> BIOCARD_VAMPIRE;
            case AMPHIBIAN -> BIOCARD_AMPHIBIAN;
            case ORC -> BIOCARD_ORC;
            case GNOME -> BIOCARD_GNOME;
        };
    }

    // ── Сталь и инструменты ─────────────────────────────────────────────────────
    public static class_1792 STEEL_INGOT;
    public static class_1792 STEEL_PICKAXE;
    public static class_1792 STEEL_AXE;
    public static class_1792 STEEL_SHOVEL;
    public static class_1792 STEEL_SWORD;

    // ── Биология / броня / алхимия ───────────────────────────────────────────────
    public static class_1792 DNA;
    public static class_1792 CREEPER_HIDE;
    public static class_1792 SUPER_EGG;
    public static class_1792 OGRE_STEW;
    public static class_1792 OGRE_BONE;
    public static class_1792 ICE_HEART;
    public static class_1792 ARROW_FROST;
    public static class_1792 CRAB_MEAT;
    public static class_1792 COOKED_CRAB;
    public static class_1792 CRAB_CLAW;
    public static class_1792 CRAB_GRIP;
    public static class_1792 MERMAID_SCALE;
    public static class_1792 MERMAID_COMB;
    public static class_1792 DIVING_MASK;
    public static class_1792 BEAR_MEAT;
    public static class_1792 COOKED_BEAR;
    public static class_1792 BEAR_HIDE;

    public static class_1792 MOOSE_MEAT;
    public static class_1792 COOKED_MOOSE;

    // ── Фишки ───────────────────────────────────────────────────────────────────
    public static class_1792 USDT_TICKET;
    public static class_1792 GOLD_TICKET;
    public static class_1792 HEADPHONES;
    public static class_1792 SPEAKER;

    /** Зелья опыта по навыкам. Key — id предмета. */
    public static final java.util.Map<String, class_1792> XP_POTIONS = new java.util.LinkedHashMap<>();

    /** Стандартные головные уборы. Key — id предмета. */
    public static final java.util.Map<String, class_1792> HATS = new java.util.LinkedHashMap<>();
    /**
     * Kept out of HATS: it is registered through plain register() with a bare class_1792 rather
     * than through hat(...), so hat("pioneer_wreath") returns null even though it sits next to the
     * headwear.
     */
    public static class_1792 PIONEER_WREATH;

    // ── Добыча с мобов и новые расходники ───────────────────────────────────────
    public static class_1792 MEAT_BONE;
    public static class_1792 OGRE_HIDE;
    public static class_1792 CHIEF_MACE_SHARD;
    public static class_1792 CHIEF_MACE_SPIKE;
    public static class_1792 OGRE_CLAW;
    public static class_1792 OGRE_HAMMER;
    public static class_1792 OGRE_BOOTS;
    public static class_1792 OGRE_SHIELD;
    public static class_1792 OGRE_BRACER;
    public static class_1792 BANDAGE;
    public static class_1792 HEART;
    public static class_1792 LIVING_SLIME;

    // ── Боссовые ─────────────────────────────────────────────────────────────────
    public static class_1792 RADAR;
    public static class_1792 PATCH;
    public static class_1792 DIAMOND_PATCH;

    // ── Крафтовые инструменты ───────────────────────────────────────────────────
    public static class_1792 GLASS_CUTTER;
    public static class_1792 TROWEL;
    public static class_1792 TAPE_MEASURE;

    // ── Промышленные ─────────────────────────────────────────────────────────────
    public static class_1792 HUNTER_BOW;
    public static class_1792 POISON;
    public static class_1792 CAGE;
    public static class_1792 SECATEURS;
    public static class_1792 STAFF;
    public static class_1792 TELEPORT_BEACON;

    // ── Стрелы ────────────────────────────────────────────────────────────────────
    public static class_1792 ARROW_FIRE;
    public static class_1792 ARROW_KNOCKBACK;
    public static class_1792 ARROW_TORCH;
    public static class_1792 ARROW_STUN;
    public static class_1792 ARROW_PIERCING;
    public static class_1792 ARROW_PENETRATION;
    public static class_1792 ARROW_SLIME;
    public static class_1792 ARROW_RADIATION;
    public static class_1792 ARROW_DRILL;
    public static class_1792 ARROW_SHOCK;

    // ── T-800 модули ──────────────────────────────────────────────────────────────
    public static class_1792 MODULE_THERMAL_INSULATION;
    public static class_1792 MODULE_NANOBOTS;
    public static class_1792 MODULE_ELECTRIC_DRIVE;
    public static class_1792 MODULE_SHOCK_ABSORBER;
    public static class_1792 MODULE_HYDRAULICS_ARM;
    public static class_1792 MODULE_HYDRAULICS_LEG;
    public static class_1792 MODULE_INFRARED_VISOR;
    public static class_1792 MODULE_CONTAINER;
    public static class_1792 MODULE_ARMOR_PLATES;
    public static class_1792 MODULE_OPTICS;
    public static class_1792 MODULE_SOLAR_BATTERY;
    public static class_1792 MODULE_FORCE_MOUNT;
    public static class_1792 MODULE_ELECTRIC_DRIVE_ARM;
    public static class_1792 MODULE_ARMOR_PLATES_STEEL;
    public static class_1792 MODULE_ARMOR_PLATES_COPPER;
    public static class_1792 SOLAR_SEGMENT;

    public static class_1792 PILL;

    // ── Дрон ─────────────────────────────────────────────────────────────────────
    public static class_1792 DRONE;
    public static class_1792 DRONE_MODULE_2;
    public static class_1792 DRONE_MODULE_3;

    // ── Порт-Вояжер ──────────────────────────────────────────────────────────────
    public static class_1792 PORTER;
    public static class_1792 PORTER_UPGRADE;
    public static class_1792 BROKEN_PORTER;

    // ── Андроид ──────────────────────────────────────────────────────────────────
    public static class_1792 ANDROID;

    // ── Базовый компонент ────────────────────────────────────────────────────────
    public static class_1792 GEAR;

    // ── Аккумуляторы ─────────────────────────────────────────────────────────────
    public static class_1792 URANIUM_ACCUMULATOR;
    public static class_1792 BIO_ACCUMULATOR;
    public static class_1792 PLUTONIUM_ACCUMULATOR;
    public static class_1792 LEAD_ACCUMULATOR;

    // ── Микросхемы ───────────────────────────────────────────────────────────────
    public static class_1792 MICROCHIP;
    public static class_1792 CPU;

    // ── Магнит ───────────────────────────────────────────────────────────────────
    public static class_1792 MAGNET;

    // ── Скульптурирование блоков ─────────────────────────────────────────────────
    public static class_1792 CHISEL;
    public static class_1792 DIAGONAL_TEMPLATE;
    public static class_1792 CONE_TEMPLATE;
    public static class_1792 PATTERN_MATRIX;
    public static class_1792 SANDPAPER;
    public static class_1792 REDUCER;
    public static class_1792 SPIKE;

    // ── Сумки и ранцы ────────────────────────────────────────────────────────────
    public static class_1792 LEATHER_BAG;
    public static class_1792 CLOTH_BAG;
    public static class_1792 CLOTH_BACKPACK;
    public static class_1792 LEATHER_BACKPACK;
    public static class_1792 VARAN_BAG;
    public static class_1792 EXPEDITION_BACKPACK;
    public static class_1792 QUIVER;

    // ── Джетпак ──────────────────────────────────────────────────────────────────
    public static class_1792 JETPACK;
    public static class_1792 JETPACK_V1;
    public static class_1792 JETPACK_V2;

    // ── Прочий геймплей ──────────────────────────────────────────────────────────
    public static class_1792 GENERATOR;
    public static class_1792 PARTICLE_SOURCE;
    public static class_1792 TERMINAL;

    public static class_1792 SILICON;
    public static class_1792 SUPERCONDUCTOR;

    // ── Переплав ─────────────────────────────────────────────────────────────────
    public static class_1792 PLASTIC;
    /** Предмет урана, регистрируемый вместе с блоками в {@link GalaxyBlocks}. */
    public static class_1792 URANIUM;
    public static class_1792 LEAD;
    public static class_1792 PLUTONIUM;

    public static class_1792 LEAD_PLATING;

    // ── Ниобий ───────────────────────────────────────────────────────────────────
    public static class_1792 NIOBIUM;
    public static class_1792 RAW_NIOBIUM;

    public static class_1792 RUBBER;

    // ── Жидкости ─────────────────────────────────────────────────────────────────
    public static class_1792 CANISTER;

    // ── Растения ─────────────────────────────────────────────────────────────────
    public static class_1792 COCONUT;
    public static class_1792 TOMATO;
    public static class_1792 TOMATO_SEEDS;

    // ── Оружие ────────────────────────────────────────────────────────────────────
    public static class_1792 CLUB;

    // ── Прочее ────────────────────────────────────────────────────────────────────
    public static class_1792 VARAN_HIDE;

    public static class_1792 COPPER_SHELF;
    public static class_1792 NIOBIUM_SHELF;
    public static class_1792 VACUUM_BAGS;

    public static class_1792 GOBLIN_EAR;

    public static class_1792 COCONUT_MILK;

    public static class_1792 SPIKED_CLUB;

    public static class_1792 EASTER_EGG;

    public static class_1792 PENGUIN_EGG;

    // ── Прочее ────────────────────────────────────────────────────────────────────
    public static class_1792 COPPER_WIRE;
    public static class_1792 SILICATE_BRIQUETTE;
    public static class_1792 OIL_BUCKET;

    // ── Ожерелья ────────────────────────────────────────────────────────────────
    public static class_1792 NECKLACE;
    public static class_1792 NECKLACE_DARKNESS;
    public static class_1792 NECKLACE_FIRE;
    public static class_1792 NECKLACE_DRUID;
    public static class_1792 NECKLACE_NIOBIUM;
    public static class_1792 NECKLACE_EMERALD;
    public static class_1792 NECKLACE_GALAXY_HEART;
    public static class_1792 NECKLACE_OGRE;
    public static class_1792 NECKLACE_SPIRITS;
    public static class_1792 NECKLACE_VAMPIRE;

    public static class_1792 PLASMA_CONTAINER;
    public static class_1792 PLASMA_CONTAINER_FILLED;

    // ── Хэллоуин ─────────────────────────────────────────────────────────────────
    public static class_1792 HELLCOIN;
    public static class_1792 SOUL;
    public static class_1792 SOUL_LANTERN;
    public static class_1792 SOUL_LANTERN_FILLED;

    public static class_1792 ASPEN_STAKE;

    public static class_1792 DRACULA_FANG;
    public static class_1792 PUMPKIN_CANDY;
    public static class_1792 NIGHT_VISION_PILL;
    public static class_1792 SHARPENED_ASPEN_STAKE;
    /** Длительность ускорения от тыквенной конфеты в тиках. */
    public static final int PUMPKIN_CANDY_SPEED_TICKS = 2400;

    // ── Таблица ───────────────────────────────────────────────────────────────────
    public static class_1761 ITEM_GROUP;

    // ── Инициализация ────────────────────────────────────────────────────────────

    public static void register() {
        // ── Базовые ──────────────────────────────────────────────────
        WRENCH = register("wrench", new WrenchItem(new class_1792.class_1793()
                                                                          .method_7889(1)
                                                                          .method_7895(200)));

        // method_7895 receives the value that ObsidianPickaxeItem.MATERIAL.method_8025() returns,
        // so that number is defined once, in the material, and the settings follow it. The
        // attribute builder class_1766.method_57346 gets the same MATERIAL with 1.0F and -2.8F, so
        // item and attributes cannot drift apart.
        OBSIDIAN_PICKAXE = register("obsidian_pickaxe", new ObsidianPickaxeItem(new class_1792.class_1793()
                                                                                               .method_7895(ObsidianPickaxeItem.MATERIAL.method_8025())
                                                                                               .method_57348(class_1766.method_57346(ObsidianPickaxeItem.MATERIAL, 1.0F, -2.8F))));

        // The entry drill passes the same material object, class_1834.field_8923, both to
        // DrillItem and to the attribute builder, while its method_7895 value of 250 is written
        // out separately, so that number does not follow the material.
        DRILL = register("drill", new DrillItem(
                class_1834.field_8923,
                DrillItem.Pattern.NONE,
                new class_1792.class_1793()
                                .method_7895(250)
                                .method_57348(class_1766.method_57346(class_1834.field_8923, 4.0F, -2.6F))));
        // The four models are kept as separate registrations with separate fields because
        // DrillItem takes the pattern in its constructor; each pattern needs its own item and id,
        // drill_model_1 to drill_model_4.
        DRILL_MODEL_1 = register("drill_model_1", new DrillItem(
                class_1834.field_8930,
                DrillItem.Pattern.HORIZONTAL,
                new class_1792.class_1793()
                                .method_7895(1561)
                                .method_57348(class_1766.method_57346(class_1834.field_8930, 5.0F, -2.6F))));
        DRILL_MODEL_2 = register("drill_model_2", new DrillItem(
                class_1834.field_8930,
                DrillItem.Pattern.DEPTH,
                new class_1792.class_1793()
                                .method_7895(1561)
                                .method_57348(class_1766.method_57346(class_1834.field_8930, 5.0F, -2.6F))));
        DRILL_MODEL_3 = register("drill_model_3", new DrillItem(
                class_1834.field_8930,
                DrillItem.Pattern.VERTICAL,
                new class_1792.class_1793()
                                .method_7895(1561)
                                .method_57348(class_1766.method_57346(class_1834.field_8930, 5.0F, -2.6F))));
        DRILL_MODEL_4 = register("drill_model_4", new DrillItem(
                class_1834.field_8930,
                DrillItem.Pattern.HALF_CROSS,
                new class_1792.class_1793()
                                .method_7895(1561)
                                .method_57348(class_1766.method_57346(class_1834.field_8930, 5.0F, -2.6F))));
        GRAVITY_GLOVE = register("gravity_glove", new GravityGloveItem(new class_1792.class_1793()
                                                                                                    .method_7889(1)
                                                                                                    .method_7895(400)));

        // ── Мастерство ───────────────────────────────────────────────
        DAGGER = register("dagger", new DaggerItem(
                withDurability(class_1834.field_8923, PRO_WEAPON_DURABILITY),
                new class_1792.class_1793().method_57348(class_1829.method_57394(class_1834.field_8923, 2, -1.0F))));
        // Unlike the other mastery weapons, TRIDENT gets class_1834.field_8930 directly, with no
        // withDurability wrapper, so it keeps whatever that material reports from method_8025. Its
        // id is galaxy-mod:trident, and the namespace set in register keeps it apart from any
        // trident id under another namespace.
        TRIDENT = register("trident", new TridentWeaponItem(
                class_1834.field_8930,
                new class_1792.class_1793().method_57348(class_1829.method_57394(class_1834.field_8930, 6, -2.4F))));
        // The attribute builder gets class_1834.field_8923 itself, not the wrapper from the line
        // above. The two objects give equal answers for every method except method_8025, so an
        // override added to withDurability would reach the item's material but not this builder.
        // The same split applies to every withDurability item in this method.
        SLEDGEHAMMER = register("sledgehammer", new SledgehammerItem(
                withDurability(class_1834.field_8923, PRO_WEAPON_DURABILITY),
                new class_1792.class_1793().method_57348(class_1829.method_57394(class_1834.field_8923, 15, -3.0F))));
        ELECTRIC_BATON = register("electric_baton", new ElectricBatonItem(
                withDurability(class_1834.field_8923, PRO_WEAPON_DURABILITY),
                new class_1792.class_1793().method_57348(class_1829.method_57394(class_1834.field_8923, 9, -2.5F))));
        JACKHAMMER = register("jackhammer", new JackhammerItem(
                withDurability(class_1834.field_8923, PRO_WEAPON_DURABILITY),
                new class_1792.class_1793().method_57348(class_1829.method_57394(class_1834.field_8923, 7, -2.4F))));
        INJECTOR = register("injector", new InjectorItem(
                withDurability(class_1834.field_8923, PRO_WEAPON_DURABILITY),
                new class_1792.class_1793().method_57348(class_1829.method_57394(class_1834.field_8923, 2, -2.4F))));

        // ── Расходники ───────────────────────────────────────────────
        NAIL_GUN = register("nail_gun", new NailGunItem(new class_1792.class_1793()
                                                                                    .method_7889(1)
                                                                                    .method_7895(1200)));
        // NAILS and LEAD_NAILS are bare class_1792 objects with an unmodified settings builder;
        // nothing specific to them is attached here beyond their ids.
        NAILS = register("nails", new class_1792(new class_1792.class_1793()));
        LEAD_NAILS = register("lead_nails", new class_1792(new class_1792.class_1793()));
        SYRINGE = register("syringe", new class_1792(new class_1792.class_1793()
                                                                                 .method_7889(16)));
        // The three filled syringes share FilledSyringeItem and differ only in their Fill value;
        // each gets method_7889(1) and method_7895(5). The empty SYRINGE above is a plain
        // class_1792 with method_7889(16), so the empty form and the filled forms are distinct
        // items.
        SYRINGE_PLASMA = register("syringe_plasma", new FilledSyringeItem(FilledSyringeItem.Fill.PLASMA,
                                                                                                      new class_1792.class_1793().method_7889(1).method_7895(5)));
        SYRINGE_NUTRIENT = register("syringe_nutrient", new FilledSyringeItem(FilledSyringeItem.Fill.NUTRIENT,
                                                                                                      new class_1792.class_1793().method_7889(1).method_7895(5)));
        SYRINGE_ADRENALINE = register("syringe_adrenaline", new FilledSyringeItem(FilledSyringeItem.Fill.ADRENALINE,
                                                                                                      new class_1792.class_1793().method_7889(1).method_7895(5)));
        SCALPEL = register("scalpel", new ScalpelItem(new class_1792.class_1793()
                                                                                    .method_7889(1)
                                                                                    .method_7895(64)));
        VODKA = register("vodka", new VodkaItem(new class_1792.class_1793()
                                                                              .method_7889(16)));
        BLOOD_DROP = register("blood_drop", new BloodDropItem(new class_1792.class_1793()
                                                                                                   .method_7889(64)));
        KARMA_VIAL = register("karma_vial", new KarmaVialItem(0.9,
                                                                                                new class_1792.class_1793()
                                                                                                                 .method_7889(16)));
        XP_TALISMAN = register("xp_talisman", new XpTalismanItem(new class_1792.class_1793()
                                                                                                                      .method_7889(16)));
        GREEN_POLICY = register("green_policy", new class_1792(new class_1792.class_1793()
                                                                                        .method_7889(16)));

        // ── Квестовые ────────────────────────────────────────────────
        GALAXY_CRYSTAL = register("galaxy_crystal", new class_1792(new class_1792.class_1793()
                                                                                                         .method_7889(16)));

        // ── Друг ─────────────────────────────────────────────────────
        CLEANER_DRONE = register("cleaner_drone", new CleanerDroneItem(new class_1792.class_1793()
                                                                                                                                  .method_7889(1)
                                                                                                                                  .method_7895(3)));

        // DEFENDER sets only method_7889(1), while CLEANER_DRONE just above also sets
        // method_7895(3); these two single-stack items are grouped together but configured
        // differently.
        DEFENDER = register("defender", new DefenderItem(new class_1792.class_1793()
                                                                                       .method_7889(1)));

        // ── Крылья ───────────────────────────────────────────────────
        for (final String color : new String[]{"plain", "blue", "gray", "pink", "red", "brown", "cyan"}) {
            // Registers one WingsItem per colour string, in array order, as "wings_" + colour,
            // which gives seven ids from wings_plain to wings_cyan. WINGS keeps that order and the
            // tab lists them the same way. Adding a colour only needs a new string; a repeated
            // string would hit the duplicate check in register on its second pass.
            WINGS.add(register("wings_" + color,
                    new WingsItem(new class_1792.class_1793().method_7895(64))));
        }

        // ── Викингские топоры ────────────────────────────────────────
        VIKING_AXE_WOODEN   = register("viking_axe_wooden",   new VikingAxeItem(class_1834.field_8922, 3f, -3.2f,  8f, new class_1792.class_1793()));
        // The five axes share one constructor shape: a material, 3f, a negative float, a positive
        // float and default settings. Only the material and the last two numbers change. The
        // negative value goes -3.2f, -3.2f, -3.1f, -3.0f, -3.0f, and the last value goes 8f, 10f,
        // 12f, 8f, 14f, so the golden axe matches the wooden one on that number.
        VIKING_AXE_STONE    = register("viking_axe_stone",    new VikingAxeItem(class_1834.field_8927, 3f, -3.2f, 10f, new class_1792.class_1793()));
        VIKING_AXE_IRON     = register("viking_axe_iron",     new VikingAxeItem(class_1834.field_8923, 3f, -3.1f, 12f, new class_1792.class_1793()));
        VIKING_AXE_GOLDEN   = register("viking_axe_golden",   new VikingAxeItem(class_1834.field_8929, 3f, -3.0f,  8f, new class_1792.class_1793()));
        VIKING_AXE_DIAMOND  = register("viking_axe_diamond",  new VikingAxeItem(class_1834.field_8930, 3f, -3.0f, 14f, new class_1792.class_1793()));


        // ── Биокарты ─────────────────────────────────────────────────
        BIOCARD_HUMAN    = register("biocard_human",    new BiocardItem(ru.pelrabex.galaxy.race.Race.HUMAN,    new class_1792.class_1793().method_7889(1)));
        // One BiocardItem per Race constant, each with method_7889(1). These seven fields are
        // exactly what biocardFor returns, so a new Race needs a line here as well as its switch
        // branch.
        BIOCARD_ELF      = register("biocard_elf",      new BiocardItem(ru.pelrabex.galaxy.race.Race.ELF,      new class_1792.class_1793().method_7889(1)));
        BIOCARD_T800     = register("biocard_t800",     new BiocardItem(ru.pelrabex.galaxy.race.Race.T800,     new class_1792.class_1793().method_7889(1)));
        BIOCARD_VAMPIRE  = register("biocard_vampire",  new BiocardItem(ru.pelrabex.galaxy.race.Race.VAMPIRE,  new class_1792.class_1793().method_7889(1)));
        BIOCARD_AMPHIBIAN = register("biocard_amphibian", new BiocardItem(ru.pelrabex.galaxy.race.Race.AMPHIBIAN, new class_1792.class_1793().method_7889(1)));
        BIOCARD_ORC      = register("biocard_orc",      new BiocardItem(ru.pelrabex.galaxy.race.Race.ORC,      new class_1792.class_1793().method_7889(1)));
        BIOCARD_GNOME    = register("biocard_gnome",    new BiocardItem(ru.pelrabex.galaxy.race.Race.GNOME,    new class_1792.class_1793().method_7889(1)));
        // ── Сталь и инструменты ──────────────────────────────────────
        STEEL_INGOT = register("steel_ingot", new SteelIngotItem(new class_1792.class_1793()));
        // All four steel tools give SteelToolMaterial.MATERIAL both to the item and to its
        // attribute builder, so unlike the withDurability weapons there is no split between the
        // two. The pickaxe, axe and shovel builders are method_57346 on class_1810, class_1743 and
        // class_1821; the sword uses class_1829.method_57394, like the mastery weapons.
        STEEL_PICKAXE = register("steel_pickaxe", new class_1810(SteelToolMaterial.MATERIAL,
                new class_1792.class_1793().method_57348(class_1810.method_57346(SteelToolMaterial.MATERIAL, 1, -2.8f))));
        STEEL_AXE = register("steel_axe", new class_1743(SteelToolMaterial.MATERIAL,
                new class_1792.class_1793().method_57348(class_1743.method_57346(SteelToolMaterial.MATERIAL, 6, -3.1f))));
        STEEL_SHOVEL = register("steel_shovel", new class_1821(SteelToolMaterial.MATERIAL,
                new class_1792.class_1793().method_57348(class_1821.method_57346(SteelToolMaterial.MATERIAL, 1.5f, -3))));
        STEEL_SWORD = register("steel_sword", new class_1829(SteelToolMaterial.MATERIAL,
                new class_1792.class_1793().method_57348(class_1829.method_57394(SteelToolMaterial.MATERIAL, 3, -2.4f))));

        DNA = register("dna", new DnaItem(new class_1792.class_1793()
                                                                             .method_7889(64)));
        CREEPER_HIDE = register("creeper_hide", new class_1792(new class_1792.class_1793()
                                                                                                .method_7889(64)));
        SUPER_EGG = register("super_egg", new SuperEggItem(new class_1792.class_1793()
                                                                                              .method_7889(16)));
        OGRE_BONE = register("ogre_bone", new class_1792(new class_1792.class_1793()
                                                                              .method_7889(64)));
        ICE_HEART = register("ice_heart", new class_1792(new class_1792.class_1793()
                                                                  .method_7889(5)));
        CRAB_CLAW = register("crab_claw", new class_1792(new class_1792.class_1793()
                                                                               .method_7889(64)));
        CRAB_GRIP = register("crab_grip", new CrabGripItem(new class_1792.class_1793()
                                                                                      .method_7889(16)));
        MERMAID_SCALE = register("mermaid_scale", new class_1792(new class_1792.class_1793()
                                                                                   .method_7889(64)));
        // Built as a NecklaceItem for Necklace.MERMAID but registered under its own path, with
        // method_7894(class_1814.field_8903). That is why the necklace loop further down skips
        // MERMAID instead of registering the same value a second time.
        MERMAID_COMB = register("mermaid_comb", new NecklaceItem(
                ru.pelrabex.galaxy.equip.Necklace.MERMAID,
                new class_1792.class_1793()
                        .method_7889(1)
                        .method_7894(class_1814.field_8903)));
        DIVING_MASK = register("diving_mask", new DivingMaskItem(new class_1792.class_1793()));
        BEAR_HIDE = register("bear_hide", new class_1792(new class_1792.class_1793()
                                                                              .method_7889(64)));
        // USDT_TICKET and GOLD_TICKET have identical settings, method_7889(1) and
        // class_1814.field_8904, and differ only by id.
        USDT_TICKET = register("usdt_ticket", new class_1792(new class_1792.class_1793()
                                                                                  .method_7889(1)
                                                                                  .method_7894(class_1814.field_8904)));
        GOLD_TICKET = register("gold_ticket", new class_1792(new class_1792.class_1793()
                                                                                  .method_7889(1)
                                                                                  .method_7894(class_1814.field_8904)));
        HEADPHONES = register("headphones", new HeadphonesItem(new class_1792.class_1793()
                                                                                        .method_7889(1)
                                                                                        .method_7894(class_1814.field_8903)));
        SPEAKER = register("speaker", new SpeakerItem(new class_1792.class_1793()
                                                                                .method_7889(1)
                                                                                .method_7894(class_1814.field_8903)));

        // Зелья опыта по веткам — 4 номинала × N веток
        for (final int skillXp : new int[]{5000, 10000, 20000, 40000}) {
            // The outer loop runs over the four amounts and the inner loop over every SkillType,
            // so XP_POTIONS and the tab list every track at 5000, then every track at 10000, and
            // so on. The number of registrations is 4 × SkillType.values().length; with five
            // tracks, for example, that is twenty items.
            for (final ru.pelrabex.galaxy.skill.SkillType track : ru.pelrabex.galaxy.skill.SkillType.values()) {
                // This id format must match the one rebuilt in xpPotion, which looks up key() +
                // "_potion_" + amount. For a track whose key() is k and the amount 20000, both
                // sides produce k_potion_20000; changing one side alone breaks every lookup.
                final String id = track.key() + "_potion_" + skillXp;
                // The map key is the registry path and the value is the item that register
                // returned, so a lookup in XP_POTIONS and a lookup of galaxy-mod:<key> in the
                // registry give the same object.
                XP_POTIONS.put(id, register(id, new XpPotionItem(track, skillXp,
                        new class_1792.class_1793().method_7889(16).method_7894(class_1814.field_8907))));
            }
        }

        PIONEER_WREATH = register("pioneer_wreath", new class_1792(
                new class_1792.class_1793().method_7889(1).method_7894(class_1814.field_8904)));

        // ── Стандартные головные уборы ───────────────────────────────────────────
        hat(register("chef_hat",             new HatItem(855,  false, hatSettings(class_1814.field_8907))));
        // Each hat is registered and then passed to the private hat(class_1792), which stores it
        // in HATS under the path of its registry id. Registration order therefore becomes HATS
        // iteration order and the order of hats at the end of the tab. HatItem gets an int, a
        // boolean (false throughout this block) and hatSettings with one of the three class_1814
        // values used in this file.
        hat(register("elf_ears",             new HatItem(874,  false, hatSettings(class_1814.field_8907))));
        hat(register("mouse_ears",           new HatItem(870,  false, hatSettings(class_1814.field_8907))));
        hat(register("cat_ears",             new HatItem(810,  false, hatSettings(class_1814.field_8907))));
        hat(register("t800_mask",            new HatItem(821,  false, hatSettings(class_1814.field_8907))));
        hat(register("hard_hat",             new HatItem(814,  false, hatSettings(class_1814.field_8907))));
        hat(register("surgeon_mask",         new HatItem(878,  false, hatSettings(class_1814.field_8907))));

        hat(register("mafia_hat",            new HatItem(826,  false, hatSettings(class_1814.field_8903))));
        hat(register("finn_hat",             new HatItem(859,  false, hatSettings(class_1814.field_8903))));
        hat(register("viking_helmet",        new HatItem(816,  false, hatSettings(class_1814.field_8903))));
        hat(register("baseball_cap",         new HatItem(823,  false, hatSettings(class_1814.field_8903))));
        hat(register("top_hat",              new HatItem(825,  false, hatSettings(class_1814.field_8903))));
        hat(register("stuck_pickaxe",        new HatItem(869,  false, hatSettings(class_1814.field_8903))));
        hat(register("crown",                new HatItem(804,  false, hatSettings(class_1814.field_8904))));
        hat(register("thief_mask",           new HatItem(820,  false, hatSettings(class_1814.field_8904))));
        hat(register("boyarsky_hat",         new HatItem(833,  false, hatSettings(class_1814.field_8904))));
        hat(register("stormtrooper_helmet",  new HatItem(860,  false, hatSettings(class_1814.field_8904))));
        hat(register("engineer_hat",         new HatItem(873,  false, hatSettings(class_1814.field_8904))));
        hat(register("pirate_hat",           new HatItem(836,  false, hatSettings(class_1814.field_8904))));
        hat(register("vader_mask",           new HatItem(827,  false, hatSettings(class_1814.field_8904))));

        hat(register("over_ear_headphones",  new HatItem(800,  false, hatSettings(class_1814.field_8907))));
        hat(register("cheburashka_ears",     new HatItem(802,  false, hatSettings(class_1814.field_8907))));
        hat(register("r2d2_hat",             new HatItem(817,  false, hatSettings(class_1814.field_8907))));
        hat(register("tramp_hair",           new HatItem(819,  false, hatSettings(class_1814.field_8903))));
        hat(register("black_glasses",        new HatItem(838,  false, hatSettings(class_1814.field_8907))));
        hat(register("cigarette_glasses",    new HatItem(841,  false, hatSettings(class_1814.field_8907))));
        hat(register("heart_glasses",        new HatItem(847,  false, hatSettings(class_1814.field_8907))));
        hat(register("stein_bolt",           new HatItem(864,  false, hatSettings(class_1814.field_8907))));
        hat(register("monocle",              new HatItem(865,  false, hatSettings(class_1814.field_8907))));
        hat(register("masquerade_mask",      new HatItem(866,  false, hatSettings(class_1814.field_8907))));
        hat(register("minnie_ears",          new HatItem(871,  false, hatSettings(class_1814.field_8907))));
        hat(register("bender_antenna",       new HatItem(872,  false, hatSettings(class_1814.field_8907))));
        hat(register("rose_bow",             new HatItem(875,  false, hatSettings(class_1814.field_8907))));
        hat(register("roman_helmet",         new HatItem(811,  false, hatSettings(class_1814.field_8904))));
        hat(register("warrior_helmet",       new HatItem(813,  false, hatSettings(class_1814.field_8904))));
        hat(register("technician_helmet",    new HatItem(834,  false, hatSettings(class_1814.field_8904))));
        hat(register("gaul_helmet",          new HatItem(835,  false, hatSettings(class_1814.field_8903))));
        hat(register("moto_helmet",          new HatItem(839,  false, hatSettings(class_1814.field_8903))));
        hat(register("dovahkiin_helmet",     new HatItem(848,  false, hatSettings(class_1814.field_8903))));
        hat(register("deadspace_helmet",     new HatItem(849,  false, hatSettings(class_1814.field_8904))));
        hat(register("rugby_helmet",         new HatItem(877,  false, hatSettings(class_1814.field_8904))));

        hat(register("chinese_hat",          new HatItem(812,  false, hatSettings(class_1814.field_8903))));
        hat(register("red_army_hat",         new HatItem(815,  false, hatSettings(class_1814.field_8907))));
        hat(register("street_cap",           new HatItem(824,  false, hatSettings(class_1814.field_8903))));
        hat(register("lady_hat",             new HatItem(828,  false, hatSettings(class_1814.field_8907))));
        hat(register("pink_hat",             new HatItem(829,  false, hatSettings(class_1814.field_8907))));
        hat(register("blue_hat",             new HatItem(830,  false, hatSettings(class_1814.field_8903))));
        hat(register("clown_cap",            new HatItem(831,  false, hatSettings(class_1814.field_8907))));
        hat(register("red_cap",              new HatItem(837,  false, hatSettings(class_1814.field_8903))));
        hat(register("widow_hat",            new HatItem(844,  false, hatSettings(class_1814.field_8907))));
        hat(register("clown_hat",            new HatItem(845,  false, hatSettings(class_1814.field_8907))));
        hat(register("papakha",              new HatItem(857,  false, hatSettings(class_1814.field_8907))));
        hat(register("conical_hat",          new HatItem(863,  false, hatSettings(class_1814.field_8907))));
        hat(register("graduate_cap",         new HatItem(900,  false, hatSettings(class_1814.field_8903))));

        hat(register("t800_frame",           new HatItem(822,  false, hatSettings(class_1814.field_8907))));
        hat(register("bane_mask",            new HatItem(832,  false, hatSettings(class_1814.field_8903))));
        hat(register("bob_hair",             new HatItem(840,  false, hatSettings(class_1814.field_8907))));
        hat(register("elvis_hair_black",     new HatItem(850,  false, hatSettings(class_1814.field_8907))));
        hat(register("elvis_hair_brown",     new HatItem(851,  false, hatSettings(class_1814.field_8907))));
        hat(register("elvis_hair_glasses",   new HatItem(852,  false, hatSettings(class_1814.field_8907))));
        hat(register("dog_mask",             new HatItem(861,  false, hatSettings(class_1814.field_8903))));
        hat(register("trollface_mask",       new HatItem(862,  false, hatSettings(class_1814.field_8907))));
        hat(register("bear_mask",            new HatItem(867,  false, hatSettings(class_1814.field_8907))));
        hat(register("rabbitdogcat_mask",    new HatItem(868,  false, hatSettings(class_1814.field_8907))));

        // Хэллоуин
        hat(register("witch_hat",            new HatItem(906,  true,  hatSettings(class_1814.field_8903))));
        // Every hat in this Halloween group passes true as HatItem's boolean and
        // class_1814.field_8903 as its class_1814 value. Ids must stay unique across all hats,
        // since a repeat fails in register before hat() is reached.
        hat(register("zombie_mask",          new HatItem(909,  true,  hatSettings(class_1814.field_8903))));
        hat(register("vampire_hood",         new HatItem(910,  true,  hatSettings(class_1814.field_8903))));
        hat(register("ghost_mask",           new HatItem(911,  true,  hatSettings(class_1814.field_8903))));
        hat(register("mummy_mask",           new HatItem(912,  true,  hatSettings(class_1814.field_8903))));
        hat(register("pumpkin_hat",          new HatItem(915,  true,  hatSettings(class_1814.field_8903))));
        hat(register("witch_hat_nose",       new HatItem(907,  true,  hatSettings(class_1814.field_8903))));
        hat(register("mustache_glasses",     new HatItem(908,  true,  hatSettings(class_1814.field_8903))));
        hat(register("octopus_hat",          new HatItem(913,  true,  hatSettings(class_1814.field_8903))));
        hat(register("arrow_head",           new HatItem(914,  true,  hatSettings(class_1814.field_8903))));
        hat(register("herobrine_mask",       new HatItem(916,  true,  hatSettings(class_1814.field_8903))));
        hat(register("green_hat",            new HatItem(917,  true,  hatSettings(class_1814.field_8903))));
        hat(register("zombie_mask_2014",     new HatItem(940,  true,  hatSettings(class_1814.field_8903))));
        hat(register("horned_skull",         new HatItem(941,  true,  hatSettings(class_1814.field_8903))));
        // ── Мясо и трофеи ────────────────────────────────────────────
        BEAR_MEAT = register("bear_meat", new class_1792(new class_1792.class_1793()
                .method_19265(new class_4174.class_4175().method_19238(3).method_19237(0.3F).method_19242())));
        // Food items get a class_4174 from class_4174.class_4175: method_19238 takes the int,
        // method_19237 the float, and method_19242 finishes the build. Raw and cooked meats follow
        // one pattern: bear and moose are 3/0.3F raw and 8/0.8F cooked, crab is 2/0.3F raw and
        // 6/0.6F cooked.
        COOKED_BEAR = register("cooked_bear", new class_1792(new class_1792.class_1793()
                .method_19265(new class_4174.class_4175().method_19238(8).method_19237(0.8F).method_19242())));
        MOOSE_MEAT = register("moose_meat", new class_1792(new class_1792.class_1793()
                .method_19265(new class_4174.class_4175().method_19238(3).method_19237(0.3F).method_19242())));
        OGRE_STEW = register("ogre_stew", new OgreStewItem(new class_1792.class_1793().method_7889(1)
                .method_19265(new class_4174.class_4175().method_19238(8).method_19237(0.9f).method_19242())));
        COOKED_MOOSE = register("cooked_moose", new class_1792(new class_1792.class_1793()
                .method_19265(new class_4174.class_4175().method_19238(8).method_19237(0.8F).method_19242())));
        CRAB_MEAT = register("crab_meat", new class_1792(new class_1792.class_1793()
                .method_19265(new class_4174.class_4175().method_19238(2).method_19237(0.3F).method_19242())));
        // COOKED_CRAB alone among the meats also calls method_19239, with a class_1293 built from
        // class_1294.field_5923 and 600 plus 1.0F. It has to come before method_19242, which
        // returns the finished class_4174.
        COOKED_CRAB = register("cooked_crab", new class_1792(new class_1792.class_1793()
                .method_19265(new class_4174.class_4175().method_19238(6).method_19237(0.6F)
                        .method_19239(new class_1293(class_1294.field_5923, 600), 1.0F)
                        .method_19242())));
        MEAT_BONE = register("meat_bone", new class_1792(new class_1792.class_1793().method_7889(64)));
        OGRE_HIDE = register("ogre_hide", new class_1792(new class_1792.class_1793().method_7889(64)));
        CHIEF_MACE_SHARD = register("chief_mace_shard", new class_1792(new class_1792.class_1793().method_7889(64)));
        CHIEF_MACE_SPIKE = register("chief_mace_spike", new class_1792(new class_1792.class_1793().method_7889(64)));
        OGRE_CLAW = register("ogre_claw", new class_1792(new class_1792.class_1793().method_7889(64)));
        // Uses withDurability with 1000 rather than PRO_WEAPON_DURABILITY, on the same field_8923
        // base. As with the mastery weapons, the attribute builder gets the unwrapped base, not
        // the wrapper.
        OGRE_HAMMER = register("ogre_hammer",
                new OgreHammerItem(withDurability(class_1834.field_8923, 1000),
                        new class_1792.class_1793().method_57348(class_1829.method_57394(class_1834.field_8923, 4, -2.8f))));
        // The armour material comes from GalaxyArmorMaterials.OGRE, and the method_7895 value is
        // computed by class_1738.class_8051.field_41937.method_56690 from 25 rather than written
        // out as a fixed number.
        OGRE_BOOTS = register("ogre_boots", new OgreBootsItem(GalaxyArmorMaterials.OGRE,
                new class_1792.class_1793().method_7895(class_1738.class_8051.field_41937.method_56690(25))));
        OGRE_SHIELD = register("ogre_shield", new OgreShieldItem(new class_1792.class_1793().method_7889(1)));
        OGRE_BRACER = register("ogre_bracer", new OgreBracerItem(new class_1792.class_1793().method_7889(1)));
        BANDAGE = register("bandage", new BandageItem(new class_1792.class_1793().method_7889(16)));
        HEART = register("heart", new HeartItem(new class_1792.class_1793().method_7889(5)));
        LIVING_SLIME = register("living_slime", new LivingSlimeItem(new class_1792.class_1793().method_7889(16)));

        // ── Боссовые ─────────────────────────────────────────────────
        RADAR = register("radar", new RadarItem(new class_1792.class_1793()
                .method_7889(1).method_7895(25)));

        // PATCH and DIAMOND_PATCH have the same settings, method_7889(64), and differ only by item
        // class and id.
        PATCH = register("patch", new PatchItem(new class_1792.class_1793()
                .method_7889(64)));

        DIAMOND_PATCH = register("diamond_patch", new DiamondPatchItem(new class_1792.class_1793()
                .method_7889(64)));

        // ── Крафтовые инструменты ────────────────────────────────────
        GLASS_CUTTER = register("glass_cutter", new GlassCutterItem(new class_1792.class_1793()
                .method_7889(1).method_7895(251)));
        // GLASS_CUTTER, TROWEL and TAPE_MEASURE are all single-stack; only the first two get
        // method_7895, with 251 and 512.
        TROWEL = register("trowel", new TrowelItem(new class_1792.class_1793()
                .method_7889(1).method_7895(512)));
        TAPE_MEASURE = register("tape_measure", new TapeMeasureItem(new class_1792.class_1793()
                .method_7889(1)));

        // ── Промышленные ─────────────────────────────────────────────
        HUNTER_BOW = register("hunter_bow", new HunterBowItem(new class_1792.class_1793()
                .method_7895(800)));
        // POISON and CAGE are single-stack items with small method_7895 values, 4 and 5, the same
        // kind of setting CLEANER_DRONE gets with 3.
        POISON = register("poison", new PoisonItem(new class_1792.class_1793()
                .method_7889(1).method_7895(4)));
        CAGE = register("cage", new CageItem(new class_1792.class_1793()
                .method_7889(1).method_7895(5)));
        SECATEURS = register("secateurs", new class_1792(new class_1792.class_1793()
                .method_7889(1).method_7895(238)));
        STAFF = register("staff", new StaffItem(new class_1792.class_1793()
                .method_7889(1).method_7895(256)));
        TELEPORT_BEACON = register("teleport_beacon", new TeleportBeaconItem(new class_1792.class_1793()
                .method_7889(16)));

        // ARROW_FIRE uses the GalaxyArrowItem constructor that takes an extra boolean, set to
        // true; the other ten arrows use the shorter overload. ARROW_FROST is declared among the
        // biology fields but registered here with the rest, with GalaxyArrowEntity.Effect.FROST.
        ARROW_FIRE         = register("arrow_fire",         new GalaxyArrowItem(GalaxyArrowEntity.Effect.FIRE,         true,  new class_1792.class_1793()));
        ARROW_KNOCKBACK    = register("arrow_knockback",    new GalaxyArrowItem(GalaxyArrowEntity.Effect.KNOCKBACK,         new class_1792.class_1793()));
        ARROW_TORCH        = register("arrow_torch",        new GalaxyArrowItem(GalaxyArrowEntity.Effect.TORCH,             new class_1792.class_1793()));
        ARROW_STUN         = register("arrow_stun",         new GalaxyArrowItem(GalaxyArrowEntity.Effect.STUN,              new class_1792.class_1793()));
        ARROW_PIERCING     = register("arrow_piercing",     new GalaxyArrowItem(GalaxyArrowEntity.Effect.PIERCING,          new class_1792.class_1793()));
        ARROW_PENETRATION  = register("arrow_penetration",  new GalaxyArrowItem(GalaxyArrowEntity.Effect.PENETRATION,       new class_1792.class_1793()));
        ARROW_SLIME        = register("arrow_slime",        new GalaxyArrowItem(GalaxyArrowEntity.Effect.SLIME,             new class_1792.class_1793()));
        ARROW_RADIATION    = register("arrow_radiation",    new GalaxyArrowItem(GalaxyArrowEntity.Effect.RADIATION,         new class_1792.class_1793()));
        ARROW_DRILL        = register("arrow_drill",        new GalaxyArrowItem(GalaxyArrowEntity.Effect.DRILL,             new class_1792.class_1793()));
        ARROW_SHOCK        = register("arrow_shock",        new GalaxyArrowItem(GalaxyArrowEntity.Effect.SHOCK,             new class_1792.class_1793()));
        ARROW_FROST        = register("arrow_frost",        new GalaxyArrowItem(GalaxyArrowEntity.Effect.FROST,             new class_1792.class_1793()));
        // T-800 модули: бесконечные без прочности, остальные — с прочностью модуля.
        MODULE_THERMAL_INSULATION = registerModule("module_thermal_insulation", ru.pelrabex.galaxy.race.T800Module.THERMAL_INSULATION);
        // Every T800Module item goes through registerModule, which both creates the item and
        // records it in MODULE_ITEMS. Registering a module with plain register would skip that
        // map, and moduleItem would then return null for it.
        MODULE_NANOBOTS           = registerModule("module_nanobots",           ru.pelrabex.galaxy.race.T800Module.NANOBOTS);
        MODULE_ELECTRIC_DRIVE     = registerModule("module_electric_drive",     ru.pelrabex.galaxy.race.T800Module.ELECTRIC_DRIVE);
        MODULE_SHOCK_ABSORBER     = registerModule("module_shock_absorber",     ru.pelrabex.galaxy.race.T800Module.SHOCK_ABSORBER);
        MODULE_HYDRAULICS_ARM     = registerModule("module_hydraulics_arm",     ru.pelrabex.galaxy.race.T800Module.HYDRAULICS_ARM);
        MODULE_HYDRAULICS_LEG     = registerModule("module_hydraulics_leg",     ru.pelrabex.galaxy.race.T800Module.HYDRAULICS_LEG);
        MODULE_INFRARED_VISOR     = registerModule("module_infrared_visor",     ru.pelrabex.galaxy.race.T800Module.INFRARED_VISOR);
        MODULE_CONTAINER          = registerModule("module_container",          ru.pelrabex.galaxy.race.T800Module.CONTAINER);
        MODULE_ARMOR_PLATES       = registerModule("module_armor_plates",       ru.pelrabex.galaxy.race.T800Module.ARMOR_PLATES);
        MODULE_OPTICS             = registerModule("module_optics",             ru.pelrabex.galaxy.race.T800Module.OPTICS);
        MODULE_SOLAR_BATTERY      = registerModule("module_solar_battery",      ru.pelrabex.galaxy.race.T800Module.SOLAR_BATTERY);
        MODULE_FORCE_MOUNT        = registerModule("module_force_mount",        ru.pelrabex.galaxy.race.T800Module.FORCE_MOUNT);
        MODULE_ELECTRIC_DRIVE_ARM = registerModule("module_electric_drive_arm", ru.pelrabex.galaxy.race.T800Module.ELECTRIC_DRIVE_ARM);
        MODULE_ARMOR_PLATES_STEEL = registerModule("module_armor_plates_steel", ru.pelrabex.galaxy.race.T800Module.ARMOR_PLATES_STEEL);
        MODULE_ARMOR_PLATES_COPPER= registerModule("module_armor_plates_copper",ru.pelrabex.galaxy.race.T800Module.ARMOR_PLATES_COPPER);
        SOLAR_SEGMENT = register("solar_segment", new class_1792(new class_1792.class_1793().method_7889(64)));
        PILL = register("pill", new PillItem(new class_1792.class_1793()
                .method_7889(5)));

        // ── Дрон ─────────────────────────────────────────────────────
        GEAR = register("gear", new class_1792(new class_1792.class_1793().method_7889(64)));
        // AccumulatorItem gets an int, a float and a boolean; only the bio accumulator passes
        // true. They are registered as bio, uranium, plutonium, lead, but the tab lists bio, lead,
        // uranium, plutonium, because tab order comes only from the lambda further down.
        BIO_ACCUMULATOR = register("bio_accumulator", new AccumulatorItem(150, 0.02f, true, new class_1792.class_1793()));
        URANIUM_ACCUMULATOR = register("uranium_accumulator", new AccumulatorItem(250, 0.004f, false, new class_1792.class_1793()));
        PLUTONIUM_ACCUMULATOR = register("plutonium_accumulator", new AccumulatorItem(350, 0.0065f, false, new class_1792.class_1793()));
        LEAD_ACCUMULATOR = register("lead_accumulator", new AccumulatorItem(300, 0.002f, false, new class_1792.class_1793()));
        DRONE = register("drone", new DroneItem(new class_1792.class_1793()
                .method_7889(16)));
        // DroneModuleItem gets the int 2 or 3 plus its own method_7895 value, 700 and 1561. The
        // two numbers are set independently, so changing one leaves the other as it is.
        DRONE_MODULE_2 = register("drone_module_2", new DroneModuleItem(2, new class_1792.class_1793()
                .method_7895(700)));
        DRONE_MODULE_3 = register("drone_module_3", new DroneModuleItem(3, new class_1792.class_1793()
                .method_7895(1561)));

        // ── Порт-Вояжер ──────────────────────────────────────────────
        PORTER = register("porter", new PorterItem(new class_1792.class_1793()
                .method_7889(16)));
        // PORTER_UPGRADE is a plain class_1792, while PORTER and BROKEN_PORTER on either side have
        // their own item classes; all three share method_7889(16).
        PORTER_UPGRADE = register("porter_upgrade", new class_1792(new class_1792.class_1793()
                .method_7889(16)));
        BROKEN_PORTER = register("broken_porter", new BrokenPorterItem(new class_1792.class_1793()
                .method_7889(16)));

        // ── Андроид ──────────────────────────────────────────────────
        ANDROID = register("android", new AndroidItem(new class_1792.class_1793()
                .method_7889(16)));

        // ── Микросхемы ───────────────────────────────────────────────
        MICROCHIP = register("microchip", new class_1792(new class_1792.class_1793()
                .method_7889(64)));
        CPU = register("cpu", new class_1792(new class_1792.class_1793()
                .method_7889(64)));

        // ── Магнит ───────────────────────────────────────────────────
        MAGNET = register("magnet", new class_1792(new class_1792.class_1793()
                .method_7889(1)));

        // ── Скульптурирование блоков ─────────────────────────────────
        CHISEL = register("chisel", new TemplateToolItem());
        // CHISEL and the three templates share TemplateToolItem's no-argument constructor, so in
        // this file the four items differ only by id. SANDPAPER also takes no settings from here,
        // while REDUCER gets a default builder.
        DIAGONAL_TEMPLATE = register("diagonal_template", new TemplateToolItem());
        CONE_TEMPLATE = register("cone_template", new TemplateToolItem());
        PATTERN_MATRIX = register("pattern_matrix", new TemplateToolItem());
        SANDPAPER = register("sandpaper", new SandpaperItem());
        REDUCER = register("reducer", new ReducerItem(new class_1792.class_1793()));
        SPIKE = register("spike", new class_1792(new class_1792.class_1793()
                .method_7889(64)));

        // ── Сумки и ранцы ────────────────────────────────────────────
        LEATHER_BAG = register("leather_bag", new BagItem(32, 17, 512));
        // BagItem takes three ints, except EXPEDITION_BACKPACK, which uses a four-int overload
        // starting with 18. No settings builder is passed, so whatever settings the bags have are
        // not set in this file.
        CLOTH_BAG = register("cloth_bag", new BagItem(16, 7, 128));
        CLOTH_BACKPACK = register("cloth_backpack", new BagItem(64, 10, 2048));
        LEATHER_BACKPACK = register("leather_backpack", new BagItem(64, 21, 4096));
        EXPEDITION_BACKPACK = register("expedition_backpack", new BagItem(18, 64, 21, 6144));
        VARAN_BAG = register("varan_bag", new BagItem(32, 19, 4096));
        QUIVER = register("quiver", new QuiverItem(new class_1792.class_1793()));

        // ── Джетпак ──────────────────────────────────────────────────
        JETPACK = register("jetpack", new JetpackItem(JetpackItem.Tier.BASE));
        // The three jetpacks are one JetpackItem class told apart only by JetpackItem.Tier: BASE,
        // V1 and V2.
        JETPACK_V1 = register("jetpack_v1", new JetpackItem(JetpackItem.Tier.V1));
        JETPACK_V2 = register("jetpack_v2", new JetpackItem(JetpackItem.Tier.V2));

        // PARTICLE_SOURCE here is a plain item separate from GalaxyBlocks.PARTICLE_SOURCE_ITEM,
        // which the tab also lists, so two different particle-source items exist side by side
        // under different fields.
        GENERATOR = register("generator", new class_1792(new class_1792.class_1793().method_7889(16)));
        PARTICLE_SOURCE = register("particle_source", new class_1792(new class_1792.class_1793().method_7889(16)));
        TERMINAL = register("terminal", new class_1792(new class_1792.class_1793().method_7889(16)));

        SILICON = register("silicon", new class_1792(new class_1792.class_1793().method_7889(64)));
        // A class_1747 around GalaxyBlocks.SUPERCONDUCTOR, so that block must already be set when
        // register() runs. The item itself is registered here as galaxy-mod:superconductor, not in
        // GalaxyBlocks.
        SUPERCONDUCTOR = register("superconductor", new class_1747(GalaxyBlocks.SUPERCONDUCTOR, new class_1792.class_1793().method_7889(64)));

        // ── Переплав ─────────────────────────────────────────────────
        PLASTIC = register("plastic", new class_1792(new class_1792.class_1793().method_7889(64)));
        // Уран регистрируется вместе с блоками
        URANIUM = GalaxyBlocks.URANIUM_ITEM;
        // URANIUM just above is copied from GalaxyBlocks.URANIUM_ITEM and never passed to register
        // here, so it is null unless GalaxyBlocks set it earlier. The tab later adds this same
        // object.
        LEAD = register("lead", new class_1792(new class_1792.class_1793().method_7889(64)));
        PLUTONIUM = register("plutonium", new class_1792(new class_1792.class_1793().method_7889(64)));
        // LEAD_PLATING has its own item class while LEAD, PLUTONIUM and NIOBIUM around it are
        // plain class_1792; all four stack to 64.
        LEAD_PLATING = register("lead_plating", new LeadPlatingItem(new class_1792.class_1793().method_7889(64)));
        NIOBIUM = register("niobium", new class_1792(new class_1792.class_1793().method_7889(64)));

        RAW_NIOBIUM = register("raw_niobium", new class_1792(new class_1792.class_1793().method_7889(64)));

        // Registers one NecklaceItem per Necklace value under n.id(), with method_7889(1), then
        // stores the result in the matching field through the switch. Iteration follows the enum's
        // declaration order.
        for (final ru.pelrabex.galaxy.equip.Necklace n : ru.pelrabex.galaxy.equip.Necklace.values()) {
            // MERMAID is skipped because MERMAID_COMB already wraps that value, registered earlier
            // with a class_1814 setting of its own; without this skip the same Necklace would get
            // a second item.
            if (n == ru.pelrabex.galaxy.equip.Necklace.MERMAID) continue;
            final class_1792 ref = register(n.id(), new NecklaceItem(n, new class_1792.class_1793().method_7889(1)));
            // A switch statement with a default, so a Necklace value with no case is still
            // registered but gets no field. The tab lists only the ten NECKLACE fields, so such a
            // value would also need a field, a case here and a tab line to show up.
            switch (n) {
                case BLANK       -> NECKLACE = ref;
                case DARKNESS    -> NECKLACE_DARKNESS = ref;
                case FIRE        -> NECKLACE_FIRE = ref;
                case DRUID       -> NECKLACE_DRUID = ref;
                case NIOBIUM     -> NECKLACE_NIOBIUM = ref;
                case EMERALD     -> NECKLACE_EMERALD = ref;
                case GALAXY_HEART-> NECKLACE_GALAXY_HEART = ref;
                case OGRE        -> NECKLACE_OGRE = ref;
                case SPIRITS     -> NECKLACE_SPIRITS = ref;
                case VAMPIRE     -> NECKLACE_VAMPIRE = ref;
                default          -> { }
            }
        }

        RUBBER = register("rubber", new class_1792(new class_1792.class_1793().method_7889(64)));

        // CANISTER is single-stack through method_7889(1), unlike most plain materials in this
        // section, which stack to 64.
        CANISTER = register("canister", new CanisterItem(new class_1792.class_1793().method_7889(1)));


        // A class_1747 bound to GalaxyBlocks.COCONUT_BLOCK. The tab also lists
        // GalaxyBlocks.COCONUT_BLOCK_ITEM, which is a separate object.
        COCONUT = register("coconut", new class_1747(GalaxyBlocks.COCONUT_BLOCK, new class_1792.class_1793().method_7889(64)));

        TOMATO = register("tomato", new TomatoItem(new class_1792.class_1793()
                .method_19265(new class_4174.class_4175().method_19238(2).method_19237(0.3f).method_19242())));

        // A class_1798 bound to GalaxyBlocks.TOMATO_BUSH, which must be set before register()
        // runs. TOMATO itself is a food item with its own class_4174 (2, 0.3f), so seeds and fruit
        // are separate items.
        TOMATO_SEEDS = register("tomato_seeds", new class_1798(GalaxyBlocks.TOMATO_BUSH, new class_1792.class_1793()));

        // Wraps class_1834.field_8922 with 300 through withDurability, while the attribute builder
        // gets field_8922 unwrapped. SPIKED_CLUB below repeats the pattern with 450 and 6 in place
        // of 300 and 4.
        CLUB = register("club", new class_1829(
                withDurability(class_1834.field_8922, 300),
                new class_1792.class_1793().method_57348(
                        class_1829.method_57394(class_1834.field_8922, 4, -2.4f))));

        GOBLIN_EAR = register("goblin_ear", new class_1792(new class_1792.class_1793().method_7889(64)));

        COCONUT_MILK = register("coconut_milk", new CoconutMilkItem(new class_1792.class_1793()
                .method_7889(16)));

        SPIKED_CLUB = register("spiked_club", new SpikedClubItem(
                withDurability(class_1834.field_8922, 450),
                new class_1792.class_1793().method_57348(
                        class_1829.method_57394(class_1834.field_8922, 6, -2.4f))));

        VARAN_HIDE = register("varan_hide", new class_1792(new class_1792.class_1793().method_7889(64)));

        COPPER_SHELF = register("copper_shelf", new class_1792(new class_1792.class_1793().method_7889(16)));
        NIOBIUM_SHELF = register("niobium_shelf", new class_1792(new class_1792.class_1793().method_7889(16)));
        VACUUM_BAGS = register("vacuum_bags", new class_1792(new class_1792.class_1793().method_7889(16)));

        EASTER_EGG = register("easter_egg", new EasterEggItem(new class_1792.class_1793()
                .method_7889(16)));

        PENGUIN_EGG = register("penguin_egg", new PenguinEggItem(new class_1792.class_1793()
                .method_7889(16)));

        COPPER_WIRE = register("copper_wire", new class_1792(new class_1792.class_1793().method_7889(64)));
        SILICATE_BRIQUETTE = register("silicate_briquette", new class_1792(new class_1792.class_1793().method_7889(64)));

        // A class_1755 for GalaxyFluids.STILL_OIL, which must already be set, with method_7889(1)
        // and method_7896 given class_1802.field_8550.
        OIL_BUCKET = register("oil_bucket", new class_1755(GalaxyFluids.STILL_OIL,
                new class_1792.class_1793().method_7889(1).method_7896(class_1802.field_8550)));

        // One PlasmaContainerItem class serves both states, chosen by the boolean: false for the
        // empty container with method_7889(16), true for the filled one with method_7889(1).
        PLASMA_CONTAINER = register("plasma_container", new PlasmaContainerItem(
                false, new class_1792.class_1793().method_7889(16)));
        PLASMA_CONTAINER_FILLED = register("plasma_container_filled", new PlasmaContainerItem(
                true, new class_1792.class_1793().method_7889(1)));

        // ── Хэллоуин ─────────────────────────────────────────────────
        HELLCOIN = register("hellcoin", new class_1792(new class_1792.class_1793()
                .method_7889(64)));
        SOUL = register("soul", new class_1792(new class_1792.class_1793()
                .method_7889(64)));
        // SOUL_LANTERN is a SoulLanternItem stacking to 1; its filled counterpart below is a
        // separate registration with its own id.
        SOUL_LANTERN = register("soul_lantern", new SoulLanternItem(new class_1792.class_1793()
                .method_7889(1)));
        // The filled lantern is a plain class_1792 with method_7894(class_1814.field_8907); unlike
        // SOUL_LANTERN it has no item subclass in this file.
        SOUL_LANTERN_FILLED = register("soul_lantern_filled", new class_1792(new class_1792.class_1793()
                .method_7889(1)
                .method_7894(class_1814.field_8907)));
        // ASPEN_STAKE and SHARPENED_ASPEN_STAKE share AspenStakeItem and base field_8922. They
        // differ in the withDurability value (40 vs 120) and the attribute int (3 vs 5), and only
        // the sharpened one sets method_7894(class_1814.field_8907).
        ASPEN_STAKE = register("aspen_stake", new AspenStakeItem(
                withDurability(class_1834.field_8922, 40),
                new class_1792.class_1793().method_57348(
                        class_1829.method_57394(class_1834.field_8922, 3, -2.4f))));
        DRACULA_FANG = register("dracula_fang", new class_1792(new class_1792.class_1793()
                .method_7889(16)
                .method_7894(class_1814.field_8904)));
        // The effect length comes from PUMPKIN_CANDY_SPEED_TICKS, 2400, which at the standard 20
        // game ticks per second is two minutes; the third class_1293 argument is 0. method_19240
        // and method_19241 are called on the builder before method_19239 and method_19242.
        PUMPKIN_CANDY = register("pumpkin_candy", new class_1792(new class_1792.class_1793()
                .method_19265(new class_4174.class_4175()
                        .method_19238(2).method_19237(0.3f)
                        .method_19240().method_19241()
                        .method_19239(new class_1293(class_1294.field_5904, PUMPKIN_CANDY_SPEED_TICKS, 0), 1.0f)
                        .method_19242())));
        NIGHT_VISION_PILL = register("night_vision_pill", new NightVisionPillItem(
                new class_1792.class_1793().method_7889(5)));
        SHARPENED_ASPEN_STAKE = register("sharpened_aspen_stake", new AspenStakeItem(
                withDurability(class_1834.field_8922, 120),
                new class_1792.class_1793()
                        .method_7894(class_1814.field_8907)
                        .method_57348(class_1829.method_57394(class_1834.field_8922, 5, -2.4f))));

        // ── Броня ────────────────────────────────────────────────────
        ru.pelrabex.galaxy.prof.GalaxyArmor.register();

        // ── Таблица ──────────────────────────────────────────────────
        ITEM_GROUP = class_2378.method_10230(
                class_7923.field_44687,
                class_2960.method_60655("galaxy-mod", "main"),
                FabricItemGroup.builder()
                        .method_47321(class_2561.method_43471("itemGroup.galaxy-mod.main"))
                        .method_47320(() -> new class_1799(DRILL))
                        .method_47317((context, entries) -> {

                            // ITEM_GROUP is built last in register(), after
                            // GalaxyArmor.register(), and is stored in class_7923.field_44687 as
                            // galaxy-mod:main with the text key itemGroup.galaxy-mod.main. The
                            // icon supplier and this entries lambda are stored and run later, so
                            // every field is set by the time they read it. Each method_45421 call
                            // appends one item, so call order here is display order, independent
                            // of registration order.
                            entries.method_45421(WRENCH);
                            entries.method_45421(DRILL);
                            entries.method_45421(DRILL_MODEL_1);
                            entries.method_45421(DRILL_MODEL_2);
                            entries.method_45421(DRILL_MODEL_3);
                            entries.method_45421(DRILL_MODEL_4);
                            entries.method_45421(GRAVITY_GLOVE);
                            entries.method_45421(OBSIDIAN_PICKAXE);
                            // These ten necklace fields are set by the switch in the necklace
                            // loop; MERMAID_COMB, the other NecklaceItem, is listed later beside
                            // MERMAID_SCALE.
                            entries.method_45421(NECKLACE);
                            entries.method_45421(NECKLACE_DARKNESS);
                            entries.method_45421(NECKLACE_FIRE);
                            entries.method_45421(NECKLACE_DRUID);
                            entries.method_45421(NECKLACE_NIOBIUM);
                            entries.method_45421(NECKLACE_EMERALD);
                            entries.method_45421(NECKLACE_GALAXY_HEART);
                            entries.method_45421(NECKLACE_OGRE);
                            entries.method_45421(NECKLACE_SPIRITS);
                            entries.method_45421(NECKLACE_VAMPIRE);
                            entries.method_45421(GALAXY_CRYSTAL);
                            entries.method_45421(XP_TALISMAN);
                            entries.method_45421(GREEN_POLICY);
                            entries.method_45421(DAGGER);
                            entries.method_45421(SLEDGEHAMMER);
                            entries.method_45421(JACKHAMMER);
                            entries.method_45421(INJECTOR);
                            entries.method_45421(NAIL_GUN);
                            entries.method_45421(NAILS);
                            entries.method_45421(LEAD_NAILS);
                            entries.method_45421(ELECTRIC_BATON);
                            entries.method_45421(SYRINGE);
                            entries.method_45421(SYRINGE_PLASMA);
                            entries.method_45421(SYRINGE_NUTRIENT);
                            entries.method_45421(SYRINGE_ADRENALINE);
                            entries.method_45421(SCALPEL);
                            entries.method_45421(VODKA);
                            entries.method_45421(KARMA_VIAL);
                            entries.method_45421(DEFENDER);

                            entries.method_45421(VIKING_AXE_WOODEN);
                            entries.method_45421(VIKING_AXE_STONE);
                            entries.method_45421(VIKING_AXE_IRON);
                            entries.method_45421(VIKING_AXE_GOLDEN);
                            entries.method_45421(VIKING_AXE_DIAMOND);

                            // WINGS is walked in colour-array order, and XP_POTIONS in
                            // amount-then-track order, since it is a LinkedHashMap filled by the
                            // nested loops.
                            for (final class_1792 wing : WINGS) entries.method_45421(wing);
                            for (final class_1792 potion : XP_POTIONS.values()) entries.method_45421(potion);
                            entries.method_45421(BLOOD_DROP);
                            entries.method_45421(BIOCARD_HUMAN);
                            entries.method_45421(BIOCARD_ELF);
                            entries.method_45421(BIOCARD_T800);
                            entries.method_45421(BIOCARD_VAMPIRE);
                            entries.method_45421(BIOCARD_AMPHIBIAN);
                            entries.method_45421(BIOCARD_ORC);
                            entries.method_45421(BIOCARD_GNOME);
                            entries.method_45421(STEEL_INGOT);
                            entries.method_45421(DNA);
                            entries.method_45421(CREEPER_HIDE);
                            entries.method_45421(SUPER_EGG);
                            entries.method_45421(OGRE_STEW);
                            entries.method_45421(OGRE_BONE);
                            entries.method_45421(ICE_HEART);
                            entries.method_45421(CRAB_CLAW);

                            entries.method_45421(MERMAID_SCALE);
                            entries.method_45421(MERMAID_COMB);

                            entries.method_45421(BEAR_HIDE);
                            entries.method_45421(MEAT_BONE);
                            entries.method_45421(OGRE_HIDE);
                            entries.method_45421(CHIEF_MACE_SHARD);
                            entries.method_45421(CHIEF_MACE_SPIKE);
                            entries.method_45421(OGRE_CLAW);
                            entries.method_45421(OGRE_HAMMER);
                            entries.method_45421(OGRE_BOOTS);
                            entries.method_45421(OGRE_SHIELD);
                            entries.method_45421(OGRE_BRACER);
                            entries.method_45421(BANDAGE);
                            entries.method_45421(HEART);
                            entries.method_45421(LIVING_SLIME);
                            entries.method_45421(RADAR);
                            entries.method_45421(PATCH);
                            entries.method_45421(DIAMOND_PATCH);
                            entries.method_45421(GLASS_CUTTER);
                            entries.method_45421(TROWEL);
                            entries.method_45421(TAPE_MEASURE);
                            entries.method_45421(HUNTER_BOW);
                            entries.method_45421(POISON);
                            entries.method_45421(CAGE);
                            entries.method_45421(SECATEURS);
                            entries.method_45421(STAFF);
                            entries.method_45421(TELEPORT_BEACON);
                            entries.method_45421(TRIDENT);

                            entries.method_45421(ARROW_FIRE);
                            entries.method_45421(ARROW_KNOCKBACK);
                            entries.method_45421(ARROW_TORCH);
                            entries.method_45421(ARROW_STUN);
                            entries.method_45421(ARROW_PIERCING);
                            entries.method_45421(ARROW_PENETRATION);
                            entries.method_45421(ARROW_SLIME);
                            entries.method_45421(ARROW_RADIATION);
                            entries.method_45421(ARROW_DRILL);
                            entries.method_45421(ARROW_SHOCK);
                            entries.method_45421(ARROW_FROST);

                            entries.method_45421(CRAB_GRIP);
                            entries.method_45421(DIVING_MASK);

                            // The modules are listed field by field rather than taken from
                            // MODULE_ITEMS, so a module added through registerModule also needs a
                            // line here to show up in the tab.
                            entries.method_45421(MODULE_THERMAL_INSULATION);
                            entries.method_45421(MODULE_NANOBOTS);
                            entries.method_45421(MODULE_ELECTRIC_DRIVE);
                            entries.method_45421(MODULE_SHOCK_ABSORBER);
                            entries.method_45421(MODULE_HYDRAULICS_ARM);
                            entries.method_45421(MODULE_HYDRAULICS_LEG);
                            entries.method_45421(MODULE_INFRARED_VISOR);
                            entries.method_45421(MODULE_CONTAINER);
                            entries.method_45421(MODULE_ARMOR_PLATES);
                            entries.method_45421(MODULE_OPTICS);
                            entries.method_45421(MODULE_SOLAR_BATTERY);
                            entries.method_45421(MODULE_FORCE_MOUNT);
                            entries.method_45421(MODULE_ELECTRIC_DRIVE_ARM);
                            entries.method_45421(MODULE_ARMOR_PLATES_STEEL);
                            entries.method_45421(MODULE_ARMOR_PLATES_COPPER);
                            entries.method_45421(SOLAR_SEGMENT);
                            entries.method_45421(PILL);

                            entries.method_45421(GEAR);
                            entries.method_45421(BIO_ACCUMULATOR);
                            entries.method_45421(LEAD_ACCUMULATOR);
                            entries.method_45421(URANIUM_ACCUMULATOR);
                            entries.method_45421(PLUTONIUM_ACCUMULATOR);

                            entries.method_45421(DRONE);
                            entries.method_45421(DRONE_MODULE_2);
                            entries.method_45421(DRONE_MODULE_3);
                            entries.method_45421(PORTER);
                            entries.method_45421(PORTER_UPGRADE);
                            entries.method_45421(BROKEN_PORTER);

                            entries.method_45421(ANDROID);
                            entries.method_45421(MICROCHIP);
                            entries.method_45421(CPU);
                            entries.method_45421(JETPACK);
                            entries.method_45421(JETPACK_V1);
                            entries.method_45421(JETPACK_V2);

                            // Items owned by other classes are mixed in by reference: GalaxyBlocks
                            // fields here and below, plus whole groups from BuilderBlocks,
                            // Neon.ITEMS, MahoganyWood, PalmWood and GalaxyArmor. Those classes
                            // receive the same entries object and append in their own order at the
                            // point where they are called.
                            entries.method_45421(GalaxyBlocks.BUILDER_BLOCK_ITEM);
                            entries.method_45421(MAGNET);
                            entries.method_45421(CHISEL);
                            entries.method_45421(DIAGONAL_TEMPLATE);
                            entries.method_45421(CONE_TEMPLATE);
                            entries.method_45421(PATTERN_MATRIX);
                            entries.method_45421(SANDPAPER);
                            entries.method_45421(REDUCER);
                            entries.method_45421(SPIKE);
                            entries.method_45421(LEATHER_BAG);
                            entries.method_45421(CLOTH_BAG);
                            entries.method_45421(CLOTH_BACKPACK);
                            entries.method_45421(LEATHER_BACKPACK);
                            entries.method_45421(EXPEDITION_BACKPACK);
                            entries.method_45421(VARAN_BAG);
                            entries.method_45421(QUIVER);

                            // Appends wherever it is called, so whatever BuilderBlocks adds
                            // appears between QUIVER and GENERATOR in the tab.
                            BuilderBlocks.addToGroup(entries);

                            entries.method_45421(GENERATOR);
                            entries.method_45421(PARTICLE_SOURCE);
                            entries.method_45421(TERMINAL);
                            entries.method_45421(SILICON);
                            entries.method_45421(SUPERCONDUCTOR);

                            entries.method_45421(PLASTIC);
                            // The same object copied from GalaxyBlocks.URANIUM_ITEM during
                            // register(), not a separately registered item.
                            entries.method_45421(URANIUM);
                            entries.method_45421(LEAD);
                            entries.method_45421(LEAD_PLATING);
                            entries.method_45421(PLUTONIUM);
                            entries.method_45421(GalaxyBlocks.PLUTONIUM_BLOCK_ITEM);
                            entries.method_45421(GalaxyBlocks.WARDROBE_ITEM);
                            entries.method_45421(GalaxyBlocks.CLOSET_ITEM);
                            entries.method_45421(RAW_NIOBIUM);
                            entries.method_45421(NIOBIUM);

                            entries.method_45421(RUBBER);

                            entries.method_45421(CANISTER);
                            entries.method_45421(GalaxyBlocks.PUMP_ITEM);
                            entries.method_45421(GalaxyBlocks.PIPE_ITEM);
                            entries.method_45421(GalaxyBlocks.FLUID_DISTRIBUTOR_ITEM);
                            entries.method_45421(GalaxyBlocks.LEAD_PIPE_ITEM);
                            entries.method_45421(GalaxyBlocks.LEAD_PIPE_EXTRACTOR_ITEM);
                            entries.method_45421(GalaxyBlocks.LEAD_PIPE_FILTER_ITEM);
                            entries.method_45421(GalaxyBlocks.POWER_WIRE_ITEM);
                            entries.method_45421(GalaxyBlocks.WOODEN_BARREL_ITEM);
                            entries.method_45421(GalaxyBlocks.IRON_BARREL_ITEM);
                            entries.method_45421(GalaxyBlocks.STREET_LAMP_ITEM);
                            entries.method_45421(GalaxyBlocks.SLUICE_GATE_ITEM);
                            entries.method_45421(GalaxyBlocks.DETECTOR_ITEM);
                            entries.method_45421(GalaxyBlocks.PROJECTOR_ITEM);
                            entries.method_45421(GalaxyBlocks.CODE_LOCK_ITEM);
                            entries.method_45421(GalaxyBlocks.SAFE_ITEM);
                            entries.method_45421(GalaxyBlocks.COMPRESSOR_ITEM);
                            entries.method_45421(GalaxyBlocks.CHUNK_LOADER_ITEM);
                            entries.method_45421(GalaxyBlocks.URANIUM_FURNACE_ITEM);
                            entries.method_45421(GalaxyBlocks.URANIUM_COLLECTOR_ITEM);
                            entries.method_45421(GalaxyBlocks.CRATE_ITEM);

                            entries.method_45421(COCONUT);
                            entries.method_45421(TOMATO);
                            entries.method_45421(CRAB_MEAT);
                            entries.method_45421(COOKED_CRAB);
                            entries.method_45421(BEAR_MEAT);
                            entries.method_45421(COOKED_BEAR);
                            entries.method_45421(MOOSE_MEAT);
                            entries.method_45421(COOKED_MOOSE);
                            entries.method_45421(TOMATO_SEEDS);

                            entries.method_45421(GalaxyBlocks.NIOBIUM_ORE_ITEM);
                            entries.method_45421(GalaxyBlocks.ENIGMA_SHARD_ITEM);
                            entries.method_45421(GalaxyBlocks.ACID_GEYSER_ITEM);
                            entries.method_45421(GalaxyBlocks.CHARGED_TNT_ITEM);
                            entries.method_45421(GalaxyBlocks.PLUTONIUM_BOMB_ITEM);
                            entries.method_45421(GalaxyBlocks.AMETHYST_LAMP_ITEM);

                            entries.method_45421(GalaxyBlocks.LIMESTONE_ITEM);
                            entries.method_45421(GalaxyBlocks.SMOOTH_LIMESTONE_ITEM);
                            entries.method_45421(GalaxyBlocks.LIMESTONE_BRICKS_ITEM);
                            entries.method_45421(GalaxyBlocks.LIMESTONE_COBBLE_ITEM);
                            entries.method_45421(GalaxyBlocks.LIMESTONE_COLUMN_ITEM);
                            entries.method_45421(GalaxyBlocks.LIMESTONE_SLAB_ITEM);
                            entries.method_45421(GalaxyBlocks.LIMESTONE_STAIRS_ITEM);
                            entries.method_45421(GalaxyBlocks.SMOOTH_LIMESTONE_SLAB_ITEM);
                            entries.method_45421(GalaxyBlocks.SMOOTH_LIMESTONE_STAIRS_ITEM);
                            entries.method_45421(GalaxyBlocks.LIMESTONE_BRICKS_SLAB_ITEM);
                            entries.method_45421(GalaxyBlocks.LIMESTONE_BRICKS_STAIRS_ITEM);
                            entries.method_45421(GalaxyBlocks.LIMESTONE_COBBLE_SLAB_ITEM);
                            entries.method_45421(GalaxyBlocks.LIMESTONE_COBBLE_STAIRS_ITEM);
                            entries.method_45421(GalaxyBlocks.MARBLE_ITEM);
                            entries.method_45421(GalaxyBlocks.MARBLE_BRICKS_ITEM);
                            entries.method_45421(GalaxyBlocks.POLISHED_MARBLE_BRICKS_ITEM);
                            entries.method_45421(GalaxyBlocks.FILIGREE_STONE_ITEM);
                            entries.method_45421(GalaxyBlocks.HAZARD_BLOCK_ITEM);
                            entries.method_45421(GalaxyBlocks.HAZARD_BLOCK_ORANGE_ITEM);
                            entries.method_45421(GalaxyBlocks.BAMBOO_BUNDLE_ITEM);
                            entries.method_45421(GalaxyBlocks.MARBLE_SLAB_ITEM);
                            entries.method_45421(GalaxyBlocks.MARBLE_STAIRS_ITEM);
                            entries.method_45421(GalaxyBlocks.MARBLE_BRICKS_SLAB_ITEM);
                            entries.method_45421(GalaxyBlocks.MARBLE_BRICKS_STAIRS_ITEM);
                            entries.method_45421(GalaxyBlocks.POLISHED_MARBLE_BRICKS_SLAB_ITEM);
                            entries.method_45421(GalaxyBlocks.POLISHED_MARBLE_BRICKS_STAIRS_ITEM);
                            for (final class_1792 dyed : GalaxyBlocks.DYED_ITEMS) entries.method_45421(dyed);
                            entries.method_45421(GalaxyBlocks.GLOWSTONE_IN_GLASS_ITEM);
                            // MATTE_GLASS holds class_2248 blocks, not items, so each entry is
                            // turned into its item with method_8389 before being added.
                            for (final class_2248 matte : GalaxyBlocks.MATTE_GLASS) entries.method_45421(matte.method_8389());
                            entries.method_45421(GalaxyBlocks.LIGHTCUBE_ITEM);
                            entries.method_45421(GalaxyBlocks.STONE_BEAM_ITEM);
                            entries.method_45421(GalaxyBlocks.STONE_BEAM_VERTICAL_ITEM);
                            entries.method_45421(GalaxyBlocks.TILE_ITEM);
                            entries.method_45421(GalaxyBlocks.TILE_DOUBLE_ITEM);
                            entries.method_45421(GalaxyBlocks.TILE_TRIPLE_ITEM);
                            entries.method_45421(GalaxyBlocks.TILE_QUAD_ITEM);
                            entries.method_45421(GalaxyBlocks.BAMBOO_BUNDLE_SLAB_ITEM);
                            entries.method_45421(GalaxyBlocks.BAMBOO_BUNDLE_STAIRS_ITEM);
                            entries.method_45421(GalaxyBlocks.TROPICAL_VINE_ITEM);
                            entries.method_45421(GalaxyBlocks.BUSH_ITEM);
                            entries.method_45421(GalaxyBlocks.BIG_BUSH_ITEM);
                            entries.method_45421(GalaxyBlocks.FORGET_ME_NOT_ITEM);
                            entries.method_45421(GalaxyBlocks.PANSY_ITEM);
                            entries.method_45421(GalaxyBlocks.FICUS_ITEM);
                            entries.method_45421(GalaxyBlocks.DWARF_PALM_ITEM);
                            entries.method_45421(GalaxyBlocks.BLUE_MUSHROOM_ITEM);
                            entries.method_45421(GalaxyBlocks.TROPHY_ZOMBIE_ITEM);
                            entries.method_45421(GalaxyBlocks.TROPHY_SKELETON_ITEM);
                            entries.method_45421(GalaxyBlocks.TROPHY_CREEPER_ITEM);
                            entries.method_45421(GalaxyBlocks.TROPHY_SPIDER_ITEM);
                            entries.method_45421(GalaxyBlocks.BEAR_RUG_ITEM);
                            entries.method_45421(GalaxyBlocks.ANTLER_TROPHY_ITEM);
                            entries.method_45421(GalaxyBlocks.PROFESSION_WORKBENCH_ITEM);
                            entries.method_45421(GalaxyBlocks.LAMP_ITEM);
                            for (final class_1792 neon : Neon.ITEMS) entries.method_45421(neon);
                            entries.method_45421(GalaxyBlocks.JUMP_VINE_ITEM);
                            entries.method_45421(GalaxyBlocks.COCONUT_BLOCK_ITEM);
                            entries.method_45421(GalaxyBlocks.SAND_SLAB_ITEM);
                            entries.method_45421(GalaxyBlocks.LEAD_PLATE_ITEM);
                            entries.method_45421(GalaxyBlocks.ANVIL_ITEM);
                            entries.method_45421(CLUB);
                            entries.method_45421(SPIKED_CLUB);
                            entries.method_45421(GOBLIN_EAR);
                            entries.method_45421(VARAN_HIDE);
                            entries.method_45421(EASTER_EGG);
                            entries.method_45421(PENGUIN_EGG);
                            entries.method_45421(COPPER_WIRE);
                            entries.method_45421(SILICATE_BRIQUETTE);
                            entries.method_45421(OIL_BUCKET);
                            entries.method_45421(PLASMA_CONTAINER);
                            entries.method_45421(PLASMA_CONTAINER_FILLED);

                            entries.method_45421(HELLCOIN);
                            entries.method_45421(SOUL);
                            entries.method_45421(SOUL_LANTERN);
                            entries.method_45421(SOUL_LANTERN_FILLED);
                            entries.method_45421(ASPEN_STAKE);
                            entries.method_45421(SHARPENED_ASPEN_STAKE);
                            entries.method_45421(DRACULA_FANG);
                            entries.method_45421(PUMPKIN_CANDY);
                            entries.method_45421(NIGHT_VISION_PILL);
                            entries.method_45421(GalaxyBlocks.COFFIN_ITEM);
                            entries.method_45421(GalaxyBlocks.TROPHY_DRACULA_ITEM);
                            // A method reference, so every element of HALLOWEEN_PLANKS goes
                            // through the same method_45421 call as the single items above, in the
                            // order forEach visits them.
                            GalaxyBlocks.HALLOWEEN_PLANKS.forEach(entries::method_45421);

                            entries.method_45421(GalaxyBlocks.SYNTHESIZER_ITEM);
                            entries.method_45421(GalaxyBlocks.COUNTER_ITEM);
                            entries.method_45421(GalaxyBlocks.FORCE_FIELD_GENERATOR_ITEM);
                            entries.method_45421(GalaxyBlocks.COLLIDER_RING_ITEM);
                            entries.method_45421(GalaxyBlocks.SUPERCONDUCTOR_RING_ITEM);
                            entries.method_45421(GalaxyBlocks.PARTICLE_SOURCE_ITEM);
                            entries.method_45421(GalaxyBlocks.SYNTHESIS_CHAMBER_ITEM);
                            entries.method_45421(GalaxyBlocks.COLLIDER_TERMINAL_ITEM);
                            entries.method_45421(GalaxyBlocks.COLLIDER_GENERATOR_ITEM);
                            entries.method_45421(GalaxyBlocks.RTG_ITEM);
                            entries.method_45421(GalaxyBlocks.EXCHANGE_ITEM);
                            // Only the map's values are added; the key plays no part here, and the
                            // order is whatever iteration order CASINO_TABLE_ITEMS's map type
                            // gives.
                            for (final net.minecraft.class_1792 item : GalaxyBlocks.CASINO_TABLE_ITEMS.values()) {
                                entries.method_45421(item);
                            }
                            ru.pelrabex.galaxy.block.MahoganyWood.addToItemGroup(entries);
                            ru.pelrabex.galaxy.block.PalmWood.addToItemGroup(entries);
                            // Adds the armour items that GalaxyArmor.register() created earlier in
                            // register().
                            ru.pelrabex.galaxy.prof.GalaxyArmor.addToItemGroup(entries);

                            // Hats come last, in HATS insertion order, which is the order of the
                            // hat(register(...)) calls above.
                            for (final class_1792 hat : HATS.values()) entries.method_45421(hat);
                        })
                        .method_47324()
        );
    }

    /** Головной убор по id (например {@code "mafia_hat"}). */
    public static class_1792 hat(final String id) {
        // A plain map lookup keyed by the registry path without namespace. It returns null for an
        // unknown id and for every id before register() has run. It shares its name with the
        // private hat(class_1792); Java picks between them by argument type, so hat(register(...))
        // calls the storing version.
        return HATS.get(id);
    }

    /** Заносит головной убор в {@link #HATS} под его id в реестре. */
    private static void hat(final class_1792 item) {
        // method_10221 on the item registry gives the item's id, and method_12832 its path, so the
        // key is the bare path, for example "mafia_hat" rather than "galaxy-mod:mafia_hat". The
        // hat(register(...)) nesting makes sure the item is registered before this lookup runs.
        HATS.put(class_7923.field_41178.method_10221(item).method_12832(), item);
    }

    /** Настройки головного убора: стак 1 и нужная редкость. */
    private static class_1792.class_1793 hatSettings(final class_1814 rarity) {
        // Returns a new builder on every call, so the hats never share one settings object, and a
        // change made through one builder cannot reach another hat.
        return new class_1792.class_1793().method_7889(1).method_7894(rarity);
    }

    /** Зелье опыта на {@code skillXp} в ветке {@code skill}, либо {@code null}, если такого номинала нет. */
    public static class_1792 xpPotion(final ru.pelrabex.galaxy.skill.SkillType skill, final int skillXp) {
        // Rebuilds the same id string used when XP_POTIONS was filled, so only the amounts 5000,
        // 10000, 20000 and 40000 can match; xpPotion(track, 7500), for example, returns null. A
        // null skill throws NullPointerException at skill.key().
        return XP_POTIONS.get(skill.key() + "_potion_" + skillXp);
    }

    /**
     * Every item this class registers itself passes through here: it builds galaxy-mod:path,
     * refuses an id the item registry already holds, then registers the item and returns it so
     * callers can assign it in one expression.
     */
    private static class_1792 register(String path, class_1792 item) {
        class_2960 id = class_2960.method_60655("galaxy-mod", path);
        // This check makes a repeated path, or a second run of register(), fail at the first
        // duplicate with IllegalStateException, before class_2378.method_10230 is called again for
        // that id.
        if (class_7923.field_41178.method_10250(id))
            throw new IllegalStateException("Предмет " + id + " зарегистрирован дважды");
        return class_2378.method_10230(class_7923.field_41178, id, item);
    }

    /** Предметы модулей T-800 по типу модуля; заполняется в {@link #registerModule}. */
    private static final java.util.Map<ru.pelrabex.galaxy.race.T800Module, class_1792> MODULE_ITEMS =
            new java.util.EnumMap<>(ru.pelrabex.galaxy.race.T800Module.class);

    /**
     * Регистрирует предмет модуля. Бесконечные модули без прочности, остальные
     * получают прочность модуля.
     */
    private static class_1792 registerModule(String path, ru.pelrabex.galaxy.race.T800Module module) {
        // isInfinite decides the settings. Infinite modules get only method_7889(1); all others
        // also get method_7895(module.maxDurability()), so maxDurability is never read for an
        // infinite module.
        class_1792.class_1793 settings = module.isInfinite()
                ? new class_1792.class_1793().method_7889(1)
                : new class_1792.class_1793().method_7889(1).method_7895(module.maxDurability());
        class_1792 item = register(path, new ModuleItem(module, settings));
        // Records the item by module constant. A second registerModule call for the same module
        // under a different path would overwrite this entry; a repeated path would already have
        // thrown in register.
        MODULE_ITEMS.put(module, item);
        return item;
    }

    /**
     * A lookup in MODULE_ITEMS that returns null for a module that never went through
     * registerModule, and for every module before register() runs. MODULE_ITEMS is set during
     * class initialisation, which completes before any outside call into this class runs, so
     * registerModule never sees it as null even though it is declared below register().
     */
    public static class_1792 moduleItem(ru.pelrabex.galaxy.race.T800Module module) {
        return MODULE_ITEMS.get(module);
    }
}
