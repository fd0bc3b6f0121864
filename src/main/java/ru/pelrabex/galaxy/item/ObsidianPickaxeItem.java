/*
 * Pickaxe built on a tool material put together by hand: each value is borrowed from one of two
 * existing materials, repair uses a single block and mining is tied to one block tag. allowed() is
 * a static check that passes a player whose group is PREMIUM or higher. The tooltip adds a
 * premium-only line and a speed line.
 */
package ru.pelrabex.galaxy.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1810;
import net.minecraft.class_1832;
import net.minecraft.class_1834;
import net.minecraft.class_1836;
import net.minecraft.class_1856;
import net.minecraft.class_1935;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_3481;
import net.minecraft.class_6862;

import ru.pelrabex.galaxy.data.PlayerStateAccess;
import ru.pelrabex.galaxy.group.PlayerGroup;

/**
 * Кирка из обсидиана. Обычной кирки из обсидиана в ваниле нет, поэтому
 * материал собран вручную из показателей ванильных материалов, ремонт —
 * блоком обсидиана.
 *
 * <p>Пользоваться ею могут игроки группы PREMIUM и выше.
 */
public class ObsidianPickaxeItem extends class_1810 {
    /**
     * Every value except method_8027 is copied from class_1834.field_8923; method_8027 alone comes
     * from class_1834.field_8930. The values are read on each call rather than stored, so the tool
     * follows those two materials.
     */
    public static final class_1832 MATERIAL = new class_1832() {
        @Override
        public int method_8025() {
            return class_1834.field_8923.method_8025();
        }

        @Override
        public float method_8027() {
            return class_1834.field_8930.method_8027();
        }

        @Override
        public float method_8028() {
            return class_1834.field_8923.method_8028();
        }

        @Override
        public class_6862<class_2248> method_58419() {
            return class_3481.field_49926;
        }

        @Override
        public int method_8026() {
            return class_1834.field_8923.method_8026();
        }

        @Override
        public class_1856 method_8023() {
            return class_1856.method_8091(new class_1935[]{class_2246.field_10540});
        }
    };

    public ObsidianPickaxeItem(class_1792.class_1793 settings) {
        super(MATERIAL, settings);
    }

    /**
     * True when the player's group ranks at or above PREMIUM by atLeast; the group is looked up
     * again on each call through PlayerStateAccess.
     */
    public static boolean allowed(class_1657 player) {
        return PlayerStateAccess.of(player).group()
                .atLeast(PlayerGroup.PREMIUM);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        // super is not called here, so these two lines are the whole of this item's tooltip.
        tooltip.add(class_2561.method_43471("galaxy.obsidian_pickaxe.premium_only").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("galaxy.obsidian_pickaxe.speed").method_27692(class_124.field_1078));
    }
}
