/*
 * Defines every shop offer as an enum constant with a text id, a category, a price, and what a
 * purchase grants: an item stack built by a supplier, a player group with a term in months, or a
 * Service. Item constants are read only when goods() runs, because each stack sits behind a
 * supplier instead of being built while the enum initializes. Cosmetic offers are resolved through
 * Cosmetic.forOffer(id), and display() and listed() depend on that lookup. Two static scans over
 * values() serve lookups: byId finds an offer by its id, and soldForGold builds a cached set of
 * the items the shop sells.
 */
package ru.pelrabex.galaxy.shop;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.cosmetic.Cosmetic;
import ru.pelrabex.galaxy.group.PlayerGroup;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.skill.SkillType;

/** Товары магазина: id, категория, цена и то, что выдаётся при покупке. */
public enum ShopOffer {
    // Группы
    VIP("vip", ShopCategory.GROUPS, 50, () -> class_1799.field_8037, PlayerGroup.VIP),
    /**
     * VIP and PREMIUM pass field_8037 as goods together with a group, so they hand out no stack.
     * Their months value is set by the constructor from group.temporary(): 1 when it returns true,
     * otherwise 0.
     */
    PREMIUM("premium", ShopCategory.GROUPS, 100, () -> class_1799.field_8037, PlayerGroup.PREMIUM),
    // сроки Premium: цена ниже суммы месячных подписок
    PREMIUM_3("premium_3", ShopCategory.GROUPS, 270, PlayerGroup.PREMIUM, 3),
    /**
     * The term offers use the group-and-months constructor. With PREMIUM at 100, PREMIUM_6 at 500
     * gives pricePerMonth "83.3" (500 / 6 = 83.33) and termDiscountPercent 17 (100 of 600,
     * rounded).
     */
    PREMIUM_6("premium_6", ShopCategory.GROUPS, 500, PlayerGroup.PREMIUM, 6),
    /**
     * 900 over 12 months is exactly 75, so pricePerMonth prints "75". The discount is 300 of 1200,
     * which is 25 percent. PREMIUM_3 works out to 90 per month and 10 percent.
     */
    PREMIUM_12("premium_12", ShopCategory.GROUPS, 900, PlayerGroup.PREMIUM, 12),

    // предметы
    OBSIDIAN_PICKAXE("obsidian_pickaxe", ShopCategory.ITEMS, 25,
            () -> new class_1799(GalaxyItems.OBSIDIAN_PICKAXE), null),

    // биокарты
    BIOCARD_HUMAN("biocard_human", ShopCategory.BIOCARDS, 2,
            () -> new class_1799(GalaxyItems.BIOCARD_HUMAN), null),
    BIOCARD_ELF("biocard_elf", ShopCategory.BIOCARDS, 10,
            () -> new class_1799(GalaxyItems.BIOCARD_ELF), null),
    BIOCARD_VAMPIRE("biocard_vampire", ShopCategory.BIOCARDS, 45,
            () -> new class_1799(GalaxyItems.BIOCARD_VAMPIRE), null),
    BIOCARD_AMPHIBIAN("biocard_amphibian", ShopCategory.BIOCARDS, 17,
            () -> new class_1799(GalaxyItems.BIOCARD_AMPHIBIAN), null),
    BIOCARD_T800("biocard_t800", ShopCategory.BIOCARDS, 30,
            () -> new class_1799(GalaxyItems.BIOCARD_T800), null),
    BIOCARD_GNOME("biocard_gnome", ShopCategory.BIOCARDS, 25,
            () -> new class_1799(GalaxyItems.BIOCARD_GNOME), null),

    VODKA("vodka", ShopCategory.ITEMS, 7, () -> new class_1799(GalaxyItems.VODKA), null),
    KARMA_VIAL("karma_vial", ShopCategory.ITEMS, 13, () -> new class_1799(GalaxyItems.KARMA_VIAL), null),
    // рюкзаки
    CLOTH_BACKPACK("cloth_backpack", ShopCategory.BACKPACKS, 40,
            () -> new class_1799(GalaxyItems.CLOTH_BACKPACK), null),
    LEATHER_BACKPACK("leather_backpack", ShopCategory.BACKPACKS, 65,
            () -> new class_1799(GalaxyItems.LEATHER_BACKPACK), null),
    EXPEDITION_BACKPACK("expedition_backpack", ShopCategory.BACKPACKS, 100,
            () -> new class_1799(GalaxyItems.EXPEDITION_BACKPACK), null),
    CLEANER_DRONE("cleaner_drone", ShopCategory.ITEMS, 20,
            () -> new class_1799(GalaxyItems.CLEANER_DRONE), null),

