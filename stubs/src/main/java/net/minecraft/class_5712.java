// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** world/event/GameEvent */
public class class_5712 {
    public static class_6880.class_6883<class_5712> field_28165 = null;
    public class_5712() {}

    /** world/event/GameEvent$Emitter */
    public static class class_7397 {
        /**
         * Returns null here; Minecraft returns a new emitter.
         */
        public static class_5712.class_7397 method_43286(class_1297 sourceEntity, class_2680 affectedState) { return null; }
        public class_7397() {}
    }
}
