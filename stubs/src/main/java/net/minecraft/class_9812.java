// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** network/DisconnectionInfo */
public record class_9812(class_2561 comp_2853, java.util.Optional<java.nio.file.Path> comp_2854, java.util.Optional<java.net.URI> comp_2855) {
}
