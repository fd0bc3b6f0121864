// Stand-in for TerraBlender (compile and in-process host only).
package terrablender.api;

import java.util.function.Consumer;

import com.mojang.datafixers.util.Pair;

import net.minecraft.class_1959;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6544;

/** A share of a dimension's climate space that a mod fills with its biomes. */
public abstract class Region {
    private final class_2960 name;
    private final RegionType type;
    private final int weight;
    private ModifiedVanillaOverworldBuilder vanillaOverworldChanges;

    public Region(class_2960 name, RegionType type, int weight) {
        this.name = name;
        this.type = type;
        this.weight = weight;
    }

    public class_2960 getName() { return name; }

    public RegionType getType() { return type; }

    public int getWeight() { return weight; }

    public void addBiomes(class_2378<class_1959> registry, Consumer<Pair<class_6544.class_4762, class_5321<class_1959>>> mapper) {
    }

    /**
     * The vanilla overworld layout with some biomes replaced. The host has no vanilla climate
     * table, so only the replacements are kept (see getVanillaOverworldChanges); no points are mapped.
     */
    protected void addModifiedVanillaOverworldBiomes(Consumer<Pair<class_6544.class_4762, class_5321<class_1959>>> mapper,
                                                     Consumer<ModifiedVanillaOverworldBuilder> onModify) {
        ModifiedVanillaOverworldBuilder builder = new ModifiedVanillaOverworldBuilder();
        onModify.accept(builder);
        this.vanillaOverworldChanges = builder;
    }

    public ModifiedVanillaOverworldBuilder getVanillaOverworldChanges() { return vanillaOverworldChanges; }
}
