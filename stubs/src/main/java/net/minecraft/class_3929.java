// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/gui/screen/ingame/HandledScreens */
public class class_3929 {
    private static final java.util.Map<class_3917<?>, class_3929.class_3930<?, ?>> PROVIDERS = new java.util.HashMap<>();
    /**
     * A second registration replaces the first in this stub, while Minecraft's HandledScreens
     * throws on a duplicate.
     */
    public static <M extends class_1703, U extends class_437 & class_3936<M>> void method_17542(class_3917<? extends M> type, class_3929.class_3930<M, U> provider) { PROVIDERS.put(type, provider); }
    /** The registered screen for the handler's type, or null. */
    @SuppressWarnings("unchecked")
    public static class_437 create(class_1703 handler, class_1661 playerInventory, class_2561 title) {
        class_3929.class_3930<class_1703, ?> provider = (class_3929.class_3930<class_1703, ?>) PROVIDERS.get(handler.method_17358());
        return provider == null ? null : provider.create(handler, playerInventory, title);
    }
    public class_3929() {}
    /** The vanilla screens the host's blocks open. */
    static {
        // Only these few types get a screen here; Minecraft registers one for every vanilla
        // handler type.
        method_17542(class_3917.field_17333, class_479::new);
        method_17542(class_3917.field_17335, class_3873::new);
        for (class_3917<class_1707> type : java.util.List.of(class_3917.field_18664, class_3917.field_18665, class_3917.field_17326, class_3917.field_18667, class_3917.field_17327)) method_17542(type, class_476::new);
    }

    /** client/gui/screen/ingame/HandledScreens$Provider */
    public static interface class_3930<T extends class_1703, U extends class_437 & class_3936<T>> {
        U create(T handler, class_1661 playerInventory, class_2561 title);
    }
}
