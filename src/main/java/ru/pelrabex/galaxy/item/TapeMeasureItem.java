/*
 * Routes tape clicks to TapeMechanics on the server, picking the action by hand and sneaking.
 * Main-hand block clicks mark a position and face, while air clicks give a hint or, when sneaking,
 * clear the marks. Off-hand use while sneaking is a gesture on both paths, and off-hand use
 * without sneaking does nothing.
 */
package ru.pelrabex.galaxy.item;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

import ru.pelrabex.galaxy.prof.TapeMechanics;

/**
 * Рулетка. ПКМ по блоку — отметить его, ПКМ в воздух — подсказка,
 * Shift+ПКМ в воздух — сбросить отметки, Shift+ПКМ левой рукой — жест.
 * Логика — в {@link TapeMechanics} на сервере.
 */
public class TapeMeasureItem extends class_1792 {

    public TapeMeasureItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1657 player = context.method_8036();
        // Without a player there is no one to record marks for, so the click passes.
        if (player == null) return class_1269.field_5811;

        // левая рука: только Shift, и это жест, а не отметка
        if (context.method_20287() == class_1268.field_5810) {
            if (!player.method_5715()) return class_1269.field_5811;
            if (context.method_8045().method_8608()) return class_1269.field_5812;
            if (player instanceof class_3222 server) TapeMechanics.gesture(server);
            return class_1269.field_5812;
        }

        // The client always reports success; only a server player changes any state.
        if (context.method_8045().method_8608()) return class_1269.field_5812;
        if (player instanceof class_3222 server) {
            // The boolean from mark decides between success and failure of the click.
            return TapeMechanics.mark(server, context.method_8037(), context.method_8038())
                    ? class_1269.field_5812 : class_1269.field_5814;
        }
        return class_1269.field_5811;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);

        // левой рукой без Shift рулетка не срабатывает
        if (hand == class_1268.field_5810 && !player.method_5715()) return class_1271.method_22430(stack);

        if (world.method_8608()) return class_1271.method_29237(stack, true);

        if (player instanceof class_3222 server) {
            // The off hand can only reach this point while sneaking, because the check above
            // returns otherwise.
            if (hand == class_1268.field_5810) TapeMechanics.gesture(server);
            else if (player.method_5715()) TapeMechanics.clear(server);
            else TapeMechanics.hint(server);
        }
        return class_1271.method_29237(stack, false);
    }
}
