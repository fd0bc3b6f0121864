/*
 * Calls ColliderTerminalBlockEntity.store straight on two chests placed by setblock and reads what
 * it returns as the part it could not place.
 */
package ru.pelrabex.galaxy.block.collider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import ru.pelrabex.galaxy.HostSteps;
import ru.pelrabex.galaxy.item.GalaxyItems;

/** Where the collider terminal puts its yield: the container over the chamber, as a hopper would; below the storage floor nothing. */
class ColliderStoreTest {

    @Test
    void yieldGoesIntoTheChestAboveButNotBelowTheStorageFloor() {
        class_2338 chest = new class_2338(9600, 64, 9600), deep = new class_2338(9600, -62, 9600);
        HostSteps.run("op: /setblock 9600 64 9600 minecraft:field_10034", "op: /setblock 9600 -62 9600 minecraft:field_10034", HostSteps.act(s -> {
            class_3218 world = s.method_30002();
            // An empty remainder means all 3 plutonium went in; slot 0 of the chest then holds the
            // 3.
            assertTrue(ColliderTerminalBlockEntity.store(world, chest, new class_1799(GalaxyItems.PLUTONIUM, 3)).method_7960());
            assertEquals(3, ((class_1263) world.method_8321(chest)).method_5438(0).method_7947());
            // At y -62 store places nothing and hands the whole 2 back.
            assertEquals(2, ColliderTerminalBlockEntity.store(world, deep, new class_1799(GalaxyItems.PLUTONIUM, 2)).method_7947());
        }));
    }
}
