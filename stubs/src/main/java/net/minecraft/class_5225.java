// Stand-in for Minecraft 1.21.1 (intermediary names): only what the mod uses.
package net.minecraft;

/** client/font/TextHandler: host, every character 6 wide; wraps at spaces, else mid-word. */
public class class_5225 {
    /**
     * The style argument is ignored here, while Minecraft measures each glyph's width in that
     * style.
     */
    public java.util.List method_27495(class_5348 text, int maxWidth, class_2583 style) {
        java.util.List<class_5348> lines = new java.util.ArrayList<>();
        int max = Math.max(1, maxWidth / 6);
        for (String para : text.getString().split("\n", -1)) {
            String rest = para;
            while (rest.length() > max) {
                int cut = rest.lastIndexOf(' ', max);
                if (cut <= 0) cut = max;
                lines.add(class_5348.method_29430(rest.substring(0, cut)));
                rest = rest.substring(cut).stripLeading();
            }
            lines.add(class_5348.method_29430(rest));
        }
        return lines;
    }
    public class_5225() {}
}
