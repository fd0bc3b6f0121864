/*
 * Registers an extra overworld region whose only biome key names no biome in the data, runs the
 * host for one tick, and then reads TerraBlender's overworld biome map. The mod's region must map
 * to its three biomes in the listed order, and the test region must be absent, so a region whose
 * biomes the data lacks is left out instead of stopping the start.
 */
package ru.pelrabex.galaxy.world.biome;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.datafixers.util.Pair;

import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import ru.pelrabex.galaxy.HostSession;
import terrablender.api.Region;
import terrablender.api.RegionType;
import terrablender.api.Regions;
import terrablender.core.TerraBlenderFabric;

/** TerraBlender calls the mod's entrypoint; at the start the region adds its three biomes from the data. */
class GalaxyRegionTest {

    @Test
    void regionAddsItsThreeBiomesARegionWithoutDataIsLeftOut() {
        class_2960 bad = class_2960.method_60655("galaxy-test", "no_data");
        Regions.register(new Region(bad, RegionType.OVERWORLD, 1) {
            @Override
            public void addBiomes(net.minecraft.class_2378<net.minecraft.class_1959> registry,
                    java.util.function.Consumer<Pair<net.minecraft.class_6544.class_4762, class_5321<net.minecraft.class_1959>>> mapper) {
                // The parameter point is null and the key names galaxy-test:no_data, a biome no
                // data defines.
                mapper.accept(Pair.of(null, class_5321.method_29179(class_7924.field_41236, bad)));
            }
        });
        HostSession.run("tick 1");
        // List equality checks the order of the three biomes as well as which they are.
        assertEquals(List.of(GalaxyBiomes.MAHOGANY_GROVE, GalaxyBiomes.PALM_FOREST, GalaxyBiomes.BAMBOO_FOREST),
                TerraBlenderFabric.overworldBiomes().get(class_2960.method_60655("galaxy-mod", "overworld")));
        assertFalse(TerraBlenderFabric.overworldBiomes().containsKey(bad));
    }
}
