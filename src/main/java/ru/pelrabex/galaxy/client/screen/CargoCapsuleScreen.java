/*
 * Draws a cargo capsule window with a 3×3 hold over the player inventory, a hand-drawn capsule, a
 * price and balance column, and a strip about capsules in flight. state() is the one rule shared
 * by the launch button, the status light and the balance colour. It returns EMPTY when no hold
 * slot has an item, POOR when the balance in cents is below the handler's total, and READY
 * otherwise. updateLaunch() applies that state to the button on init and on every tick, while the
 * drawing methods read it again each frame. Prices come from the handler in cents and are always
 * formatted through money().
 */
package ru.pelrabex.galaxy.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_156;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;
import net.minecraft.class_7919;

import ru.pelrabex.galaxy.client.CapsuleTimerMark;
import ru.pelrabex.galaxy.client.GalaxyClientState;
import ru.pelrabex.galaxy.screen.CargoCapsuleScreenHandler;

/// Экран грузовой капсулы: трюм на девять ячеек, нарисованная капсула,
/// цена груза, баланс, свободное место в шкафчике и строка о летящих капсулах.
@Environment(EnvType.CLIENT)
public class CargoCapsuleScreen extends class_465<CargoCapsuleScreenHandler> {

    /**
     * Window size in pixels, set as the background size in the constructor and reused for the
     * panel, the title rule and centring the strip text.
     */
    private static final int WIDTH = 230;
    private static final int HEIGHT = 222;

    /**
     * Opaque ARGB colours; the LIGHT_* values further down lack the alpha byte and are ORed with
     * one before drawing.
     */
    private static final int TITLE = 0xFFE3B21C;
    private static final int TEXT = 0xFFE6E8EC;
    private static final int MUTED = 0xFF8A8F98;
    private static final int GOOD = 0xFF77DD77;
    private static final int BAD = 0xFFFF7777;
    private static final int TIMER = 0xFFC8F04A;
    private static final int RULE = 0xFF2A2730;

    // Корпус капсулы.
    private static final int HULL = 0xFF2B2F37;
    private static final int HULL_RIM = 0xFF5A616E;
    private static final int HULL_DARK = 0xFF1C1F25;
    private static final int RIVET = 0xFF7A8290;

    // Трюм и ячейки груза без цены.
    private static final int HOLD = 0xFF15171C;
    /**
     * Used in place of the normal slot fill 0xFF3B3B45 for hold slots the handler reports as
     * unpriced.
     */
    private static final int UNPRICED_FILL = 0xFF4A3D24;

    // Полоса под трюмом.
    private static final int BAND = 0xFF2F6E3D;
    private static final int BAND_LIGHT = 0xFF3F8F50;

    // Цвета огонька состояния, без альфы: её добавляют при рисовании.
    private static final int LIGHT_READY = 0x5BE37A;
    private static final int LIGHT_POOR = 0xE3B21C;
    private static final int LIGHT_OFF = 0x3A3F49;

    /// Левый и правый край колонки с ценой, балансом и кнопками.
    private static final int INFO_X = 92;
    private static final int INFO_RIGHT = 222;

    /// Верх полосы со строкой о летящих капсулах.
    private static final int STRIP_Y = 114;

    /**
     * Null until method_25426 builds it, which is why updateLaunch() returns early on null.
     */
    private FlatButton launch;

    /// Момент нажатия пуска — по нему рисуется пламя под капсулой.
    private long launchedAt = -1_000_000L;

