/*
 * Gives an item two server-side uses, both gated on the Engineer profession. On a block, it acts
 * only on force-field generators: it advances the COLOR property to the next dye value, spends 1
 * durability and reports the new colour. On a T800 player, it opens a ModuleScreenHandler when
 * that target sleeps with every armour slot empty. Otherwise it repairs all their modules, heals 4
 * health, syncs their state and spends 5 durability. As a crafting remainder, it returns a copy
 * with one more point of damage.
 */
package ru.pelrabex.galaxy.item;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1767;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import ru.pelrabex.galaxy.block.field.ForceFieldGeneratorBlock;
import ru.pelrabex.galaxy.data.GalaxyPlayerDataHolder;
import ru.pelrabex.galaxy.data.GalaxyPlayerState;
import ru.pelrabex.galaxy.net.GalaxyNetworking;
import ru.pelrabex.galaxy.prof.Profession;
import ru.pelrabex.galaxy.race.Race;
import ru.pelrabex.galaxy.screen.ModuleScreenHandler;

/**
 * The Engineer's wrench.
 *
 * <ul>
 *   <li><b>Use on a force-field generator</b> (Engineer only): recolours it one step through the
 *       dye colour cycle.</li>
 *   <li><b>Use on a T-800 player</b> (Engineer only): if the target is sleeping with no armour
 *       worn, opens the module screen; otherwise repairs all modules, heals the target a little
 *       and syncs.</li>
 * </ul>
 */
public class WrenchItem extends class_1792 {
    public WrenchItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 world = context.method_8045();
        class_2338 pos = context.method_8037();
        class_1657 user = context.method_8036();
        // The client side and contexts without a player pass, so only the server decides, and
        // there is always a player whose profession can be checked.
        if (world.method_8608() || user == null) {
            return class_1269.field_5811;
        }
        // Other blocks pass before the profession check, so non-Engineers get no message when
        // using the wrench on ordinary blocks.
        if (!(world.method_8320(pos).method_26204() instanceof ForceFieldGeneratorBlock)) {
            return class_1269.field_5811;
        }
        GalaxyPlayerState state = ((GalaxyPlayerDataHolder) user).galaxy$getState();
        if (state.profession() != Profession.ENGINEER) {
            user.method_7353(class_2561.method_43471("galaxy.wrench.not_engineer"), true);
            return class_1269.field_5814;
        }
        // Cycle the generator to the next dye colour.
        class_1767 current = world.method_8320(pos).method_11654(ForceFieldGeneratorBlock.COLOR);
        class_1767[] colours = class_1767.values();
        // The index wraps from the last dye value back to the first: with 16 dye colours, ordinal
        // 15 goes to 0 and ordinal 4 goes to 5.
        class_1767 next = colours[(current.ordinal() + 1) % colours.length];
        ForceFieldGeneratorBlock.recolour(world, pos, next);
        // Takes 1 durability, charged to the equipment slot of the hand that used the wrench.
        context.method_8041().method_7970(1, user, class_1309.method_56079(context.method_20287()));
        world.method_8396(null, pos, class_3417.field_14891, class_3419.field_15245, 0.5f, 1.6f);
        // The colour name is looked up through a translation key built from the dye's name string,
        // and the message shows in the action bar.
        user.method_7353(class_2561.method_43469("galaxy.force_field.colour", class_2561.method_43471("color.minecraft." + next.method_7792())), true);
        return class_1269.field_5812;
    }

    @Override
    public class_1269 method_7847(class_1799 stack, class_1657 user, class_1309 target, class_1268 hand) {
        // Only server player targets are handled, so mobs and other entities pass.
        if (user.method_37908().method_8608() || !(target instanceof class_3222 targetPlayer)) {
            return class_1269.field_5811;
        }
        GalaxyPlayerState userState = ((GalaxyPlayerDataHolder) user).galaxy$getState();
        if (userState.profession() != Profession.ENGINEER) {
            user.method_7353(class_2561.method_43471("galaxy.wrench.not_engineer"), true);
            return class_1269.field_5814;
        }
        GalaxyPlayerState targetState = ((GalaxyPlayerDataHolder) targetPlayer).galaxy$getState();
        if (targetState.race() != Race.T800) {
            user.method_7353(class_2561.method_43471("galaxy.wrench.not_t800"), true);
            return class_1269.field_5814;
        }
        // A sleeping T-800 with no armour worn: open the module screen instead of repairing.
        if (targetPlayer.method_6113() && armorOff(targetPlayer) && user instanceof class_3222 engineer) {
            engineer.method_17355(new ExtendedScreenHandlerFactory<Integer>() {
                @Override
                public Integer getScreenOpeningData(class_3222 player) {
                    // The target's entity id is sent as the screen's opening data.
                    return targetPlayer.method_5628();
                }

                @Override
                public class_2561 method_5476() {
                    return class_2561.method_43469("galaxy.module.window_title", targetPlayer.method_5477());
                }

                @Override
                public class_1703 createMenu(int syncId, class_1661 inventory, class_1657 player) {
                    return new ModuleScreenHandler(syncId, inventory, targetPlayer);
                }
            });
            return class_1269.field_5812;
        }

        // Repair all modules and heal the target a little.
        targetState.repairAllModules();
        targetPlayer.method_6025(4.0f);
        GalaxyNetworking.sendSync(targetPlayer);

        // Costs 5 durability from the main-hand slot, whichever hand was used.
        stack.method_7970(5, user, class_1304.field_6173);
        user.method_37908().method_8396(null, user.method_24515(), class_3417.field_14559, class_3419.field_15248, 0.6f, 1.2f);
        user.method_7353(class_2561.method_43469("galaxy.wrench.repaired", targetPlayer.method_5477()), true);
        return class_1269.field_5812;
    }

    /** True when no armour slot holds an item. */
    private static boolean armorOff(class_1657 robot) {
        // Walks every equipment slot but checks only those of the armour type. Any non-empty
        // armour slot returns false at once.
        for (class_1304 slot : class_1304.values()) {
            if (slot.method_5925() == class_1304.class_1305.field_6178 && !robot.method_6118(slot).method_7960()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public class_1799 getRecipeRemainder(class_1799 stack) {
        // The copy leaves the original stack untouched. One damage point is added, and a copy that
        // reaches max damage becomes the empty stack: with max 100 and damage 99, the remainder is
        // empty.
        class_1799 worn = stack.method_7972();
        worn.method_7974(worn.method_7919() + 1);
        return worn.method_7919() >= worn.method_7936() ? class_1799.field_8037 : worn;
    }
}