    // услуги
    PERK_RESET("perk_reset", ShopCategory.SERVICES, 35, () -> class_1799.field_8037, null, Service.PERK_RESET),
    /**
     * Service offers use the six-argument constructor with no group. display() therefore shows the
     * Service icon, and the empty goods keep these offers out of soldForGold. HALLOWEEN_PASS maps
     * to the SEASON_PASS service.
     */
    HALLOWEEN_PASS("halloween_pass", ShopCategory.SERVICES, 65, () -> class_1799.field_8037, null, Service.SEASON_PASS),

    // блоки
    JUMP_VINE("jump_vine", ShopCategory.BLOCKS, 30,
            () -> new class_1799(GalaxyBlocks.JUMP_VINE_ITEM), null),
    LIGHTCUBE("lightcube", ShopCategory.BLOCKS, 3,
            () -> new class_1799(GalaxyBlocks.LIGHTCUBE_ITEM), null),

    // помидоры, 8 шт.
    TOMATO("tomato", ShopCategory.ITEMS, 1, () -> new class_1799(GalaxyItems.TOMATO, 8), null),

    DEFENDER("defender", ShopCategory.ITEMS, 20, () -> new class_1799(GalaxyItems.DEFENDER), null),

    // аксессуары
    HEADPHONES("headphones", ShopCategory.ACCESSORIES, 25, () -> new class_1799(GalaxyItems.HEADPHONES), null),
    /**
     * BOOMBOX takes its stack from GalaxyBlocks rather than GalaxyItems, like the block offers
     * above. soldForGold still records the item of its stack like any other offer.
     */
    BOOMBOX("boombox", ShopCategory.ACCESSORIES, 40, () -> new class_1799(GalaxyBlocks.BOOMBOX_ITEM), null),
    SPEAKER("speaker", ShopCategory.ACCESSORIES, 35, () -> new class_1799(GalaxyItems.SPEAKER), null),

    // зелья опыта навыков строительства и разрушения
    BUILD_POTION_5000("build_potion_5000", ShopCategory.ITEMS, 135, () -> new class_1799(
            GalaxyItems.xpPotion(SkillType.BUILD, 5_000)), null),
    /**
     * Each potion offer builds its stack from GalaxyItems.xpPotion with a skill and an amount. The
     * price per 1000 points falls as the size grows: 5000 for 135 is 27 per 1000, while 40000 for
     * 640 is 16.
     */
    BUILD_POTION_10000("build_potion_10000", ShopCategory.ITEMS, 240, () -> new class_1799(
            GalaxyItems.xpPotion(SkillType.BUILD, 10_000)), null),
    BUILD_POTION_20000("build_potion_20000", ShopCategory.ITEMS, 425, () -> new class_1799(
            GalaxyItems.xpPotion(SkillType.BUILD, 20_000)), null),
    BUILD_POTION_40000("build_potion_40000", ShopCategory.ITEMS, 640, () -> new class_1799(
            GalaxyItems.xpPotion(SkillType.BUILD, 40_000)), null),
    DESTROY_POTION_5000("destroy_potion_5000", ShopCategory.ITEMS, 135, () -> new class_1799(
            GalaxyItems.xpPotion(SkillType.DESTROY, 5_000)), null),
    DESTROY_POTION_10000("destroy_potion_10000", ShopCategory.ITEMS, 240, () -> new class_1799(
            GalaxyItems.xpPotion(SkillType.DESTROY, 10_000)), null),
    DESTROY_POTION_20000("destroy_potion_20000", ShopCategory.ITEMS, 425, () -> new class_1799(
            GalaxyItems.xpPotion(SkillType.DESTROY, 20_000)), null),
    DESTROY_POTION_40000("destroy_potion_40000", ShopCategory.ITEMS, 640, () -> new class_1799(
            GalaxyItems.xpPotion(SkillType.DESTROY, 40_000)), null),

