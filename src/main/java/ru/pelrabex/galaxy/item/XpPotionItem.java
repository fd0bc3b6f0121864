/*
 * Defines a drinkable item bound to one skill track and a fixed XP amount. Use starts a 32-tick
 * drink. When the drink finishes, a server player gets exactly that amount through
 * GalaxyMod.awardExactXp and hears two sounds, and the stack shrinks by one unless the drinker is
 * a creative-mode player.
 */
package ru.pelrabex.galaxy.item;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.skill.SkillType;

/**
 * Per-track XP potion: drinking it awards a fixed amount of XP in one skill track. Drunk like a
 * potion; one is consumed per use outside creative mode.
 */
public class XpPotionItem extends class_1792 {
    /**
     * The use duration is in ticks: 32 ticks is 1.6 seconds at 20 ticks per second.
     */
    public static final int DRINK_TICKS = 32;

    private final SkillType track;
    private final int amount;

    public XpPotionItem(SkillType track, int amount, class_1792.class_1793 settings) {
        super(settings);
        this.track = track;
        this.amount = amount;
    }

    public SkillType track() {
        return track;
    }

    public int amount() {
        return amount;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // Starts using the item held in that hand and returns the held stack unchanged. The award
        // happens later, in the finish step, after the full use time.
        user.method_6019(hand);
        return class_1271.method_22428(user.method_5998(hand));
    }

    @Override
    public int method_7881(class_1799 stack, class_1309 user) {
        return DRINK_TICKS;
    }

    @Override
    public class_1839 method_7853(class_1799 stack) {
        return class_1839.field_8946;
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        if (user instanceof class_3222 player) {
            GalaxyMod.awardExactXp(player, track, amount);
            world.method_8396(null, player.method_24515(), class_3417.field_20613, class_3419.field_15248, 0.5f, 1.1f);
            world.method_8396(null, player.method_24515(), class_3417.field_14709, class_3419.field_15248, 0.4f, 1.4f);
        }
        // Non-player users always lose one item, and a player loses one only outside creative
        // mode.
        if (!(user instanceof class_1657 pe) || !pe.method_31549().field_7477) {
            stack.method_7934(1);
        }
        return stack;
    }
}
