package ru.pelrabex.galaxy.item;

import net.minecraft.class_1792;
import net.minecraft.class_1799;

/**
 * Шаблонный инструмент: не расходуется в крафте, остаётся в сетке целиком.
 */
public class TemplateToolItem extends class_1792 {

    public TemplateToolItem() {
        // Limited to stacks of one, so the full-copy remainder below replaces exactly one tool.
        super(new class_1792.class_1793().method_7889(1));
    }

    @Override
    public class_1799 getRecipeRemainder(class_1799 stack) {
        // Returns an exact copy with its wear and components, so the tool is never used up.
        return stack.method_7972();
    }
}
