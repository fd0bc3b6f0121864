// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/**
 * entity/ai/pathing/EntityNavigation. Host: no path finding; the path is the straight way to its end point, which the
 * mob's move control is told each tick until the mob is there or makes no headway.
 */
public abstract class class_1408 {
    protected class_1308 field_6684;
    protected double field_6668;
    protected int field_6675;
    private int field_6674;
    private class_243 field_6672 = class_243.field_1353;
    private boolean canSwim;
    /** Host: the path's end point; null when idle. */
    protected class_243 end;
    protected class_1408() {}
    protected class_1408(class_1308 mob, class_1937 world) { field_6684 = mob; }
    /** startMovingTo(entity): to the block the entity stands in now. */
    public boolean method_6335(class_1297 entity, double speed) {
        class_2338 pos = entity.method_24515();
        // Minecraft paths to within 1 block of the entity and fails without a path; here any call
        // from a valid position succeeds.
        return method_6337(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, speed);
    }
    /** startMovingTo(x, y, z): a path there (none where the mob cannot start one, see isAtValidPosition) at the speed. */
    public boolean method_6337(double x, double y, double z, double speed) {
        if (!method_6358()) return false;
        end = new class_243(x, y, z);
        field_6668 = speed;
        field_6674 = field_6675;
        field_6672 = field_6684.method_19538();
        return true;
    }
    /** stop: no path. */
    public void method_6340() { end = null; }
    public void method_6354(boolean canSwim) { this.canSwim = canSwim; }
    public boolean method_6350() { return canSwim; }
    /** isIdle: no path, or the path is done. */
    public boolean method_6357() { return end == null; }
    /** isAtValidPosition: where a path may start (a walker on the ground, in water or riding). */
    protected boolean method_6358() { return field_6684.method_24828() || field_6684.method_5816() || field_6684.method_5765(); }
    /** getNodeReachProximity: how near across the end point counts as there. */
    public float method_35143() { float w = field_6684.method_17681(); return w > 0.75F ? w / 2.0F : 0.75F - w / 2.0F; }
    /** Host: the mob is at the end point: near across, and within a block up or down (a flier: near on every axis, class_1407). */
    protected boolean reached(class_243 at) {
        float near = method_35143();
        return Math.abs(at.field_1352 - end.field_1352) < near && Math.abs(at.field_1350 - end.field_1350) < near && Math.abs(at.field_1351 - end.field_1351) < 1.0;
    }
    /**
     * tick: the path ends once the mob is there; every 100 ticks, a mob that moved less than a quarter of its speed (squared
     * when below 1) times 100 blocks since the last check gives up (checkTimeouts); else the move control is told the end point.
     */
    public void method_6360() {
        field_6675++;
        if (end == null) return;
        class_243 at = field_6684.method_19538();
        if (reached(at)) {
            end = null;
            return;
        }
        if (field_6675 - field_6674 > 100) {
            float speed = field_6684.method_6029(), f = speed >= 1.0F ? speed : speed * speed, g = f * 100.0F * 0.25F;
            boolean stuck = at.method_1025(field_6672) < g * g;
            field_6674 = field_6675;
            field_6672 = at;
            if (stuck) {
                end = null;
                return;
            }
        }
        field_6684.method_5962().method_6239(end.field_1352, end.field_1351, end.field_1350, field_6668);
    }
}
