package ru.pelrabex.galaxy.cases;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_9334;

import ru.pelrabex.galaxy.item.GalaxyItems;

/**
 * USDT-билет в инвентаре. Сумма билета записана только в его названии:
 * DailyCase даёт ему имя galaxy.case.ticket_name с суммой первым аргументом.
 */
public final class UsdtTicket {

    private UsdtTicket() {}

    /** Сумма всех USDT-билетов в инвентаре. */
    public static int inventoryTotal(class_1661 inventory) {
        int sum = 0;
        for (int i = 0; i < inventory.method_5439(); i++) {
            sum += amount(inventory.method_5438(i));
        }
        return sum;
    }

    /** Сумма одного билета; 0 - не билет или имя без суммы. */
    private static int amount(class_1799 stack) {
        // A stack of three tickets of 50 counts as 150, because each return multiplies by the
        // stack count.
        if (stack.method_7960() || !stack.method_31574(GalaxyItems.USDT_TICKET)) return 0;
        class_2561 name = stack.method_57824(class_9334.field_49631);
        // Only a name built from this translation key carries a sum; a ticket renamed to plain
        // text counts as 0.
        if (name == null || !(name.method_10851() instanceof class_2588 content)
                || !"galaxy.case.ticket_name".equals(content.method_11022())) return 0;
        Object[] args = content.method_11023();
        if (args.length == 0) return 0;
        // Once the stack has been saved and read back, the number may come back as text.
        if (args[0] instanceof Number number) return number.intValue() * stack.method_7947();
        try {
            String text = args[0] instanceof class_2561 t ? t.getString() : String.valueOf(args[0]);
            // The text is trimmed first, so " 50 " gives 50; text that is not a number or
            // overflows int counts as 0 and does not break the total.
            return Integer.parseInt(text.trim()) * stack.method_7947();
        } catch (NumberFormatException notNumber) {
            return 0;
        }
    }
}
