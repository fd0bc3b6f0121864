// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** text/TextCodecs (over the wire a text travels as its plain string) */
public class class_8824 {
    /**
     * Only the plain string goes over the wire here, and it reads back as a literal, so style,
     * translation and siblings are lost; Minecraft's TextCodecs sends the whole text as NBT.
     */
    public static class_9139<class_9129, class_2561> field_48540 = class_9135.field_48554.<class_2561>method_56432(class_2561::method_43470, class_2561::getString).method_56430();
    /** CODEC: a plain literal with no style and no siblings as its string; else a map: `text`, or `translate` (`fallback`, `with`:
     *  a text as a text, a number, boolean or string as that primitive), the style's fields, `extra` (the siblings). */
    public static com.mojang.serialization.Codec<class_2561> field_46597 = new com.mojang.serialization.Codec<>() {
        public <T> com.mojang.serialization.DataResult<T> encode(class_2561 text, com.mojang.serialization.DynamicOps<T> ops, T prefix) {
            if (text.method_10851() instanceof class_8828 plain && text.method_10866().method_10967() && text.method_10855().isEmpty()) return com.mojang.serialization.DataResult.success(ops.createString(plain.comp_737()));
            com.mojang.serialization.RecordBuilder<T> map = ops.mapBuilder();
            // Contents other than plain and translatable, such as keybind or score, come out here
            // as an empty text, unlike Minecraft, which keeps them.
            if (text.method_10851() instanceof class_2588 t) {
                map.add("translate", ops.createString(t.method_11022()));
                if (t.method_48323() != null) map.add("fallback", ops.createString(t.method_48323()));
                java.util.List<T> args = new java.util.ArrayList<>();
                for (Object a : t.method_11023()) args.add(a instanceof class_2561 arg ? encodeStart(ops, arg).getOrThrow() : a instanceof Number n ? ops.createNumeric(n) : a instanceof Boolean b ? ops.createBoolean(b) : ops.createString(String.valueOf(a)));
                if (!args.isEmpty()) map.add("with", ops.createList(args.stream()));
            } else map.add("text", ops.createString(text.method_10851() instanceof class_8828 plain ? plain.comp_737() : ""));
            class_2583.class_2584.field_46612.encode(text.method_10866(), ops, map);
            if (!text.method_10855().isEmpty()) map.add("extra", listOf().encodeStart(ops, text.method_10855()).getOrThrow());
            return map.build(prefix);
        }
        public <T> com.mojang.serialization.DataResult<com.mojang.datafixers.util.Pair<class_2561, T>> decode(com.mojang.serialization.DynamicOps<T> ops, T input) {
            com.mojang.serialization.DataResult<String> string = ops.getStringValue(input);
            if (string.isSuccess()) return com.mojang.serialization.DataResult.success(com.mojang.datafixers.util.Pair.of(class_2561.method_43470(string.getOrThrow()), ops.empty()));
            // Only a string or a map decodes here; Minecraft also reads a list, whose first
            // element takes the rest as siblings.
            return ops.getMap(input).flatMap(map -> {
                try {
                    class_5250 text;
                    if (map.get("translate") != null) {
                        java.util.List<Object> args = new java.util.ArrayList<>();
                        if (map.get("with") != null) ops.getStream(map.get("with")).getOrThrow().forEach(a -> args.add(ops.getStringValue(a).isSuccess() ? ops.getStringValue(a).getOrThrow()
                                : ops.getNumberValue(a).isSuccess() ? ops.getNumberValue(a).getOrThrow() : parse(ops, a).getOrThrow()));
                        text = class_2561.method_48322(ops.getStringValue(map.get("translate")).getOrThrow(), map.get("fallback") == null ? null : ops.getStringValue(map.get("fallback")).getOrThrow(), args.toArray());
                    } else if (map.get("text") != null) text = class_2561.method_43470(ops.getStringValue(map.get("text")).getOrThrow());
                    else return com.mojang.serialization.DataResult.error(() -> "No text or translate in " + input);
                    text.method_10862(class_2583.class_2584.field_46612.decode(ops, map).getOrThrow());
                    if (map.get("extra") != null) listOf().parse(ops, map.get("extra")).getOrThrow().forEach(text::method_10852);
                    return com.mojang.serialization.DataResult.success(com.mojang.datafixers.util.Pair.of((class_2561) text, ops.empty()));
                } catch (IllegalStateException e) {
                    return com.mojang.serialization.DataResult.error(e::getMessage);
                }
            });
        }
    };
}