    // косметика: предмета нет, иконку даёт {@link Cosmetic}
    COSMETIC_NICK_COLORS("cosmetic_nick_colors", ShopCategory.COSMETICS, 20,
            () -> class_1799.field_8037, null),
    /**
     * Cosmetic offers have empty goods, so display() and listed() depend on Cosmetic.forOffer
     * finding this exact id. If the lookup returns null, display() falls back to the empty goods
     * and listed() returns true.
     */
    COSMETIC_TRAIL_HEARTS("cosmetic_trail_hearts", ShopCategory.COSMETICS, 35,
            () -> class_1799.field_8037, null),
    COSMETIC_TRAIL_SPARKS("cosmetic_trail_sparks", ShopCategory.COSMETICS, 35,
            () -> class_1799.field_8037, null),
    COSMETIC_TRAIL_NOTES("cosmetic_trail_notes", ShopCategory.COSMETICS, 35,
            () -> class_1799.field_8037, null),
    COSMETIC_TRAIL_SMOKE("cosmetic_trail_smoke", ShopCategory.COSMETICS, 35,
            () -> class_1799.field_8037, null),
    COSMETIC_KILL_LIGHTNING("cosmetic_kill_lightning", ShopCategory.COSMETICS, 25,
            () -> class_1799.field_8037, null),
    COSMETIC_KILL_FIREWORK("cosmetic_kill_firework", ShopCategory.COSMETICS, 25,
            () -> class_1799.field_8037, null),
    COSMETIC_KILL_SOULS("cosmetic_kill_souls", ShopCategory.COSMETICS, 25,
            () -> class_1799.field_8037, null),
    COSMETIC_TRAIL_BATS("cosmetic_trail_bats", ShopCategory.COSMETICS, 40,
            () -> class_1799.field_8037, null),
    COSMETIC_CAPE_DRACULA("cosmetic_cape_dracula", ShopCategory.COSMETICS, 40,
            () -> class_1799.field_8037, null),

    // шляпы
    HAT_CHEF_HAT("chef_hat", ShopCategory.HATS, 1, () -> new class_1799(GalaxyItems.hat("chef_hat")), null),
    /**
     * Each hat passes its offer id string to GalaxyItems.hat, so the hat key and the offer id are
     * the same text. The HAT_ prefix exists only in the constant name, so byId must be given the
     * id without it, e.g. "elf_ears".
     */
    HAT_ELF_EARS("elf_ears", ShopCategory.HATS, 2, () -> new class_1799(GalaxyItems.hat("elf_ears")), null),
    HAT_MOUSE_EARS("mouse_ears", ShopCategory.HATS, 4, () -> new class_1799(GalaxyItems.hat("mouse_ears")), null),
    HAT_CAT_EARS("cat_ears", ShopCategory.HATS, 10, () -> new class_1799(GalaxyItems.hat("cat_ears")), null),
    HAT_T800_MASK("t800_mask", ShopCategory.HATS, 13, () -> new class_1799(GalaxyItems.hat("t800_mask")), null),
    HAT_HARD_HAT("hard_hat", ShopCategory.HATS, 13, () -> new class_1799(GalaxyItems.hat("hard_hat")), null),
    HAT_SURGEON_MASK("surgeon_mask", ShopCategory.HATS, 17, () -> new class_1799(GalaxyItems.hat("surgeon_mask")), null),
    HAT_MAFIA_HAT("mafia_hat", ShopCategory.HATS, 25, () -> new class_1799(GalaxyItems.hat("mafia_hat")), null),
    HAT_FINN_HAT("finn_hat", ShopCategory.HATS, 35, () -> new class_1799(GalaxyItems.hat("finn_hat")), null),
    HAT_VIKING_HELMET("viking_helmet", ShopCategory.HATS, 45, () -> new class_1799(GalaxyItems.hat("viking_helmet")), null),
    HAT_BASEBALL_CAP("baseball_cap", ShopCategory.HATS, 45, () -> new class_1799(GalaxyItems.hat("baseball_cap")), null),
    HAT_TOP_HAT("top_hat", ShopCategory.HATS, 65, () -> new class_1799(GalaxyItems.hat("top_hat")), null),
    HAT_STUCK_PICKAXE("stuck_pickaxe", ShopCategory.HATS, 65, () -> new class_1799(GalaxyItems.hat("stuck_pickaxe")), null),
    HAT_CROWN("crown", ShopCategory.HATS, 100, () -> new class_1799(GalaxyItems.hat("crown")), null),
    HAT_THIEF_MASK("thief_mask", ShopCategory.HATS, 100, () -> new class_1799(GalaxyItems.hat("thief_mask")), null),
    HAT_BOYARSKY_HAT("boyarsky_hat", ShopCategory.HATS, 100, () -> new class_1799(GalaxyItems.hat("boyarsky_hat")), null),
    HAT_STORMTROOPER_HELMET("stormtrooper_helmet", ShopCategory.HATS, 115, () -> new class_1799(GalaxyItems.hat("stormtrooper_helmet")), null),
    HAT_ENGINEER_HAT("engineer_hat", ShopCategory.HATS, 135, () -> new class_1799(GalaxyItems.hat("engineer_hat")), null),
    HAT_PIRATE_HAT("pirate_hat", ShopCategory.HATS, 135, () -> new class_1799(GalaxyItems.hat("pirate_hat")), null),
    HAT_VADER_MASK("vader_mask", ShopCategory.HATS, 200, () -> new class_1799(GalaxyItems.hat("vader_mask")), null),

