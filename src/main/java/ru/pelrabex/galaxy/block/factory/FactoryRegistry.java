package ru.pelrabex.galaxy.block.factory;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_4284;
import net.minecraft.class_7225;

import ru.pelrabex.galaxy.zone.ZoneBox;

/**
 * Server-side register of factory positions, kept in the persistent state of the world they
 * stand in.
 */
public class FactoryRegistry extends class_18 {
    private static final String KEY = "galaxy_factories";
    private static final class_18.class_8645<FactoryRegistry> TYPE =
            new class_18.class_8645<>(FactoryRegistry::new, FactoryRegistry::fromNbt, class_4284.field_45077);

    /**
     * Insertion order is the placement order that FactoryLimits ranks by, so this must stay a
     * LinkedHashSet.
     */
    private final Set<class_2338> positions = new LinkedHashSet<>();
    /** Subset of {@link #positions} that are cores, not factories. Persisted alongside. */
    private final Set<class_2338> cores = new HashSet<>();

    public static FactoryRegistry get(class_1937 world) {
        // Read from the state of the factory's own world, so equal positions in two worlds stay
        // apart; only server worlds are passed here.
        return ((class_3218) world).method_17983().method_17924(TYPE, KEY);
    }

    public void add(class_2338 pos) {
        // Only an actual insertion marks the state dirty; a duplicate add changes nothing.
        if (positions.add(pos.method_10062())) method_80();
    }

    public void remove(class_2338 pos) {
        boolean changed = positions.remove(pos);
        // Non-short-circuit or, so the core entry is removed even when the position was already
        // gone.
        changed |= cores.remove(pos);
        if (changed) method_80();
    }

    /** Marks a registered block as a factory (counted) or as a core (not counted). */
    public void setFactory(class_2338 pos, boolean isFactory) {
        boolean changed;
        if (isFactory) changed = cores.remove(pos);
        else changed = positions.contains(pos) && cores.add(pos.method_10062());
        if (changed) method_80();
    }

    public boolean has(class_2338 pos) {
        return positions.contains(pos);
    }

    /** Positions of counted factories inside the box, in placement order (cores excluded). */
    public List<class_2338> factoriesInside(ZoneBox box) {
        List<class_2338> found = new ArrayList<>();
        for (class_2338 pos : positions) {
            if (box.contains(pos) && !cores.contains(pos)) found.add(pos);
        }
        return found;
    }

    /** Every registered position, in placement order. */
    public List<class_2338> all() {
        return new ArrayList<>(positions);
    }

    /** Orders positions by their index in the given list, earliest first. */
    public static Comparator<class_2338> byPlacement(List<class_2338> all) {
        // indexOf is linear in the list, so sorting n positions costs about n squared lookups.
        return Comparator.comparingInt(all::indexOf);
    }

    private static FactoryRegistry fromNbt(class_2487 nbt, class_7225.class_7874 lookup) {
        FactoryRegistry registry = new FactoryRegistry();
        for (long packed : nbt.method_10565("factories")) {
            registry.positions.add(class_2338.method_10092(packed));
        }
        for (long packed : nbt.method_10565("cores")) {
            class_2338 pos = class_2338.method_10092(packed);
            // Cores without a matching factory entry are dropped on load to keep the subset rule.
            if (registry.positions.contains(pos)) registry.cores.add(pos);
        }
        return registry;
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 lookup) {
        long[] packed = new long[positions.size()];
        int i = 0;
        for (class_2338 pos : positions) packed[i++] = pos.method_10063();
        nbt.method_10564("factories", packed);
        // Cores are written separately and also stay in the factories array, so placement order
        // survives a reload.
        long[] notFactories = new long[cores.size()];
        i = 0;
        for (class_2338 pos : cores) notFactories[i++] = pos.method_10063();
        nbt.method_10564("cores", notFactories);
        return nbt;
    }
}
