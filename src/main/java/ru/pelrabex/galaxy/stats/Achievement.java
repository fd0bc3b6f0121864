/*
 * Fixed catalogue of achievements, each pairing a string id with an xp value. The id is the key
 * the other members work from: nameKey and descKey build translation keys from it, and byId maps
 * an id string back to its constant by scanning values() in declaration order.
 */
package ru.pelrabex.galaxy.stats;

public enum Achievement {
    /**
     * Each id is the lowercase form of its constant name. Ids must stay distinct, since byId
     * returns the first match. The xp values here range from 40 to 2250.
     */
    FIRST_BLOOD("first_blood", 40),
    HUNTER("hunter", 340),
    DUELIST("duelist", 565),
    MINER("miner", 225),
    MINER_MASTER("miner_master", 1800),
    BUILDER("builder", 225),
    BUILDER_MASTER("builder_master", 1800),
    LEVEL_10("level_10", 115),
    LEVEL_20("level_20", 1125),
    PROFESSIONAL("professional", 75),
    HOMEOWNER("homeowner", 75),
    PERK("perk", 115),
    ALCHEMIST("alchemist", 225),
    DAY_PLAYED("day_played", 675),
    SURVIVOR("survivor", 900),
    FIRST_SALE("first_sale", 40),
    TRADER("trader", 225),
    TYCOON("tycoon", 1125),
    RICH("rich", 340),
    FRIENDLY("friendly", 450),
    NECKLACE("necklace", 75),
    CAPE("cape", 75),
    CASES("cases", 225),
    DOUBLER("doubler", 115),
    GOBLIN_SLAYER("goblin_slayer", 340),
    CLAN("clan", 75),
    SLAYER("slayer", 900),
    GLADIATOR("gladiator", 1125),
    OGRE_HUNTER("ogre_hunter", 450),
    BEAST_MASTER("beast_master", 340),
    BRUISER("bruiser", 450),
    TANK("tank", 450),
    NINE_LIVES("nine_lives", 75),
    ORE_VEIN("ore_vein", 340),
    ORE_KING("ore_king", 1125),
    DEEP_DIGGER("deep_digger", 450),
    LUMBERJACK("lumberjack", 340),
    PLANTER("planter", 225),
    FISHERMAN("fisherman", 225),
    BREEDER("breeder", 225),
    MARATHON("marathon", 450),
    SWIMMER("swimmer", 225),
    GRASSHOPPER("grasshopper", 115),
    WEEK_PLAYED("week_played", 1350),
    IMMORTAL("immortal", 1125),
    BUYER("buyer", 225),
    PAWN("pawn", 115),
    WEALTHY("wealthy", 675),
    RECRUITER("recruiter", 900),
    CASE_COLLECTOR("case_collector", 675),
    PHARMACIST("pharmacist", 675),
    FULL_PERKS("full_perks", 675),
    SHARPENER("sharpener", 340),
    RADAR("radar", 225),
    OPERATED("operated", 675),
    BOTH_TWENTY("both_twenty", 1125),
    LEVEL_25("level_25", 2250),
    CITY_FOUNDER("city_founder", 1125),
    CHIEF_SLAYER("chief_slayer", 1125),
    ROBOTICS("robotics", 675),
    NIOBIUM("niobium", 675),
    SHARPEN_FIVE("sharpen_five", 900),
    CHIEF_RAID("chief_raid", 675),
    ENIGMA_VISIT("enigma_visit", 40),
    ENIGMA_DWELLER("enigma_dweller", 675),
    VARAN_HUNTER("varan_hunter", 450),
    JELLY_HUNTER("jelly_hunter", 340),
    METEOR_HUNTER("meteor_hunter", 675),
    NIOBIUM_FIRST("niobium_first", 225),
    CARGO("cargo", 115);

    /**
     * Changing an id changes what byId accepts and which translation entries nameKey and descKey
     * point to.
     */
    public final String id;
    public final int xp;

    Achievement(String id, int xp) {
        this.id = id;
        this.xp = xp;
    }

    /**
     * For HUNTER this gives galaxy.achievement.hunter.
     */
    public String nameKey() {return "galaxy.achievement." + id;}

    /**
     * Same prefix plus .desc, for example galaxy.achievement.hunter.desc.
     */
    public String descKey() {return "galaxy.achievement." + id + ".desc";}

    /**
     * Linear scan over every constant. A null argument matches nothing, because equals is called
     * on the constant's own non-null id.
     */
    public static Achievement byId(String id) {
        for (Achievement achievement : values()) {
            if (achievement.id.equals(id)) {
                return achievement;
            }
        }
        // Unknown or null ids give null, so callers must check the result before use.
        return null;
    }
}
