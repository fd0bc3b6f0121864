/*
 * Client panel for a pump container that reads every value from the handler on each frame and
 * keeps no pump state of its own. The background pass paints the panel, its border and a vertical
 * bar sized from the percentage. The foreground pass writes the status rows, the moved count, any
 * problem text and the percentage. The two buttons made in setup send fixed ids, 0 for power and 1
 * for mode, tagged with the handler's sync id.
 */
package ru.pelrabex.galaxy.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;
import net.minecraft.class_5481;

import ru.pelrabex.galaxy.screen.PumpScreenHandler;

/**
 * The Pump panel: its state, mode, power and reservoir, how much has moved,
 * any problem, and a bar that fills from the bottom with the pump's percentage.
 * Two buttons - power, and swap in/out - send button clicks to the handler.
 */
@Environment(EnvType.CLIENT)
public class PumpScreen extends class_465<PumpScreenHandler> {

    private static final int PANEL_COLOR = -267250664;
    private static final int BORDER_COLOR = -4684245;
    private static final int GRAPH_BACK = -14474454;
    private static final int GRAPH_FILL = -12874006;

    /** The bar's footprint inside the panel. */
    private static final int GRAPH_X = 12;
    private static final int GRAPH_Y = 24;
    private static final int GRAPH_WIDTH = 22;
    private static final int GRAPH_HEIGHT = 76;

    private class_4185 power;
    private class_4185 mode;

    private static final int PROBLEM_Y = 102;
    private static final int BUTTON_Y = 126;

    public PumpScreen(PumpScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        // The panel is 176 by 150, and the panel fill, the border and the problem wrap width all
        // derive from these two fields.
        field_2792 = 176;
        field_2779 = 150;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Both buttons sit at y 126 within the panel. Power spans x 12 to 88 and mode spans 92 to
        // 164, leaving a 4-pixel gap and a 12-pixel right margin in the 176-wide panel.
        power = class_4185.method_46430(class_2561.method_43471("galaxy.pump.button.power"), b -> click(0))
                .method_46434(field_2776 + 12, field_2800 + BUTTON_Y, 76, 18).method_46431();
        mode = class_4185.method_46430(class_2561.method_43471("galaxy.pump.button.mode"), b -> click(1))
                .method_46434(field_2776 + 92, field_2800 + BUTTON_Y, 72, 18).method_46431();
        method_37063(power);
        method_37063(mode);
    }

    private void click(int id) {
        // Does nothing when the client or its interaction handle is absent, so the click is
        // dropped instead of throwing.
        if (field_22787 != null && field_22787.field_1761 != null) {
            field_22787.field_1761.method_2900(field_2797.field_7763, id);
        }
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        context.method_25294(field_2776, field_2800, field_2776 + field_2792, field_2800 + field_2779, PANEL_COLOR);
        context.method_49601(field_2776, field_2800, field_2792, field_2779, BORDER_COLOR);

        int graphX = field_2776 + GRAPH_X;
        int graphY = field_2800 + GRAPH_Y;
        context.method_25294(graphX, graphY, graphX + GRAPH_WIDTH, graphY + GRAPH_HEIGHT, GRAPH_BACK);

        // Filled from the bottom.
        int filled = GRAPH_HEIGHT * Math.clamp(field_2797.percent(), 0, 100) / 100;
        // At 50 percent, filled is 76*50/100 = 38, so the fill starts 38 pixels above the bar's
        // bottom. Clamping keeps out-of-range percentages inside the bar.
        context.method_25294(graphX, graphY + GRAPH_HEIGHT - filled, graphX + GRAPH_WIDTH,
                graphY + GRAPH_HEIGHT, GRAPH_FILL);
        context.method_49601(graphX, graphY, GRAPH_WIDTH, GRAPH_HEIGHT, 0xFF4A4A55);
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        context.method_51439(field_22793, field_22785, 8, 8, -10496, false);

        // Coordinates here are panel-relative. Rows start right of the bar, which spans x 12 to
        // 34, and step 14 pixels, so the moved count lands at y 80.
        int textX = 44;
        int line = 24;

        line(context, textX, line, "galaxy.pump.state",
                field_2797.running() ? "galaxy.pump.on" : "galaxy.pump.off",
                field_2797.running() ? class_124.field_1060 : class_124.field_1061);
        line += 14;

        line(context, textX, line, "galaxy.pump.mode",
                field_2797.pouring() ? "galaxy.pump.mode.out" : "galaxy.pump.mode.in",
                class_124.field_1075);
        line += 14;

        line(context, textX, line, "galaxy.pump.power",
                field_2797.powered() ? "galaxy.pump.on" : "galaxy.pump.off",
                field_2797.powered() ? class_124.field_1060 : class_124.field_1061);
        line += 14;

        line(context, textX, line, "galaxy.pump.reservoir",
                field_2797.reservoirReady() ? "galaxy.pump.yes" : "galaxy.pump.no",
                field_2797.reservoirReady() ? class_124.field_1060 : class_124.field_1061);
        line += 14;

        context.method_51439(field_22793,
                class_2561.method_43469("galaxy.pump.moved", field_2797.moved()),
                textX, line, 0xFFCCCCCC, false);

        // Zero means no problem. Any other code selects galaxy.pump.problem.<code>, wrapped to
        // 176-44-12 = 120 pixels and drawn in 10-pixel rows from y 102, just under the bar's
        // bottom at 100.
        int problem = field_2797.problem();
        if (problem != 0) {
            int wrapLine = PROBLEM_Y;
            for (class_5481 row : field_22793
                    .method_1728(class_2561.method_43471("galaxy.pump.problem." + problem), field_2792 - textX - 12)) {
                context.method_51430(field_22793, row, textX, wrapLine, 0xFFFF5555, false);
                wrapLine += 10;
            }
        }

        // The percentage is printed unclamped beneath the bar.
        context.method_51439(field_22793, class_2561.method_43470(field_2797.percent() + "%"),
                14, 104, 0xFFAAAAAA, false);
    }

    private void line(class_332 context, int lineX, int lineY, String label, String valueKey,
                      class_124 valueColor) {
        class_2561 row = class_2561.method_43471(label).method_27661().method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43471(valueKey).method_27661().method_27692(valueColor));
        context.method_51439(field_22793, row, lineX, lineY, 0xFFCCCCCC, false);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The backdrop goes first so the panel, widgets and text paint over it.
        method_25420(context, mouseX, mouseY, delta);
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
