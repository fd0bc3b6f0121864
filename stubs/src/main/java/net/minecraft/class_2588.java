// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import java.util.Map;

/** text/TranslatableTextContent (translated from every namespace's ru_ru.json, else shown as the key) */
public class class_2588 implements class_7417 {
    private static Map<String, String> lang;
    private final String key, fallback;
    private final Object[] args;

    class_2588(String key, String fallback, Object[] args) { this.key = key; this.fallback = fallback; this.args = args; }
    public java.lang.String method_11022() { return key; }
    public java.lang.Object[] method_11023() { return args; }
    public java.lang.String method_48323() { return fallback; }

    String translate() {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts()) sb.append(part instanceof class_2561 t ? t.getString() : String.valueOf(part));
        return sb.toString();
    }

    /** Host: the translation's parts in order: the format's own text (strings) and the arguments it places (a text as it is). */
    java.util.List<Object> parts() {
        String format = lang().getOrDefault(key, fallback != null ? fallback : key);
        // Any letter after % is used like %s here; Minecraft takes only %s and %%, and otherwise
        // shows the format unchanged.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])").matcher(format);
        java.util.List<Object> parts = new java.util.ArrayList<>();
        int next = 0, end = 0;
        while (m.find()) {
            parts.add(format.substring(end, m.start()));
            end = m.end();
            if (m.group(2).equals("%")) parts.add("%");
            else {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // A missing argument gives empty text here, where Minecraft shows the whole format
                // unchanged; a null argument, which Minecraft writes as null, is empty here too.
                Object a = i < args.length ? args[i] : null;
                parts.add(a instanceof class_2561 t ? t : a == null ? "" : String.valueOf(a));
            }
        }
        parts.add(format.substring(end));
        return parts;
    }

    static synchronized Map<String, String> lang() {
        if (lang == null) {
            lang = new java.util.HashMap<>();
            // As the language manager: each namespace of the resources (the classpath's assets/NAMESPACE), its lang/ru_ru.json of every root.
            ClassLoader loader = class_2588.class.getClassLoader();
            java.util.Set<String> namespaces = new java.util.TreeSet<>();
            try {
                for (java.net.URL root : java.util.Collections.list(loader.getResources("assets"))) {
                    if (root.getProtocol().equals("file")) {
                        try (java.util.stream.Stream<java.nio.file.Path> dirs = java.nio.file.Files.list(java.nio.file.Path.of(root.toURI()))) {
                            dirs.forEach(dir -> namespaces.add(dir.getFileName().toString()));
                        }
                    } else if (root.getProtocol().equals("jar")) {
                        for (java.util.jar.JarEntry entry : java.util.Collections.list(((java.net.JarURLConnection) root.openConnection()).getJarFile().entries())) {
                            String[] path = entry.getName().split("/");
                            if (path.length > 2 && path[0].equals("assets")) namespaces.add(path[1]);
                        }
                    }
                }
                for (String namespace : namespaces) {
                    for (java.net.URL file : java.util.Collections.list(loader.getResources("assets/" + namespace + "/lang/ru_ru.json"))) {
                        try (java.io.InputStream in = file.openStream()) {
                            com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8))
                                    .getAsJsonObject().entrySet().forEach(e -> lang.put(e.getKey(), e.getValue().getAsString()));
                        }
                    }
                }
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            } catch (java.net.URISyntaxException e) {
                throw new IllegalStateException(e);
            }
        }
        return lang;
    }
}
