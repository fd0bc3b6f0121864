// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** text/TextCodecs (over the wire a text travels as its plain string) */
public class class_8824 {
    public static class_9139<class_9129, class_2561> field_48540 = class_9135.field_48554.<class_2561>method_56432(class_2561::method_43470, class_2561::getString).method_56430();
}
