/*
 * Wraps a glove item stack in a three-slot inventory: the constructor loads the stored modules
 * through GravityGloveItem.modules, slot checks admit only accumulators and magnets one per slot,
 * and each dirty notification writes all slots back with GravityGloveItem.store.
 */
package ru.pelrabex.galaxy.prof;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

import ru.pelrabex.galaxy.item.AccumulatorItem;
import ru.pelrabex.galaxy.item.GalaxyItems;
import ru.pelrabex.galaxy.item.GravityGloveItem;

/**
 * Инвентарь модулей гравитационной перчатки. Каждое изменение сразу
 * сохраняется в саму перчатку.
 */
public class GloveModulesInventory extends class_1277 {

    private final class_1799 glove;
    private final class_1657 owner;

    public GloveModulesInventory(class_1799 glove, class_1657 owner) {
        super(3);
        this.glove = glove;
        this.owner = owner;
        List<class_1799> modules = GravityGloveItem.modules(glove);
        // Stored modules past the third are not loaded into slots.
        for (int slot = 0; slot < modules.size() && slot < method_5439(); slot++) {
            super.method_5447(slot, modules.get(slot));
        }
    }

    /** Что в перчатку вообще можно. */
    public static boolean accepts(class_1799 stack) {
        return AccumulatorItem.isAccumulator(stack)
                || stack.method_31574(GalaxyItems.MAGNET);
    }

    /** По одному модулю в слот. */
    @Override
    public int method_5444() {
        return 1;
    }

    @Override
    public boolean method_5437(int slot, class_1799 stack) {
        // Empty stacks pass so that a slot can be cleared.
        return stack.method_7960() || accepts(stack);
    }

    @Override
    public boolean method_5443(class_1657 player) {
        // Only the player this inventory was opened for may use it; the comparison is by
        // reference.
        return player == owner;
    }

    /**
     * Записывает содержимое всех слотов обратно в перчатку.
     */
    @Override
    public void method_5431() {
        super.method_5431();
        List<class_1799> modules = new ArrayList<>();
        // Empty slots are written too, so the stored list always has three entries in slot order.
        for (int slot = 0; slot < method_5439(); slot++) {
            modules.add(method_5438(slot));
        }
        GravityGloveItem.store(glove, modules);
    }
}
