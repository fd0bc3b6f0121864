/*
 * Each constant pairs a string id with a main particle, an optional second particle, a particle
 * count and a bonus-line count, all fixed at construction and exposed through plain getters. The
 * static constants hold tuning values for individual necklace effects. grants() lets one necklace
 * stand in for others' effects, and undead() classifies entities for the spirits and vampire
 * tuning values.
 */
package ru.pelrabex.galaxy.equip;

import net.minecraft.class_1297;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_3483;

import ru.pelrabex.galaxy.effect.GalaxyParticles;
import ru.pelrabex.galaxy.halloween.FestiveMobEntity;
import ru.pelrabex.galaxy.halloween.Vampiric;

public enum Necklace {
    /**
     * BLANK is the only constant with a null main particle and zero counts, so callers that spawn
     * particles must allow for it.
     */
    BLANK("necklace", null, null, 0, 0),
    DARKNESS("necklace_darkness", class_2398.field_11214, class_2398.field_11249, 5, 1),
    FIRE("necklace_fire", class_2398.field_11240, class_2398.field_11251, 2, 1),
    DRUID("necklace_druid", class_2398.field_11211, null, 2, 2),
    NIOBIUM("necklace_niobium", class_2398.field_22246, null, 2, 1),
    EMERALD("necklace_emerald", class_2398.field_17741, class_2398.field_28479, 2, 1),
    GALAXY_HEART("necklace_galaxy_heart", class_2398.field_17741, class_2398.field_22246, 3, 2),
    MERMAID("mermaid_comb", class_2398.field_11247, class_2398.field_11232, 3, 2),
    OGRE("necklace_ogre", class_2398.field_11205, class_2398.field_11219, 2, 1),
    SPIRITS("necklace_spirits", class_2398.field_23114, null, 2, 2),
    VAMPIRE("necklace_vampire", GalaxyParticles.BAT, null, 1, 1);


    // Level needed to wear a necklace; the Galaxy Heart needs a higher one.
    public static final int REQUIRED_LEVEL = 17;

    public static final double EMERALD_SELL_BONUS = 1.05;

    public static final float SPIRITS_UNDEAD_FACTOR = 0.85f;

    public static final float SPIRITS_KILL_HEAL = 1f;

    // Vampirism: fraction of damage healed back to the attacker, and its cap.
    public static final float VAMPIRE_LIFESTEAL = 0.05f;
    public static final float VAMPIRE_LIFESTEAL_CAP = 1f;

    // Vanilla undead, festive mobs and vampiric entities count as undead.
    public static boolean undead(class_1297 entity) {
        // A null entity yields false; otherwise the entity type's tag is checked first, then the
        // two mod interfaces.
        return entity != null && (entity.method_5864().method_20210(class_3483.field_46232)
                || entity instanceof FestiveMobEntity || entity instanceof Vampiric);
    }

    private final String id;
    private final class_2394 particle;
    private final class_2394 extraParticle;
    /**
     * The last two constructor arguments land here unchanged, so for DRUID the count is 2 and the
     * bonus lines are 2.
     */
    private final int particleCount;
    private final int bonusLines;

    Necklace(String id, class_2394 particle, class_2394 extraParticle, int particleCount, int bonusLines) {
        this.id = id;
        this.particle = particle;
        this.extraParticle = extraParticle;
        this.particleCount = particleCount;
        this.bonusLines = bonusLines;
    }

    public int requiredLevel() {
        // FIRE returns 17 through the constant, while GALAXY_HEART returns a literal 20 that is
        // not tied to REQUIRED_LEVEL.
        return this == GALAXY_HEART ? 20 : REQUIRED_LEVEL;
    }

    // The Galaxy Heart also grants the emerald and niobium effects.
    public boolean grants(Necklace effect) {
        // The relation is one-way: GALAXY_HEART.grants(EMERALD) is true, but
        // EMERALD.grants(GALAXY_HEART) is false.
        return this == effect || (this == GALAXY_HEART && (effect == EMERALD || effect == NIOBIUM));
    }

    // The second particle, or null when there is none.
    public class_2394 extraParticle() {
        return extraParticle;
    }

    public int particleCount() {
        return particleCount;
    }

    public int bonusLines() {
        return bonusLines;
    }

    public String id() {
        return id;
    }

    public class_2394 particle() {
        return particle;
    }
}