    HAT_BENDER_ANTENNA("bender_antenna", ShopCategory.HATS, 1,
            () -> new class_1799(GalaxyItems.hat("bender_antenna")), null),
    HAT_BLACK_GLASSES("black_glasses", ShopCategory.HATS, 1,
            () -> new class_1799(GalaxyItems.hat("black_glasses")), null),
    HAT_CHEBURASHKA_EARS("cheburashka_ears", ShopCategory.HATS, 1,
            () -> new class_1799(GalaxyItems.hat("cheburashka_ears")), null),
    HAT_CIGARETTE_GLASSES("cigarette_glasses", ShopCategory.HATS, 1,
            () -> new class_1799(GalaxyItems.hat("cigarette_glasses")), null),
    HAT_CONICAL_HAT("conical_hat", ShopCategory.HATS, 1,
            () -> new class_1799(GalaxyItems.hat("conical_hat")), null),
    HAT_ELVIS_HAIR_BLACK("elvis_hair_black", ShopCategory.HATS, 1,
            () -> new class_1799(GalaxyItems.hat("elvis_hair_black")), null),
    HAT_ELVIS_HAIR_BROWN("elvis_hair_brown", ShopCategory.HATS, 1,
            () -> new class_1799(GalaxyItems.hat("elvis_hair_brown")), null),
    HAT_ELVIS_HAIR_GLASSES("elvis_hair_glasses", ShopCategory.HATS, 1,
            () -> new class_1799(GalaxyItems.hat("elvis_hair_glasses")), null),
    HAT_HEART_GLASSES("heart_glasses", ShopCategory.HATS, 1,
            () -> new class_1799(GalaxyItems.hat("heart_glasses")), null),
    HAT_MASQUERADE_MASK("masquerade_mask", ShopCategory.HATS, 1,
            () -> new class_1799(GalaxyItems.hat("masquerade_mask")), null),
    HAT_MONOCLE("monocle", ShopCategory.HATS, 1,
            () -> new class_1799(GalaxyItems.hat("monocle")), null),
    HAT_ROSE_BOW("rose_bow", ShopCategory.HATS, 1,
            () -> new class_1799(GalaxyItems.hat("rose_bow")), null),
    HAT_STEIN_BOLT("stein_bolt", ShopCategory.HATS, 1,
            () -> new class_1799(GalaxyItems.hat("stein_bolt")), null),
    HAT_RABBITDOGCAT_MASK("rabbitdogcat_mask", ShopCategory.HATS, 3,
            () -> new class_1799(GalaxyItems.hat("rabbitdogcat_mask")), null),
    HAT_MINNIE_EARS("minnie_ears", ShopCategory.HATS, 4,
            () -> new class_1799(GalaxyItems.hat("minnie_ears")), null),
    HAT_OVER_EAR_HEADPHONES("over_ear_headphones", ShopCategory.HATS, 5,
            () -> new class_1799(GalaxyItems.hat("over_ear_headphones")), null),
    HAT_BEAR_MASK("bear_mask", ShopCategory.HATS, 7,
            () -> new class_1799(GalaxyItems.hat("bear_mask")), null),
    HAT_BOB_HAIR("bob_hair", ShopCategory.HATS, 7,
            () -> new class_1799(GalaxyItems.hat("bob_hair")), null),
    HAT_PAPAKHA("papakha", ShopCategory.HATS, 7,
            () -> new class_1799(GalaxyItems.hat("papakha")), null),
    HAT_TROLLFACE_MASK("trollface_mask", ShopCategory.HATS, 7,
            () -> new class_1799(GalaxyItems.hat("trollface_mask")), null),
    HAT_CLOWN_CAP("clown_cap", ShopCategory.HATS, 13,
            () -> new class_1799(GalaxyItems.hat("clown_cap")), null),
    HAT_CLOWN_HAT("clown_hat", ShopCategory.HATS, 13,
            () -> new class_1799(GalaxyItems.hat("clown_hat")), null),
    HAT_R2D2_HAT("r2d2_hat", ShopCategory.HATS, 13,
            () -> new class_1799(GalaxyItems.hat("r2d2_hat")), null),
    HAT_RED_ARMY_HAT("red_army_hat", ShopCategory.HATS, 13,
            () -> new class_1799(GalaxyItems.hat("red_army_hat")), null),
    HAT_T800_FRAME("t800_frame", ShopCategory.HATS, 13,
            () -> new class_1799(GalaxyItems.hat("t800_frame")), null),
    HAT_LADY_HAT("lady_hat", ShopCategory.HATS, 20,
            () -> new class_1799(GalaxyItems.hat("lady_hat")), null),
    HAT_PINK_HAT("pink_hat", ShopCategory.HATS, 20,
            () -> new class_1799(GalaxyItems.hat("pink_hat")), null),
    HAT_WIDOW_HAT("widow_hat", ShopCategory.HATS, 20,
            () -> new class_1799(GalaxyItems.hat("widow_hat")), null),
    HAT_BANE_MASK("bane_mask", ShopCategory.HATS, 25,
            () -> new class_1799(GalaxyItems.hat("bane_mask")), null),
    HAT_CHINESE_HAT("chinese_hat", ShopCategory.HATS, 35,
            () -> new class_1799(GalaxyItems.hat("chinese_hat")), null),
    HAT_GRADUATE_CAP("graduate_cap", ShopCategory.HATS, 35,
            () -> new class_1799(GalaxyItems.hat("graduate_cap")), null),
    HAT_STREET_CAP("street_cap", ShopCategory.HATS, 35,
            () -> new class_1799(GalaxyItems.hat("street_cap")), null),
    HAT_TRAMP_HAIR("tramp_hair", ShopCategory.HATS, 35,
            () -> new class_1799(GalaxyItems.hat("tramp_hair")), null),
    HAT_DOVAHKIIN_HELMET("dovahkiin_helmet", ShopCategory.HATS, 45,
            () -> new class_1799(GalaxyItems.hat("dovahkiin_helmet")), null),
    HAT_GAUL_HELMET("gaul_helmet", ShopCategory.HATS, 45,
            () -> new class_1799(GalaxyItems.hat("gaul_helmet")), null),
    HAT_MOTO_HELMET("moto_helmet", ShopCategory.HATS, 45,
            () -> new class_1799(GalaxyItems.hat("moto_helmet")), null),
    HAT_RED_CAP("red_cap", ShopCategory.HATS, 45,
            () -> new class_1799(GalaxyItems.hat("red_cap")), null),
    HAT_BLUE_HAT("blue_hat", ShopCategory.HATS, 65,
            () -> new class_1799(GalaxyItems.hat("blue_hat")), null),
    HAT_DOG_MASK("dog_mask", ShopCategory.HATS, 65,
            () -> new class_1799(GalaxyItems.hat("dog_mask")), null),
    HAT_DEADSPACE_HELMET("deadspace_helmet", ShopCategory.HATS, 100,
            () -> new class_1799(GalaxyItems.hat("deadspace_helmet")), null),
    HAT_ROMAN_HELMET("roman_helmet", ShopCategory.HATS, 135,
            () -> new class_1799(GalaxyItems.hat("roman_helmet")), null),
    HAT_WARRIOR_HELMET("warrior_helmet", ShopCategory.HATS, 135,
            () -> new class_1799(GalaxyItems.hat("warrior_helmet")), null),
    HAT_RUGBY_HELMET("rugby_helmet", ShopCategory.HATS, 165,
            () -> new class_1799(GalaxyItems.hat("rugby_helmet")), null),
    HAT_TECHNICIAN_HELMET("technician_helmet", ShopCategory.HATS, 165,
            () -> new class_1799(GalaxyItems.hat("technician_helmet")), null),
    /**
     * The semicolon ends the constant list. Declaration order is the order values() returns, and
     * that order drives the scans in byId and soldForGold.
     */
    ;

