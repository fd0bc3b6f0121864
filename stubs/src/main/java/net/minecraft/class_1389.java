// Stand-in for Minecraft 1.21.1 (intermediary names): the creeper's goal, for /summon's creeper.
package net.minecraft;

/** entity/ai/goal/CreeperIgniteGoal: the fuse runs while the target is within 7 blocks and in sight; it starts within 3. */
public class class_1389 extends class_1352 {
    private final class_1548 field_6608;
    private class_1309 field_6609;
    public class_1389(class_1548 creeper) {
        field_6608 = creeper;
        method_6265(java.util.EnumSet.of(class_1352.class_4134.field_18405));
    }
    public boolean method_6264() {
        class_1309 target = field_6608.method_5968();
        return field_6608.method_7007() > 0 || target != null && field_6608.method_5858(target) < 9.0;
    }
    public void method_6269() { field_6608.method_5942().method_6340(); field_6609 = field_6608.method_5968(); }
    public void method_6270() { field_6609 = null; }
    public void method_6268() {
        if (field_6609 == null) field_6608.method_7005(-1);
        else if (field_6608.method_5858(field_6609) > 49.0) field_6608.method_7005(-1);
        else if (!field_6608.method_6057(field_6609)) field_6608.method_7005(-1);
        else field_6608.method_7005(1);
    }
}
