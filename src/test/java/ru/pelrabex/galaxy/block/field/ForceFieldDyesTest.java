package ru.pelrabex.galaxy.block.field;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.impl.networking.PayloadChannel;
import net.minecraft.class_1767;
import net.minecraft.class_2338;
import ru.pelrabex.galaxy.HostSession;
import ru.pelrabex.galaxy.HostSteps;
import ru.pelrabex.galaxy.net.RecolorGridPayload;

/** The force field generator's colour: a dye clicked on its stack, the workbench grid's recolour; the placed block keeps it. */
class ForceFieldDyesTest {

    /** An engineer's right click with blue dye on the generator's stack colours it; placed, the wrench turns it on from blue to brown. */
    @Test
    void dyedGeneratorKeepsItsColourWhenPlaced() {
        // In the player's screen, 37 is hotbar 1. A right click with the dye on 36, hotbar 0,
        // colours the generator. The wrench (hotbar 2) is then used on the placed block.
        String out = HostSession.run("fida: hi", "op: /galaxy profession engineer fida", "op: /tp fida 9500 64 9500",
                "op: /give fida galaxy-mod:force_field_generator", "op: /give fida minecraft:blue_dye", "op: /give fida galaxy-mod:wrench",
                "fida click 37", "fida click 36 right", "fida use ~0 ~-1 ~2", "fida hold 2", "fida use ~0 ~ ~2");
        assertTrue(out.contains("[fida] Force field colour: color.minecraft.blue"), out);
        // Placed on the ground two blocks south of the player.
        assertEquals(class_1767.field_7957, HostSession.last.method_30002().method_8320(new class_2338(9500, 64, 9502)).method_11654(ForceFieldGeneratorBlock.COLOR));
    }

    /** The grid's recolour (the workbench screen's colour button) dyes the generator in the grid red; a miner's leaves it. */
    @Test
    void workbenchGridRecoloursForAnEngineerOnly() {
        // The same steps for both runs. The generator and the wrench go into grid slots 1 and 2,
        // then the recolour payload is received as the colour button sends it.
        Object[] grid = {"op: /galaxy unions", "op: /give grid galaxy-mod:force_field_generator", "op: /give grid galaxy-mod:wrench",
                "op: /tp grid 24 64 19", "grid hold 2", "grid use 24 64 17", "grid click 37", "grid click 1", "grid click 38", "grid click 2",
                HostSteps.act(s -> PayloadChannel.receivePlay(HostSteps.player(s, "grid"), new RecolorGridPayload(14)))};
        // Each run is a fresh session in which only the profession differs.
        String refused = HostSteps.run(concat(new Object[] {"grid: hi", "op: /galaxy profession miner grid"}, grid));
        assertTrue(refused.contains("[grid] Wrench not engineer"), refused);
        String out = HostSteps.run(concat(new Object[] {"grid: hi", "op: /galaxy profession engineer grid"}, grid));
        assertTrue(out.contains("[grid] Force field colour: color.minecraft.red"), out);
    }

    private static Object[] concat(Object[] a, Object[] b) {
        Object[] all = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }
}