    /** Платные услуги вместо предмета. Иконка — эмблема для показа в магазине. */
    public enum Service {
        /**
         * Each Service holds a supplier for its icon, so the icon stack is created only when
         * icon() is called.
         */
        PERK_RESET(() -> new class_1799(class_1802.field_8529)),
        SEASON_PASS(() -> new class_1799(class_1802.field_8693));

        private final java.util.function.Supplier<class_1799> icon;

        Service(java.util.function.Supplier<class_1799> icon) {
            this.icon = icon;
        }

        /**
         * Each call runs the supplier, and these suppliers construct a new stack every time, so
         * callers do not share one instance.
         */
        public class_1799 icon() {
            return icon.get();
        }
    }

    /**
     * The key that byId compares with equals, and the key passed to Cosmetic.forOffer.
     */
    private final String id;
    private final ShopCategory category;
    /**
     * The offer price. termDiscountPercent also reads PREMIUM's value of this field as the monthly
     * base for every term offer.
     */
    private final int price;
    /**
     * A deferred stack producer. goods() maps a null result to field_8037.
     */
    private final Supplier<class_1799> goods;
    /**
     * Null for every offer that is not a group offer. iconTexture() branches on this field.
     */
    private final PlayerGroup group;
    /**
     * Null except for the two service offers. display() checks it after the cosmetic lookup.
     */
    private final Service service;
    /**
     * VIP and PREMIUM get 0 or 1 from temporary(), and the PREMIUM_n offers get their explicit
     * term.
     */
    private final int months; // 0 — не подписка; >0 — срок в месяцах
    /**
     * No offer in the list uses this id, so byId("vip_private") returns null.
     */
    public static final String PRIVATE_VIP = "vip_private";

