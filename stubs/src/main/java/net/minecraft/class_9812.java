// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/DisconnectionInfo */
public class class_9812 {
    public class_2561 comp_2853;
    public class_2561 comp_2853() { return null; }
    public class_9812() {}
}
