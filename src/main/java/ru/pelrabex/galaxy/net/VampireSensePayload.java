/*
 * Carries entity ids for vampire sense as one comma-separated string. of joins a list into that
 * string, and decode splits it back into a set, so order is lost and duplicates collapse.
 */
package ru.pelrabex.galaxy.net;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Список идентификаторов сущностей для чутья вампира, закодированный одной строкой.
 */
public record VampireSensePayload(String encoded) implements class_8710 {

    public static final class_8710.class_9154<VampireSensePayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("galaxy-mod", "vampire_sense"));

    public static final class_9139<class_9129, VampireSensePayload> CODEC =
        class_9139.method_56434(class_9135.field_48554, VampireSensePayload::encoded, VampireSensePayload::new);

    /** Идентификаторы — через запятую, одной строкой. */
    public static VampireSensePayload of(List<Integer> entityIds) {
        StringBuilder sb = new StringBuilder();
        for (int id : entityIds) {
            // The comma goes before every id except the first, so [5, 12] becomes "5,12" and an
            // empty list becomes an empty string.
            if (sb.length() > 0) sb.append(',');
            sb.append(id);
        }
        return new VampireSensePayload(sb.toString());
    }

    /** Назад в идентификаторы сущностей. */
    public Set<Integer> decode() {
        Set<Integer> result = new HashSet<>();
        // Splitting an empty string yields one empty part, which Integer.parseInt would reject, so
        // the empty case returns early.
        if (this.encoded.isEmpty()) return result;
        for (String part : this.encoded.split(",")) {
            // A part that is not a valid int makes parseInt throw NumberFormatException; negative
            // ids such as "-3" parse normally.
            result.add(Integer.parseInt(part));
        }
        return result;
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
