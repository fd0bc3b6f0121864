package ru.pelrabex.galaxy.equip;

import net.minecraft.class_1657;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.net.GalaxyNetworking;

// A slot for one of the T800 module cells; modules are fitted and removed by moving their items.
public class ModuleSlot extends class_1735 {
    private final class_1657 robot;
    private final int cell;
    // When set, any cell can be filled and emptied; otherwise only the power cell.
    private final boolean engineerFit;

    public ModuleSlot(ModuleCells cells, int cell, int x, int y, class_1657 robot, boolean engineerFit) {
        super(cells, cell, x, y);
        this.robot = robot;
        this.cell = cell;
        this.engineerFit = engineerFit;
    }

    @Override
    public boolean method_7682() {
        // An engineer slot is always enabled; otherwise it follows whether the robot's column is
        // shown.
        return engineerFit || ModuleCells.shown(robot);
    }

    @Override
    public boolean method_7680(class_1799 stack) {
        if (!ModuleCells.accepts(cell, stack)) {
            return false;
        }
        // Without engineer fit only an accumulator can go in, into the power cell.
        return engineerFit || cell == ModuleCells.POWER;
    }

    @Override
    public boolean method_7674(class_1657 playerEntity) {
        // Module cells can't be emptied by the robot itself, only the power cell.
        return engineerFit || cell == ModuleCells.POWER;
    }

    @Override
    public void method_53512(class_1799 stack) {
        super.method_53512(stack);
    }

    // Sends the changed state to the robot's client.
    @Override
    public void method_7668() {
        super.method_7668();
        // Only on the server side does a player have a connection to sync to.
        if (robot instanceof class_3222 server) {
            GalaxyNetworking.sendSync(server);
        }
    }
}
