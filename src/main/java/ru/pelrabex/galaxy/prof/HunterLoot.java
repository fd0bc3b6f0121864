/*
 * Adds extra drops when a class_3222 kills a class_1308, using a server after-death listener. A
 * hunter intern who is not a full hunter gets only a 10% roll to drop the mob's loot a second
 * time. A full hunter gets three separate rolls from the killer's own random source: a cobweb from
 * spider types, a trophy item picked by entity type, and a repeat of the loot drop. A single death
 * can produce all three.
 */
package ru.pelrabex.galaxy.prof;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1549;
import net.minecraft.class_1628;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_3222;
import net.minecraft.class_5819;

import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.mixin.LivingEntityLootInvoker;

/**
 * Добыча охотника: паутина с пауков, трофеи-кубки и двойной дроп.
 * Стажёру-охотнику достаётся только редкий двойной дроп.
 */
public final class HunterLoot {

    /** Шансы паутины с паука и пещерного паука. */
    public static final float COBWEB_SPIDER = 0.05f;
    public static final float COBWEB_CAVE_SPIDER = 0.15f;
    /** Шанс трофея. */
    public static final float TROPHY = 0.20f;
    /**
     * Chance for a full hunter's kill to drop its loot a second time. The intern path uses its own
     * literal chance instead.
     */
    public static final float DOUBLE_LOOT = 0.25f;

    private HunterLoot() {
    }

    public static void register() {
        // Only kills where the entity is a class_1308 and method_5529 of the source is a
        // class_3222 go further; deaths from the environment or from other mobs return at once.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            if (!(entity instanceof class_1308 mob)
                    || !(source.method_5529() instanceof class_3222 player)) {
                return;
            }
            // Стажёр-охотник изредка получает двойной дроп.
            boolean intern = Internship.is(player, Profession.HUNTER);
            // Non-hunters leave here even when they are interns, so interns never get cobwebs or
            // trophies.
            if (!HunterGathering.isHunter(player)) {
                if (intern && player.method_59922().method_43057() < 0.10f) {
                    ((LivingEntityLootInvoker) mob).galaxy$dropLoot(source, true);
                }
                return;
            }
            // Each method_43057 call draws a new float, so the cobweb, trophy and double-drop
            // rolls are independent of each other.
            class_5819 random = player.method_59922();
            // Паутина — независимый путь, только с пауков.
            float cobweb = mob instanceof class_1549 ? COBWEB_CAVE_SPIDER
                    : mob instanceof class_1628 ? COBWEB_SPIDER : 0f;
            // Other mobs get a cobweb chance of 0, so they skip the roll. class_1549 is tested
            // first and always gets the 15% chance.
            if (cobweb > 0f && random.method_43057() < cobweb) {
                mob.method_5775(new class_1799(class_2246.field_10343));
            }
            // Трофей-кубок с зомби, скелета, крипера или паука.
            class_1792 trophy = mob.method_5864() == class_1299.field_6051 ? GalaxyBlocks.TROPHY_ZOMBIE_ITEM
                    : mob.method_5864() == class_1299.field_6137 ? GalaxyBlocks.TROPHY_SKELETON_ITEM
                    : mob.method_5864() == class_1299.field_6046 ? GalaxyBlocks.TROPHY_CREEPER_ITEM
                    : mob instanceof class_1628 ? GalaxyBlocks.TROPHY_SPIDER_ITEM : null;
            // trophy stays null for any type outside the four checked, so no trophy roll is drawn
            // for it.
            if (trophy != null && random.method_43057() < TROPHY) {
                mob.method_5775(new class_1799(trophy));
            }
            // Двойной дроп — самым обычным путём: кинуть лут мира ещё раз.
            if (random.method_43057() < DOUBLE_LOOT) {
                ((LivingEntityLootInvoker) mob).galaxy$dropLoot(source, true);
            }
        });
    }

}