    public CargoCapsuleScreen(CargoCapsuleScreenHandler handler,
                              class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.field_2792 = WIDTH;
        this.field_2779 = HEIGHT;
        // Y of the player inventory label drawn in method_2388; 129 puts it just above the
        // inventory slots that start at y + 140.
        this.field_25270 = 129;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Кнопка пуска: надпись и доступность задаёт updateLaunch().
        launch = new FlatButton(field_2776 + INFO_X, field_2800 + 74, INFO_RIGHT - INFO_X, 18,
                class_2561.method_43473(), null, FlatButton.Style.SOLID, false,
                () -> {
                    // The press time is stored before the request goes out, so drawCapsule can
                    // show the flame for 1800 ms once the hold reads empty.
                    launchedAt = class_156.method_658();
                    // Button id 0 with the handler's field_7763; the load button makes the same
                    // call with id 1.
                    field_22787.field_1761.method_2900(field_2797.field_7763, 0);
                });
        launch.method_47400(class_7919.method_47407(class_2561.method_43469(
                "galaxy.enigma.capsule.ui.launch_hint", 5L)));
        method_37063(launch);

        // Sits below the 18-pixel launch button at +74, which ends at +92, leaving a 3-pixel gap.
        final int top = field_2800 + 95;
        var load = new FlatButton(field_2776 + INFO_X, top, INFO_RIGHT - INFO_X, 14,
                class_2561.method_43471("galaxy.enigma.capsule.ui.load").method_27694(s -> s.method_36139(0xB4BAC4)),
                null, FlatButton.Style.SOLID, false,
                () -> field_22787.field_1761.method_2900(field_2797.field_7763, 1));
        // money(100.0) rounds to 100 cents and formats it as 1.00.
        load.method_47400(class_7919.method_47407(class_2561.method_43469(
                "galaxy.enigma.capsule.ui.load_hint", money(100.0))));
        method_37063(load);

        // Sets the first label and enabled state so the button is right before the first tick.
        updateLaunch();
    }

    @Override
    protected void method_37432() {
        super.method_37432();
        // Состояние кнопки пуска пересчитывается каждый тик.
        updateLaunch();
    }

    private void updateLaunch() {
        if (launch == null) return;
        var state = state();
        // Clickable only when READY; in the EMPTY and POOR states the button stays inactive and
        // shows the reason instead.
        launch.field_22763 = state == State.READY;
        launch.lit(state == State.READY);
        launch.method_25355(switch (state) {
            case EMPTY -> class_2561.method_43471("galaxy.enigma.capsule.ui.empty");
            case POOR -> class_2561.method_43469("galaxy.enigma.capsule.ui.poor",
                    money(field_2797.totalCents() - balanceCents()));
            case READY -> class_2561.method_43469("galaxy.enigma.capsule.ui.launch",
                    money(field_2797.totalCents())).method_27694(s -> s.method_36139(LIGHT_READY));
        });
    }

    @Environment(EnvType.CLIENT)
    private enum State { EMPTY, POOR, READY }

    /**
     * EMPTY is checked first, so an empty hold never reads POOR, whatever totalCents() returns.
     */
    private State state() {
        if (cargoStacks() == 0) return State.EMPTY;
        return balanceCents() < field_2797.totalCents() ? State.POOR : State.READY;
    }

    /**
     * Counts non-empty slots among the first nine of the hold, not items: three slots of 64 each
     * give 3.
     */
    private int cargoStacks() {
        int stacks = 0;
        for (int i = 0; i < 9; i++) {
            if (!field_2797.hold().method_5438(i).method_7960()) stacks++;
        }
        return stacks;
    }

    /**
     * Turns the balance into whole cents with rounding, e.g. 3.5 becomes 350, so it compares
     * directly with totalCents().
     */
    private static long balanceCents() {
        return Math.round(GalaxyClientState.state().exchangeCurrency() * 100.0);
    }

    /**
     * Locale.ROOT keeps the dot as the decimal separator whatever the system locale; 1235 cents
     * prints as 12.35.
     */
    private static String money(long cents) {
        return String.format(Locale.ROOT, "%.2f", cents / 100.0);
    }