    /** {@link PlayerGroup#temporary() Временная группа} = подписка на месяц; остальное — не подписка. */
    ShopOffer(String id, ShopCategory category, int price, Supplier<class_1799> goods, PlayerGroup group) {
        // Passes a null service, so the months rule in the six-argument constructor applies to all
        // ordinary and group offers.
        this(id, category, price, goods, group, null);
    }

    ShopOffer(String id, ShopCategory category, int price, Supplier<class_1799> goods, PlayerGroup group, Service service) {
        this.id = id;
        this.category = category;
        this.price = price;
        this.goods = goods;
        this.group = group;
        this.service = service;
        // A month count is derived only for groups that report temporary(). Items, cosmetics and
        // services have a null group and get 0.
        this.months = group != null && group.temporary() ? 1 : 0;
    }

    /** Оффер группы на срок {@code months} мес., без предмета. */
    ShopOffer(String id, ShopCategory category, int price, PlayerGroup group, int months) {
        // The temporary() flag is not checked here; the term given by the caller is stored as is.
        this.id = id;
        this.category = category;
        this.price = price;
        // Term offers grant only the group, so their goods are always field_8037, and soldForGold
        // skips them.
        this.goods = () -> class_1799.field_8037;
        this.group = group;
        this.service = null;
        this.months = months;
    }

    /** Срок подписки в месяцах ({@code 0} — не подписка). */
    public int months() {
        return months;
    }

    /** Цена за месяц: целая или с одним знаком после запятой, если срок не делит цену нацело. */
    public String pricePerMonth() {
        // A term of 0 or 1 month shows the whole price, e.g. VIP gives "50".
        if (months <= 1) return String.valueOf(price);
        // Locale.ROOT keeps a dot as the decimal mark, e.g. 500 / 6 prints "83.3". Exact divisions
        // skip the decimal, e.g. 270 / 3 prints "90".
        return price % months == 0 ? String.valueOf(price / months)
                : String.format(Locale.ROOT, "%.1f", (double) price / months);
    }

