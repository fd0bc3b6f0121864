/*
 * Swaps the food component passed into eatFood before eating. It returns the original, or a new
 * component with scaled nutrition and saturation and a filtered effect list. Players who are not
 * human or vampire and lack Iron Stomach pass straight through.
 */
package ru.pelrabex.galaxy.mixin;

import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_4081;
import net.minecraft.class_4174;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import ru.pelrabex.galaxy.data.PlayerStateAccess;
import ru.pelrabex.galaxy.race.Race;
import ru.pelrabex.galaxy.skill.Perk;
import ru.pelrabex.galaxy.skill.PerkMechanics;

/** Humans get +25% nutrition and saturation on PlayerEntity.eatFood. Iron
 *  Stomach and vampires drop the food's harmful status effects; Iron Stomach
 *  also gives at least +20% when it strips any. Other players eat at the
 *  baseline rate. */
@Mixin(class_1657.class)
public abstract class HumanFoodMixin {

    private static final double BONUS = 1.25;
    private static final double STOMACH_BONUS = 1.20;

    @ModifyVariable(method = "eatFood(Lnet/minecraft/world/World;Lnet/minecraft/item/ItemStack;" +
                             "Lnet/minecraft/component/type/FoodComponent;)Lnet/minecraft/item/ItemStack;",
            at = @At("HEAD"), argsOnly = true)
    private class_4174 galaxy$heartyMeal(
            class_4174 comp,
            class_1937 world, class_1799 stack) {
        class_1657 self = (class_1657) (Object) this;
        boolean human = PlayerStateAccess.of(self).race() == Race.HUMAN;
        boolean stomach = PerkMechanics.has(self, Perk.IRON_STOMACH);
        // Vampires also shrug off harmful food effects.
        boolean vampire = PlayerStateAccess.of(self).race() == Race.VAMPIRE;
        if (!human && !stomach && !vampire) return comp;
        double bonus = human ? BONUS : 1.0;
        List<class_4174.class_9423> effects = comp.comp_2495();
        // Filtering happens only when at least one harmful effect is present. Iron Stomach then
        // raises the bonus to at least 1.20: a human keeps 1.25 and anyone else gets 1.20. A
        // vampire without the perk loses the effects but gets no bonus.
        if ((stomach || vampire) && effects.stream().anyMatch(HumanFoodMixin::galaxy$harmful)) {
            effects = effects.stream().filter(e -> !galaxy$harmful(e)).toList();
            if (stomach) bonus = Math.max(bonus, STOMACH_BONUS);
        }
        // The original component is kept when nothing changed, for example a vampire eating food
        // with no harmful effects.
        if (bonus == 1.0 && effects.size() == comp.comp_2495().size()) return comp;
        // Nutrition is rounded up (5 × 1.25 = 6.25 becomes 7), while saturation is scaled without
        // rounding. The other fields are passed through as they are.
        return new class_4174(
                (int) Math.ceil(comp.comp_2491() * bonus),
                (float) (comp.comp_2492() * bonus),
                comp.comp_2493(), comp.comp_2494(), comp.comp_2794(), effects);
    }

    @Unique
    private static boolean galaxy$harmful(class_4174.class_9423 e) {
        // An effect is harmful when the category of its status effect equals field_18272.
        return e.comp_2496().method_5579().comp_349().method_18792()
                == class_4081.field_18272;
    }
}