    /**
     * Rounds to whole cents first, so 99.6 prints as 1.00.
     */
    private static String money(double cents) {
        return money(Math.round(cents));
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        int x = this.field_2776;
        int y = this.field_2800;

        GalaxyWindow.panel(context, x, y, WIDTH, HEIGHT);
        // One-pixel separator under the title, inset 6 pixels from each side.
        context.method_25294(x + 6, y + 20, x + WIDTH - 6, y + 21, RULE);

        drawCapsule(context, x, y);

        // Ячейки трюма 3×3; ячейки без цены подкрашены.
        for (int i = 0; i < 9; i++) {
            // The grid starts at (20, 37) with an 18-pixel pitch, so index 4 lands at (38, 55); it
            // sits inside the hold rectangle that drawCapsule fills from (17, 34) to (75, 93).
            GalaxyWindow.slot(context, x + 20 + (i % 3) * 18, y + 37 + (i / 3) * 18,
                    field_2797.unpriced(i) ? UNPRICED_FILL : 0xFF3B3B45);
        }

        // Фон полосы со строкой о летящих капсулах.
        context.method_25294(x + 6, y + STRIP_Y, x + WIDTH - 6, y + STRIP_Y + 12,
                0xFF17161D);

        // Инвентарь игрока и хотбар.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Three inventory rows from y + 140; the hotbar at +198 leaves a 4-pixel gap after
                // the last row, which ends at +194.
                GalaxyWindow.slot(context, x + 35 + col * 18, y + 140 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            GalaxyWindow.slot(context, x + 35 + col * 18, y + 140 + 58);
        }
    }

    private void drawCapsule(class_332 context, int x, int y) {
        // A single timestamp per frame drives both the light pulse and the flame.
        long now = class_156.method_658();

        // Боковые стабилизаторы, ступеньками шире книзу.
        for (int side = 0; side < 6; side++) {
            // Each step starts 5 pixels lower and reaches one pixel further out: side 5 runs from
            // y + 95 and reaches x + 5 on the left. The dark fill draws one pixel inside the rim.
            context.method_25294(x + 10 - side, y + 70 + side * 5, x + 11, y + 101, HULL_RIM);
            context.method_25294(x + 81, y + 70 + side * 5, x + 82 + side, y + 101, HULL_RIM);
            context.method_25294(x + 11 - side, y + 71 + side * 5, x + 11, y + 100, HULL_DARK);
            context.method_25294(x + 81, y + 71 + side * 5, x + 81 + side, y + 100, HULL_DARK);
        }
        // The rim colour goes down first and a body one pixel smaller goes over it, leaving a
        // one-pixel outline.
        body(context, x + 11, y + 22, x + 81, y + 98, HULL_RIM);
        body(context, x + 12, y + 23, x + 80, y + 97, HULL);

        // Огонёк состояния; пока он не погашен, вокруг пульсирует ореол.
        int light = switch (state()) {
            case EMPTY -> LIGHT_OFF;
            case POOR -> LIGHT_POOR;
            case READY -> LIGHT_READY;
        };
        if (light != LIGHT_OFF) {
            // pulse swings between 48 and 96 over about 1.9 seconds (2π × 300 ms) and becomes the
            // halo's alpha byte.
            int pulse = 48 + (int) (48 * (0.5 + 0.5 * Math.sin(now / 300.0)));
            context.method_25294(x + 41, y + 25, x + 51, y + 30, (pulse << 24) | light);
        }
        // The core is drawn opaque in every state, including the dark off colour.
        context.method_25294(x + 43, y + 26, x + 49, y + 29, 0xFF000000 | light);
        context.method_25294(x + 13, y + 31, x + 79, y + 32, HULL_DARK);
        context.method_25294(x + 15, y + 28, x + 17, y + 30, RIVET);
        context.method_25294(x + 75, y + 28, x + 77, y + 30, RIVET);
        context.method_25294(x + 17, y + 34, x + 75, y + 93, HOLD);

        context.method_25294(x + 13, y + 94, x + 79, y + 96, BAND);
        context.method_25294(x + 13, y + 94, x + 79, y + 95, BAND_LIGHT);

        // Сопло.
        context.method_25294(x + 37, y + 98, x + 55, y + 101, HULL_RIM);
        context.method_25294(x + 40, y + 101, x + 52, y + 103, HULL_DARK);

        // Пламя под соплом сразу после пуска, если трюм опустел.
        if (now - launchedAt < 1800L && cargoStacks() == 0) {
            flame(context, x + 40, y + 103, now);
        }
    }

