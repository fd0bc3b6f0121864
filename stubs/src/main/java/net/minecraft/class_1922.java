// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/BlockView */
public interface class_1922 extends class_5539 {
    /**
     * raycast: the blocks along the segment, from its start, in the order it passes them; in each, the nearer of the
     * block's shape (as the context asks) and its fluid's (when handled) that the segment hits; a miss at the end.
     */
    default class_3965 method_17742(class_3959 context) {
        class_243 start = context.method_17750(), end = context.method_17747();
        if (!start.equals(end)) {
            // Both ends move 1.0E-7 of the segment inward here; Minecraft moves them that far
            // outward, past the ends.
            double ex = end.field_1352 + (start.field_1352 - end.field_1352) * 1.0E-7, ey = end.field_1351 + (start.field_1351 - end.field_1351) * 1.0E-7, ez = end.field_1350 + (start.field_1350 - end.field_1350) * 1.0E-7;
            double sx = start.field_1352 + (end.field_1352 - start.field_1352) * 1.0E-7, sy = start.field_1351 + (end.field_1351 - start.field_1351) * 1.0E-7, sz = start.field_1350 + (end.field_1350 - start.field_1350) * 1.0E-7;
            int x = (int) Math.floor(sx), y = (int) Math.floor(sy), z = (int) Math.floor(sz);
            class_3965 hit = raycastAt(context, new class_2338(x, y, z));
            if (hit != null) return hit;
            double dx = ex - sx, dy = ey - sy, dz = ez - sz;
            int stepX = (int) Math.signum(dx), stepY = (int) Math.signum(dy), stepZ = (int) Math.signum(dz);
            double tx = stepX == 0 ? Double.MAX_VALUE : stepX / dx, ty = stepY == 0 ? Double.MAX_VALUE : stepY / dy, tz = stepZ == 0 ? Double.MAX_VALUE : stepZ / dz;
            double nx = tx * (stepX > 0 ? 1.0 - (sx - Math.floor(sx)) : sx - Math.floor(sx));
            double ny = ty * (stepY > 0 ? 1.0 - (sy - Math.floor(sy)) : sy - Math.floor(sy));
            double nz = tz * (stepZ > 0 ? 1.0 - (sz - Math.floor(sz)) : sz - Math.floor(sz));
            while (nx <= 1.0 || ny <= 1.0 || nz <= 1.0) {
                if (nx < ny) {
                    if (nx < nz) { x += stepX; nx += tx; } else { z += stepZ; nz += tz; }
                } else if (ny < nz) {
                    y += stepY; ny += ty;
                } else {
                    z += stepZ; nz += tz;
                }
                hit = raycastAt(context, new class_2338(x, y, z));
                if (hit != null) return hit;
            }
        }
        class_243 back = start.method_1020(end);
        return new class_3965(true, end, class_2350.method_10147((float) back.field_1352, (float) back.field_1351, (float) back.field_1350), class_2338.method_49638(end), false);
    }
    /** One block of the raycast: the nearer hit of the block's shape and its fluid's, else null. */
    private class_3965 raycastAt(class_3959 context, class_2338 pos) {
        class_2680 state = method_8320(pos);
        class_3610 fluid = method_8316(pos);
        class_243 start = context.method_17750(), end = context.method_17747();
        // Uses the outline shape's hit alone; Minecraft also casts against the block's raycast
        // shape to pick the hit side.
        class_3965 block = state == null ? null : context.method_17748(state, this, pos).method_1092(start, end, pos);
        class_3965 wet = fluid == null ? null : context.method_17749(fluid, this, pos).method_1092(start, end, pos);
        double b = block == null ? Double.MAX_VALUE : start.method_1025(block.method_17784()), w = wet == null ? Double.MAX_VALUE : start.method_1025(wet.method_17784());
        return b <= w ? block : wet;
    }
    default class_3610 method_8316(class_2338 pos) { return null; }
    default class_2680 method_8320(class_2338 pos) { return null; }
    default class_2586 method_8321(class_2338 pos) { return null; }
}
