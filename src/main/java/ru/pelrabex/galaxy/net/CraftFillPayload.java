/*
 * Asks the server, as the type's comment says, to lay a recipe's ingredients into the crafting
 * grid. The only field is the recipe, a plain string sent through field_48554 under
 * "galaxy-mod:craft_fill". Nothing in the payload limits its length.
 */
package ru.pelrabex.galaxy.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Просьба к серверу разложить в сетку крафта ингредиенты рецепта.
 */
public record CraftFillPayload(String recipe)
        implements class_8710 {

    public static final class_8710.class_9154<CraftFillPayload> ID =
            new class_8710.class_9154<>(
                    class_2960.method_60655("galaxy-mod",
                            "craft_fill"));

    public static final class_9139<class_9129, CraftFillPayload>
            CODEC = class_9139.method_56434(
            class_9135.field_48554, CraftFillPayload::recipe,
            CraftFillPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
