/*
 * Handles a right-click on another player with the scalpel, on the server and with the main hand
 * only. Operation.precheck gives either null or a translation key explaining why the operation
 * cannot go ahead; the key is shown to the medic and the use fails. With no error, an extended
 * screen opens for the medic: the patient's entity id goes to the client as opening data, the
 * title carries the patient's name, and the menu is an OperationScreenHandler bound to the
 * patient.
 */
package ru.pelrabex.galaxy.item;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.race.Operation;
import ru.pelrabex.galaxy.screen.OperationScreenHandler;

/** Скальпель. ПКМ по игроку открывает экран операции, если {@link Operation#precheck}
 * не нашёл препятствий; иначе игрок видит причину отказа. */
public class ScalpelItem extends class_1792 {
    public ScalpelItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_7847(class_1799 stack, class_1657 medic, class_1309 target, class_1268 hand) {
        if (medic.method_37908().method_8608() || hand != class_1268.field_5808) return class_1269.field_5811;
        // Both medic and target must be server players; any other target passes without effect.
        if (!(target instanceof class_3222 patient) || !(medic instanceof class_3222 serverMedic)) return class_1269.field_5811;

        String error = Operation.precheck(medic, patient);
        if (error != null) {
            serverMedic.method_7353(class_2561.method_43471(error), true);
            return class_1269.field_5814;
        }

        serverMedic.method_17355(new ExtendedScreenHandlerFactory<Integer>() {
            @Override
            public Integer getScreenOpeningData(class_3222 viewer) {
                // The patient's entity id is the extra opening data the client receives, so it can
                // find which player is being operated on.
                return patient.method_5628();
            }

            @Override
            public class_2561 method_5476() {
                return class_2561.method_43469("galaxy.operation.title", patient.method_5477());
            }

            @Override
            public class_1703 createMenu(int syncId, class_1661 inv, class_1657 player) {
                return new OperationScreenHandler(syncId, inv, patient);
            }
        });
        return class_1269.field_5812;
    }
}
