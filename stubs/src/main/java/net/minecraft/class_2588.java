// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

import java.util.Map;

/** text/TranslatableTextContent (translated from the mod's ru_ru.json, else shown as the key) */
public class class_2588 implements class_7417 {
    private static Map<String, String> lang;
    private final String key, fallback;
    private final Object[] args;

    class_2588(String key, String fallback, Object[] args) { this.key = key; this.fallback = fallback; this.args = args; }
    public java.lang.String method_11022() { return key; }
    public java.lang.Object[] method_11023() { return args; }

    String translate() {
        String format = lang().getOrDefault(key, fallback != null ? fallback : key);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])").matcher(format);
        StringBuilder sb = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String arg;
            if (m.group(2).equals("%")) arg = "%";
            else {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                Object a = i < args.length ? args[i] : null;
                arg = a instanceof class_2561 t ? t.getString() : a == null ? "" : String.valueOf(a);
            }
            m.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(arg));
        }
        return m.appendTail(sb).toString();
    }

    static synchronized Map<String, String> lang() {
        if (lang == null) {
            lang = new java.util.HashMap<>();
            try (java.io.InputStream in = class_2588.class.getResourceAsStream("/assets/galaxy-mod/lang/ru_ru.json")) {
                if (in != null) com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8))
                        .getAsJsonObject().entrySet().forEach(e -> lang.put(e.getKey(), e.getValue().getAsString()));
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        return lang;
    }
}
