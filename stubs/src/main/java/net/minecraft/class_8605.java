// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** server/network/ServerPlayerConfigurationTask */
public interface class_8605 {
    class_8605.class_8606 method_52375();
    void method_52376(java.util.function.Consumer<class_2596<?>> sender);

    /** server/network/ServerPlayerConfigurationTask$Key */
    public static class class_8606 {
        /**
         * The id is dropped, so keys match only by identity, unlike Minecraft's record key, which
         * is equal by id.
         */
        public class_8606(java.lang.String id) {}
    }
}
