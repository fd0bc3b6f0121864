package ru.pelrabex.galaxy.moder;

import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Сообщение в чат персоналу онлайн: игрокам с уровнем прав от 2 и тем, кто в {@link Staff}.
 */
public final class StaffNotice {
    private StaffNotice() {
    }

    public static void tell(MinecraftServer server, class_2561 message) {
        if (server == null) return;
        for (class_3222 op : server.method_3760().method_14571()) {
            // Permission level 2 or membership in the staff list is enough. Staff.is takes the
            // Staff lock for each online player.
            if (!op.method_5687(2) && !Staff.is(op.method_5667())) continue;
            op.method_7353(message, false);
        }
    }
}