    /// Пляшущие языки пламени шириной 12 пикселей.
    private static void flame(class_332 context, int left, int top, long now) {
        for (int i = 0; i < 12; i++) {
            // edge is 0 at both ends and 5 for i = 5 and 6, so the tongues are longest in the
            // middle.
            int edge = Math.min(i, 11 - i);    // зубья ниже к краям
            // The modulo term adds 0 to 2 pixels and changes every 60 ms, with neighbours shifted
            // by 7 so they flicker out of step; i = 5 gets a length of 7 to 9.
            int length = 2 + edge + (int) ((now / 60 + i * 7) % 3);
            // Three layers shrink to full, two-thirds and one-third length (at least 1), each
            // drawn over the last; a length of 9 gives 9, 6 and 3 pixels.
            context.method_25294(left + i, top, left + i + 1, top + length, 0xFFFF8A2A);
            context.method_25294(left + i, top, left + i + 1, top + length * 2 / 3, 0xFFFFB238);
            context.method_25294(left + i, top, left + i + 1, top + Math.max(1, length / 3), 0xFFFFF1A8);
        }
    }

    /// Отступы купола от краёв корпуса по строкам сверху вниз.
    private static final int[] DOME = {8, 5, 3, 2, 1, 1};

    private static void body(class_332 context, int x0, int y0, int x1, int y1, int color) {
        for (int i = 0; i < DOME.length; i++) {
            context.method_25294(x0 + DOME[i], y0 + i, x1 - DOME[i], y0 + i + 1, color);
        }
        // Straight sides run from row 6 to two rows above y1, then the last two rows step in by 1
        // and 2 pixels to round the bottom corners.
        context.method_25294(x0, y0 + DOME.length, x1, y1 - 2, color);
        context.method_25294(x0 + 1, y1 - 2, x1 - 1, y1 - 1, color);
        context.method_25294(x0 + 2, y1 - 1, x1 - 2, y1, color);
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        context.method_51439(field_22793, field_22785, 8, 7, TITLE, false);
        // Player inventory label, placed at the y set in the constructor.
        context.method_51439(field_22793, field_29347, 34, field_25270, MUTED, false);

        context.method_51439(field_22793, class_2561.method_43471(
                "galaxy.enigma.capsule.ui.price"), INFO_X, 26, MUTED, false);

        // Цена груза — крупнее остальных строк.
        boolean empty = cargoStacks() == 0;
        // A dash replaces the price when the hold is empty; otherwise 1250 cents shows as 12.50$.
        String cost = empty ? "—" : money(field_2797.totalCents()) + "$";
        // Push before translating and scaling so the 1.5 scale affects only this string; drawing
        // at 0,0 then puts it at (INFO_X, 36).
        context.method_51448().method_22903();
        context.method_51448().method_46416((float) INFO_X, 36.0F, 0.0F);
        context.method_51448().method_22905(1.5F, 1.5F, 1.0F);
        context.method_51433(field_22793, cost, 0, 0, empty ? MUTED : TEXT, false);
        context.method_51448().method_22909();

        long balance = balanceCents();
        row(context, 53, class_2561.method_43471("galaxy.enigma.capsule.ui.balance"),
                money(balance) + "$",
                empty || balance >= field_2797.totalCents() ? GOOD : BAD);

        int free = field_2797.lockerFree();
        row(context, 63, class_2561.method_43471("galaxy.enigma.capsule.ui.locker"),
                class_2561.method_43469("galaxy.enigma.capsule.ui.locker_free", free).getString(),
                cargoStacks() > free ? BAD : MUTED);

        // Строка о летящих капсулах по центру полосы.
        {
        var strip = strip();
        // The text is trimmed by Labels.fit to 210 pixels and then centred across WIDTH.
        String fitted = Labels.fit(field_22793, strip.getString(), 210);
        // Uses the colour set on the strip's style, forced opaque; the route hint sets no colour
        // and so falls back to MUTED.
        int color = strip.method_10866().method_10973() == null ? MUTED
                : 0xFF000000 | strip.method_10866().method_10973().method_27716();
        context.method_51433(field_22793, fitted,
                (WIDTH - field_22793.method_1727(fitted)) / 2, STRIP_Y + 2, color, false);
        }
    }