    /** Скидка за срок относительно помесячной цены Premium, в % (0 — для оффера не дольше месяца). */
    public int termDiscountPercent() {
        // Offers of one month or less return 0, and so does a non-positive PREMIUM price, so the
        // division below runs only with a positive full price.
        if (months <= 1 || PREMIUM.price <= 0) return 0;
        // The full price is what the same term would cost at PREMIUM's monthly price, e.g. 100 × 3
        // = 300 for PREMIUM_3.
        int full = PREMIUM.price * months;
        // Float division is rounded to the nearest integer: 100 × (600 − 500) / 600 = 16.67, which
        // becomes 17. A term price above the full price would give a negative result.
        return Math.round(100f * (full - price) / full);
    }

    /** Услуга или {@code null} — обычный товар. */
    public Service service() {
        return service;
    }

    /** Что показывать в окошке товара: иконку косметики, эмблему услуги или сами goods. */
    public class_1799 display() {
        // The cosmetic icon takes priority over the service icon and the goods. forOffer runs
        // twice on this path, once for the test and once for the icon.
        if (cosmetic() != null) return cosmetic().icon();
        // Group offers reach goods() here and show field_8037; their picture comes from
        // iconTexture() instead.
        return service != null ? service.icon() : goods();
    }

    /** Косметика, связанная с оффером, или {@code null}, если это не косметика. */
    public Cosmetic cosmetic() {
        // Nothing is cached, so every call, including the ones inside display() and listed(),
        // repeats the lookup.
        return Cosmetic.forOffer(id);
    }

    /** Доступно ли к покупке: не косметика или {@link Cosmetic#onSale() косметика в продаже}. */
    public boolean listed() {
        // Offers that are not cosmetics are always listed. A cosmetic is listed only while
        // onSale() returns true.
        return cosmetic() == null || cosmetic().onSale();
    }

    public String id() { return id; }
    public ShopCategory category() { return category; }
    public int price() { return price; }
    public class_1799 goods() {
        // The supplier runs on every call, so the stack returned for most items is a new object
        // each time.
        class_1799 s = goods.get();
        // A supplier that yields null is treated as field_8037, so callers never receive null from
        // goods().
        return s == null ? class_1799.field_8037 : s;
    }

    /** Текстура иконки для группы ({@code textures/gui/group/<id>.png}); для товара — {@code null}. */
    public class_2960 iconTexture() {
        // Only group offers get a texture, built in the "galaxy-mod" namespace. For example, a
        // group whose id() is "vip" yields textures/gui/group/vip.png. Offers without a group
        // return null.
        return group == null ? null : class_2960.method_60655("galaxy-mod",
                "textures/gui/group/" + group.id() + ".png");
    }

    /** Группа, которую выдаёт оффер, или {@code null} для обычного товара. */
    public PlayerGroup group() {
        return group;
    }

    /**
     * Stays null until the first soldForGold call. After that it holds the item of every offer
     * whose goods stack is not empty.
     */
    private static Set<class_1792> goldItems;

    /** Есть ли предмет среди товаров магазина. Множество предметов собирается лениво один раз. */
    public static boolean soldForGold(class_1792 item) {
        // The set is built on the first call, so every item and block referenced by the suppliers
        // must already exist by then. Later calls reuse the stored set and do not see later
        // changes to what the suppliers return.
        if (goldItems == null) {
            Set<class_1792> found = new HashSet<>();
            for (ShopOffer offer : values()) {
                class_1799 s = offer.goods();
                // Empty stacks from groups, services and cosmetics are skipped. The set keeps one
                // entry per item, even if several offers sell it.
                if (!s.method_7960()) found.add(s.method_7909());
            }
            // The set is filled in a local variable and assigned to the field only after the loop
            // finishes.
            goldItems = found;
        }
        // Only the item is checked, not the count or the stack data. For example, any single
        // TOMATO counts even though the offer sells 8.
        return goldItems.contains(item);
    }

    /** Оффер по id или {@code null}, если такого нет. */
    public static ShopOffer byId(String id) {
        // A linear scan in declaration order that returns the first offer whose id matches.
        for (ShopOffer offer : values()) {
            // A null argument makes equals return false for every offer, so the method returns
            // null instead of throwing.
            if (offer.id.equals(id)) {
                return offer;
            }
        }
        // Also returned for an id written with the constant's prefix, e.g. "hat_crown", because
        // ids are compared exactly as stored.
        return null;
    }
}
