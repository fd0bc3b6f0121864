package ru.pelrabex.galaxy.mail;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

import ru.pelrabex.galaxy.GalaxyMod;
import ru.pelrabex.galaxy.block.GalaxyBlocks;
import ru.pelrabex.galaxy.block.mail.MailboxBlock;

/**
 * Следит, чтобы у точки спавна стоял ровно один почтовый ящик.
 * <p>
 * Вскоре после старта сервера лишние ящики возле спавна убираются,
 * а если ящика нет - он ставится на одно из мест рядом со спавном.
 */
public final class MailPost
{
    /** задержка проверки после старта сервера, в тиках */
    private static final int CHECK_DELAY_TICKS = 600;
    /** смещения от спавна, куда пробуем поставить ящик */
    private static final int[][] SPOTS =
    {
        {4, 4}, {-4, 4}, {4, -4}, {-4, -4}, {6, 0}, {0, 6}, {-6, 0}, {0, -6}
    };
    /** радиус поиска существующих ящиков вокруг спавна */
    private static final int SEARCH_RADIUS = 24;

    /** тиков с момента старта; -1 - проверка не ожидается */
    private static int ticksSinceStart = -1;

    private MailPost()
    {
    }

    public static void register()
    {
        // Each server start restarts the countdown.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> ticksSinceStart = 0);
        ServerTickEvents.END_SERVER_TICK.register(server ->
        {
            if (ticksSinceStart < 0)
            {
                return;
            }
            // The check runs once, 600 ticks after start, and then switches itself off by going
            // back to -1.
            if (++ticksSinceStart == CHECK_DELAY_TICKS)
            {
                ticksSinceStart = -1;
                ensure(server);
            }
        });
    }

    private static void ensure(MinecraftServer server)
    {
        class_3218 world = server.method_30002();
        class_2338 spawn = world.method_43126();
        // If at least one mailbox exists, no new one is placed, even if its position is not one of
        // the spots.
        if (keepOnlyOne(world, spawn))
        {
            return;
        }
        // The spots are tried in order, and the first one that fits is used.
        for (int[] offset : SPOTS)
        {
            int x = spawn.method_10263() + offset[0];
            int z = spawn.method_10260() + offset[1];
            // The height comes from the world surface at that column, so the box sits on top of
            // the ground.
            class_2338 pos = new class_2338(x, world.method_8624(class_2902.class_2903.field_13203, x, z), z);
            class_2338 under = pos.method_10074();
            // The block below must have a full top face to support the box.
            if (!world.method_8320(under).method_26212(world, under))
            {
                continue;
            }
            // место должно быть без жидкости и заменяемым
            if (!world.method_8316(pos).method_15769() || !world.method_8320(pos).method_45474())
            {
                continue;
            }
            // Flag 3 makes the placement update neighbours and notify clients.
            world.method_8652(pos, GalaxyBlocks.MAILBOX.method_9564().method_11657(MailboxBlock.FACING, class_2350.field_11035), 3);
            GalaxyMod.LOGGER.info("Mailbox placed at {}, {}, {}", pos.method_10263(), pos.method_10264(), pos.method_10260());
            return;
        }
        GalaxyMod.LOGGER.warn("Nowhere to put the Capital mailbox near the spawn");
    }

    /** Оставляет первый найденный ящик у спавна и убирает остальные; возвращает, был ли хоть один. */
    private static boolean keepOnlyOne(class_3218 world, class_2338 spawn)
    {
        boolean found = false;
        // The search covers 49 by 49 columns and 15 layers, from 6 below to 8 above spawn height.
        for (int dx = -SEARCH_RADIUS; dx <= SEARCH_RADIUS; dx++)
        {
            for (int dz = -SEARCH_RADIUS; dz <= SEARCH_RADIUS; dz++)
            {
                for (int dy = -6; dy <= 8; dy++)
                {
                    class_2338 pos = spawn.method_10069(dx, dy, dz);
                    if (!world.method_8320(pos).method_27852(GalaxyBlocks.MAILBOX))
                    {
                        continue;
                    }
                    // The first box found in scan order is kept. It is the box with the lowest x,
                    // then the lowest z, then the lowest y, not necessarily the closest one.
                    if (found)
                    {
                        // Extra boxes are replaced with air, with the same update flags as
                        // placement.
                        world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
                        GalaxyMod.LOGGER.info("Extra mailbox removed at {}, {}, {}", pos.method_10263(), pos.method_10264(), pos.method_10260());
                    }
                    else
                    {
                        found = true;
                    }
                }
            }
        }
        return found;
    }
}