    private void row(class_332 context, int y, class_2561 label, String value, int color) {
        context.method_51439(field_22793, label, INFO_X, y, MUTED, false);
        // The value ends at INFO_RIGHT because it starts at INFO_RIGHT minus its own width.
        context.method_51433(field_22793, value, INFO_RIGHT - field_22793.method_1727(value), y, color, false);
    }

    /// Сколько капсул в полёте и через сколько сядет первая; если её срок
    /// прошёл — предупреждение, если летящих нет — подсказка о маршруте.
    private class_2561 strip() {
        // The first entry is read as the next landing time and compared with
        // System.currentTimeMillis(), so it is taken to be in epoch milliseconds.
        java.util.List<Long> lands = CapsuleTimerMark.lands();
        long now = System.currentTimeMillis();
        if (lands.isEmpty()) {
            return class_2561.method_43469("galaxy.enigma.capsule.ui.route", 5L);
        }
        long first = lands.getFirst();
        if (first <= now) {
            return class_2561.method_43471("galaxy.enigma.capsule.ui.stuck")
                    .method_27694(s -> s.method_36139(LIGHT_POOR));
        }
        // Rounds up to whole seconds: 61001 ms left gives 62 seconds, shown as 1 minute and "02".
        long seconds = (first - now + 999) / 1000;
        return class_2561.method_43469("galaxy.enigma.capsule.ui.flying",
                lands.size(), seconds / 60, String.format(Locale.ROOT, "%02d", seconds % 60))
                .method_27694(s -> s.method_36139(0xC8F04A));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        // Called after super.method_25394 so the tooltip draws over everything rendered there.
        method_2380(context, mouseX, mouseY);
    }

    @Override
    protected void method_2380(class_332 context, int mouseX, int mouseY) {
        // Для ячеек трюма к подсказке предмета добавляется его цена или сбор.
        if (!field_2797.method_34255().method_7960() || field_2787 == null || !field_2787.method_7681()
                || field_2787.field_7871 != field_2797.hold()) {
            super.method_2380(context, mouseX, mouseY);
            return;
        }
        // Reached only when the cursor stack is empty and the hovered slot has an item and belongs
        // to the hold; any other case falls back to the default tooltip.
        int slot = field_2787.method_34266();
        var stack = field_2787.method_7677();
        List<class_2561> tip = new ArrayList<>(method_25408(field_22787, stack));
        // Unpriced slots get the fee line and priced slots the price line, both from
        // slotCents(slot); 250 cents renders as 2.50.
        tip.add(class_2561.method_43469(field_2797.unpriced(slot)
                        ? "galaxy.enigma.capsule.ui.slot_fee" : "galaxy.enigma.capsule.ui.slot_price",
                        money(field_2797.slotCents(slot)))
                .method_27694(s -> s.method_36139(field_2797.unpriced(slot) ? LIGHT_POOR : 0x77DD77)));
        // Draws the item's own lines plus the added price line, passing the stack's tooltip data
        // from method_32347.
        context.method_51437(field_22793, tip, stack.method_32347(), mouseX, mouseY);
    }
}
