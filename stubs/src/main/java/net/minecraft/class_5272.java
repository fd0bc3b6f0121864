// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/item/ModelPredicateProviderRegistry */
public class class_5272 {
    /**
     * Registers nothing here, while Minecraft keeps the provider for the item's model overrides.
     */
    public static void method_27879(class_1792 item, class_2960 id, class_6395 provider) {}
    public class_5272() {}
}
