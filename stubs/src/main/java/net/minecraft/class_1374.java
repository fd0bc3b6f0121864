// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** entity/ai/goal/EscapeDangerGoal */
public class class_1374 extends class_1352 {
    public class_1374() {}
    /**
     * Never starts here; Minecraft's has a mob that was just hurt run off.
     */
    public class_1374(class_1314 mob, double speed) {}
    public class_1374(class_1314 mob, double speed, java.util.function.Function<class_1314, class_6862<class_8110>> entityToDangerousDamageTypes) {}
    public class_1374(class_1314 mob, double speed, class_6862<class_8110> dangerousDamageTypes) {}
}
