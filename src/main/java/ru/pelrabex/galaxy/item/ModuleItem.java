/*
 * Item bound to one T800Module, which module() returns. Its tooltip adds two dark-gray translated
 * lines: the cell the module goes into and how it is mounted.
 */
package ru.pelrabex.galaxy.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

import ru.pelrabex.galaxy.race.T800Module;

/**
 * Item carrying a T-800 module; its tooltip shows the cell it goes into and
 * how it is mounted.
 */
public class ModuleItem extends class_1792 {

    private final T800Module module;

    public ModuleItem(T800Module module, class_1792.class_1793 settings) {
        super(settings);
        this.module = module;
    }

    public T800Module module() {
        return module;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        // CONTAINER maps to "backpack" and a module with no position to "any"; otherwise the
        // position's enum name in lower case forms the "galaxy.cell." key.
        String cell = module == T800Module.CONTAINER
                ? "backpack"
                : (module.position() == null ? "any" : module.position().name().toLowerCase());
        tooltip.add(class_2561.method_43469("galaxy.module.cell",
                class_2561.method_43471("galaxy.cell." + cell)).method_27692(class_124.field_1063));
        // The mount line's key is likewise built from the lower-cased mount enum name.
        tooltip.add(class_2561.method_43471("galaxy.module.mount."
                + module.mount().name().toLowerCase()).method_27692(class_124.field_1063));
    }
}
