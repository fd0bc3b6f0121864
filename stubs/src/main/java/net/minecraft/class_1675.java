// Stand-in for Minecraft 1.21.1 (intermediary names): only what the host's projectiles use.
package net.minecraft;

import java.util.function.Predicate;

/** entity/projectile/ProjectileUtil */
public final class class_1675 {
    private class_1675() {}

    /**
     * getCollision: along the entity's velocity from its position, the first block (collision shapes, no fluids), or
     * before it the nearest entity the predicate takes whose box, grown by 0.3, the way passes through.
     */
    public static class_239 method_49997(class_1297 entity, Predicate<class_1297> predicate) {
        class_243 from = entity.method_19538(), velocity = entity.method_18798();
        class_243 to = from.method_1019(velocity);
        class_239 hit = entity.method_37908().method_17742(new class_3959(from, to, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, entity));
        if (hit.method_17783() != class_239.class_240.field_1333) to = hit.method_17784();
        class_239 onEntity = method_37226(entity.method_37908(), entity, from, to, entity.method_5829().method_18804(velocity).method_1014(1.0), predicate, 0.3F);
        return onEntity != null ? onEntity : hit;
    }

    /** getEntityCollision: of the other entities in the box that the predicate takes, the one whose grown box the segment enters first. */
    public static class_3966 method_37226(class_1937 world, class_1297 entity, class_243 min, class_243 max, class_238 box, Predicate<class_1297> predicate, float margin) {
        double best = Double.MAX_VALUE;
        class_1297 found = null;
        for (class_1297 other : world.method_8333(entity, box, predicate)) {
            java.util.Optional<class_243> at = other.method_5829().method_1014(margin).method_992(min, max);
            if (at.isPresent() && min.method_1025(at.get()) < best) {
                best = min.method_1025(at.get());
                found = other;
            }
        }
        return found == null ? null : new class_3966(found, found.method_19538());
    }
}
