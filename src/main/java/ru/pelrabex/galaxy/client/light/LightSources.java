/*
 * Computes a light level for an entity as the highest of its own glow, the items in its two hands,
 * and the stack it carries if it is a dropped item. Own glow comes from a first-match chain of
 * checks: being on fire, certain entity types, a sized type scaled by size, and the blacksmith
 * profession. Item levels come from the OURS table first, then from method_26213 on the default
 * state of the item's block. An item counts as 0 while its holder is in water, unless the item is
 * a block item in the underwater list.
 */
package ru.pelrabex.galaxy.client.light;

import java.util.IdentityHashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1545;
import net.minecraft.class_1589;
import net.minecraft.class_1657;
import net.minecraft.class_1679;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_5776;
import net.minecraft.class_7298;

import ru.pelrabex.galaxy.client.ClientProfessions;
import ru.pelrabex.galaxy.entity.UnionBotEntity;
import ru.pelrabex.galaxy.prof.Profession;

/**
 * Сколько света дают сущности и предметы для динамического освещения.
 * Предметы в руках и на земле гаснут под водой, кроме блоков из
 * {@code canBeUnderwater}.
 */
@Environment(EnvType.CLIENT)
public final class LightSources {

    /** Своя яркость для отдельных предметов, в обход свечения блока. */
    private static final Map<class_1792, Integer> OURS = new IdentityHashMap<>();

    static {
        // OURS is checked before the block path in of(stack), so a block item listed here gets
        // this number instead of its block's value.
        OURS.put(class_1802.field_8894, 10);
        OURS.put(class_1802.field_8183, 10);
        OURS.put(class_1802.field_28659, 14);
        OURS.put(class_1802.field_28410, 8);
        OURS.put(class_1802.field_8601, 8);
        OURS.put(class_1802.field_8187, 15);
        OURS.put(class_1802.field_8137, 12);
    }

    /** Свет от кузнеца. */
    private static final int BLACKSMITH = 4;

    private LightSources() {}

    /** Яркость предмета: своя из OURS, иначе свечение его блока. */
    public static int of(class_1799 stack) {
        if (stack.method_7960()) {
            return 0;
        }
        class_1792 item = stack.method_7909();
        Integer own = OURS.get(item);
        if (own != null) {
            return own;
        }
        // Items that are neither in OURS nor block items give 0.
        if (item instanceof class_1747 blockItem) {
            class_2248 block = blockItem.method_7711();
            return block.method_9564().method_26213();
        }
        return 0;
    }

    /** Гаснет ли предмет под водой: всё, кроме блоков из canBeUnderwater. */
    public static boolean drownable(class_1799 stack) {
        // Anything other than a block item can be put out by water, so an OURS item that is not a
        // block item gives 0 while its holder is in water.
        if (stack.method_7909() instanceof class_1747 blockItem) {
            return !canBeUnderwater(blockItem.method_7711());
        }
        return true;
    }

    /** Блоки, которые светят и под водой. */
    private static boolean canBeUnderwater(class_2248 block) {
        return block == class_2246.field_10174
                || block == class_2246.field_10171
                || block == class_2246.field_22122
                || block == class_2246.field_37572
                || block == class_2246.field_37573
                || block == class_2246.field_37574
                || block == class_2246.field_10502
                || block == class_2246.field_10327
                || block == class_2246.field_10455
                || block == class_2246.field_27161;
    }

    /** Свет сущности: её собственный и тот, что у неё в руках или лежит предметом. */
    public static int of(class_1297 entity) {
        // When method_5767 is true the entity gives 0, even if it is on fire or holding a light.
        if (entity.method_5767()) {
            return 0;
        }
        // The maximum is taken, not the sum: a burning player (15) holding a level-10 item gives
        // 15.
        int light = self(entity);
        if (entity instanceof class_1309 living) {
            light = Math.max(light, held(living, living.method_6047()));
            light = Math.max(light, held(living, living.method_6079()));
        } else if (entity instanceof class_1542 item) {
            class_1799 stack = item.method_6983();
            // This calls the stack overload; the result is not added to the entity's own level.
            light = Math.max(light, wet(entity, stack) ? 0 : of(stack));
        }
        return light;
    }

    /** В руке огонь, но если ты в воде, он не горит. */
    private static int held(class_1309 living, class_1799 stack) {
        return wet(living, stack) ? 0 : of(stack);
    }

    private static boolean wet(class_1297 entity, class_1799 stack) {
        return entity.method_5869() && drownable(stack);
    }

    private static int self(class_1297 entity) {
        // First match wins, so a burning entity of any listed type gets 15.
        if (entity.method_5809()) {
            return 15;
        }
        if (entity instanceof class_1545) {
            return 10;
        }
        if (entity instanceof class_1589 cube) {
            // Scaled by five and capped: 1 gives 5, 2 gives 10, and 4 gives 20, capped to 15.
            return Math.min(15, cube.method_7152() * 5);
        }
        if (entity instanceof class_5776) {
            return 4;
        }
        if (entity instanceof class_7298) {
            return 5;
        }
        if (entity instanceof class_1679) {
            return 8;
        }
        // For players the profession is looked up in ClientProfessions by method_5628; bots carry
        // their own profession.
        if (entity instanceof class_1657 player
                && ClientProfessions.of(player.method_5628()) == Profession.BLACKSMITH) {
            return BLACKSMITH;
        }
        if (entity instanceof UnionBotEntity bot
                && bot.profession() == Profession.BLACKSMITH) {
            return BLACKSMITH;
        }
        return 0;
    }
}
