/*
 * Lays out a centred wardrobe panel from the shared client cosmetic state: a nick-colour row of
 * swatches, then one row of options for each of trail, kill animation and cape, then a footer.
 * Clicking an option only sends an equip payload with a kind id and a cosmetic id, or an empty id
 * for the "none" buttons; nothing changes locally. Each tick compares a signature of the state
 * with the one recorded at layout time and rebuilds the screen when they differ, so the buttons
 * reflect the server's answer. Rendering draws the panel, the section captions and the nick
 * preview, then the widgets, then paints the swatch colours over their buttons.
 */
package ru.pelrabex.galaxy.client.cosmetic;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.class_5250;
import net.minecraft.class_7919;

import ru.pelrabex.galaxy.client.GalaxyClientState;
import ru.pelrabex.galaxy.client.screen.FlatButton;
import ru.pelrabex.galaxy.client.screen.ShopScreen;
import ru.pelrabex.galaxy.cosmetic.Cosmetic;
import ru.pelrabex.galaxy.cosmetic.CosmeticState;
import ru.pelrabex.galaxy.cosmetic.NickColor;
import ru.pelrabex.galaxy.net.CosmeticEquipPayload;
import ru.pelrabex.galaxy.shop.ShopCategory;
import ru.pelrabex.galaxy.shop.ShopOffer;

/**
 * Гардероб: цвет ника, трейл, анимация убийства и плащ. Выбор уходит на
 * сервер, экран пересобирается, когда сервер присылает новое состояние.
 */
@Environment(EnvType.CLIENT)
public class CosmeticsScreen extends class_437 {

    /**
     * Panel size in pixels; H is the height of every button made by solid, and GAP is the spacing
     * between buttons in a row.
     */
    private static final int WIDTH = 340;
    private static final int HEIGHT = 230;
    private static final int H = 18;
    private static final int GAP = 2;

    private static final int BORDER = 0xFFB8862B;

    private final class_437 parent;
    /**
     * Set in the layout method and read by render; panelY + 36 also identifies the first section
     * caption when its rule is drawn.
     */
    private int panelX;
    private int panelY;

    /** Снимок владения: если он разошёлся с тем, что видит экран, — сервер прислал новый. */
    private String seen = "";

    /** Кнопка-свотч цвета ника: перекрашивается каждый кадр, а не только при сборке. */
    @Environment(EnvType.CLIENT)
    private record Swatch(class_339 button, NickColor color) {
    }

    /**
     * Cleared at each layout so repeated rebuilds do not keep stale buttons that render would
     * still paint.
     */
    private final List<Swatch> swatches = new ArrayList<>();

    /** Подпись раздела и её место на панели. */
    @Environment(EnvType.CLIENT)
    private record Label(class_2561 text, int x, int y) {
    }

    private final List<Label> labels = new ArrayList<>();

    /**
     * The parent screen is the one shown again on close.
     */
    public CosmeticsScreen(class_437 parent) {
        super(class_2561.method_43471("galaxy.cosmetic.wardrobe"));
        this.parent = parent;
    }

    /**
     * Read afresh on each call, so layout, tick and render all see the latest state rather than a
     * stored copy.
     */
    private static CosmeticState state() {
        return GalaxyClientState.state().cosmetics();
    }

    /** Как сейчас лежит всё, что экран показывает, одной строкой. */
    private static String signature() {
        // Ownership flags go in enum order, one character each, so any purchase changes the
        // string; a null colour or an empty slot becomes an empty segment between bars, giving for
        // example "100|" + colour id + one "|" segment per kind + "|" + the season flag.
        CosmeticState state = state();
        StringBuilder line = new StringBuilder();
        for (Cosmetic cosmetic : Cosmetic.values()) {
            line.append(state.owns(cosmetic) ? '1' : '0');
        }
        NickColor color = state.nickColor();
        line.append('|').append(color == null ? "" : color.id());
        for (Cosmetic.Kind kind : Cosmetic.Kind.values()) {
            Cosmetic worn = state.equipped(kind);
            line.append('|').append(worn == null ? "" : worn.id());
        }
        // The season flag is included so opening or closing the season also triggers a rebuild.
        return line.append('|').append(Cosmetic.seasonOpen()).toString();
    }

    @Override
    protected void method_25426() {
        swatches.clear();
        labels.clear();
        // Recorded before building, from the same state the buttons are built from, so tick
        // rebuilds only on a later change.
        seen = signature();
        panelX = (this.field_22789 - WIDTH) / 2;
        // Clamped to at least 4 so the title stays visible when the window is shorter than the
        // panel.
        panelY = Math.max(4, (this.field_22790 - HEIGHT) / 2);

        int left = panelX + 8;
        int inner = WIDTH - 16;
        CosmeticState state = state();

        // ── Цвет ника ────────────────────────────────────────────────────
        int y = panelY + 36;
        labels.add(new Label(class_2561.method_43471("galaxy.cosmetic.section.nick"), left, y));
        y += 11;
        // Without the colour pack the "none" button is inactive, but the swatches stay clickable
        // and lead to the shop instead.
        boolean colors = state.owns(Cosmetic.NICK_COLORS);
        int plainWidth = 52;
        // Lit only when the pack is owned and no colour is chosen, so a player without the pack
        // sees no selected option.
        boolean plainOn = colors && state.nickColor() == null;
        FlatButton plain = solid(worn(class_2561.method_43471("galaxy.cosmetic.none"), plainOn),
                left, y, plainWidth, () -> send(Cosmetic.Kind.NICK, ""))
                .lit(plainOn);
        plain.field_22763 = colors;
        method_37063(plain);

        // Integer division spreads the remaining width over the colours, and any remainder is left
        // unused; for example, with inner 324 and eight colours, (324 - 52 - 16) / 8 = 32 px each.
        int swatchWidth = (inner - plainWidth - GAP * NickColor.values().length)
                / NickColor.values().length;
        int x = left + plainWidth + GAP;
        for (NickColor color : NickColor.values()) {
            // colors is captured at build time, which holds because any ownership change alters
            // the signature and rebuilds the screen.
            FlatButton swatch = solid(class_2561.method_43473(), x, y, swatchWidth, () -> {
                if (colors) {
                    send(Cosmetic.Kind.NICK, color.id());
                } else {
                    toShop();
                }
            });
            // Подсказка — название цвета, окрашенное им же.
            class_2561 name = class_2561.method_43471("galaxy.cosmetic.color." + color.id())
                    .method_27694(s -> s.method_36139(color.rgb()));
            // Owners see only the colour name; others see the name, a line break and the price or
            // season-only line.
            swatch.method_47400(class_7919.method_47407(colors ? name
                    : class_2561.method_43473().method_10852(name).method_27693("\n")
                    .method_10852(locked(Cosmetic.NICK_COLORS))));
            method_37063(swatch);
            swatches.add(new Swatch(swatch, color));
            x += swatchWidth + GAP;
        }

        // ── Трейл, анимация убийства, плащ ───────────────────────────────
        y += 25;
        labels.add(new Label(class_2561.method_43471("galaxy.cosmetic.section.trail"), left, y));
        y += 11;
        // row returns its bottom edge, so each following caption starts 7 px below the previous
        // block.
        y = row(Cosmetic.Kind.TRAIL, left, y, inner, 3);

        y += 7;
        labels.add(new Label(class_2561.method_43471("galaxy.cosmetic.section.kill"), left, y));
        y += 11;
        y = row(Cosmetic.Kind.KILL, left, y, inner, 4);

        y += 7;
        labels.add(new Label(class_2561.method_43471("galaxy.cosmetic.section.cape"), left, y));
        y += 11;
        row(Cosmetic.Kind.CAPE, left, y, inner, 2);

        // ── Низ ──────────────────────────────────────────────────────────
        // «Чужие эффекты» переключаются сразу, без «готово»: это настройка
        // клиента, на сервер она не уходит.
        int footer = panelY + HEIGHT - 24;
        // A one-element array lets the lambda reach the button it is passed to, so the label is
        // updated in place without a rebuild.
        FlatButton[] others = new FlatButton[1];
        others[0] = solid(OthersEffects.buttonLabel(), left, footer, 200, () -> {
            OthersEffects.cycle();
            others[0].method_25355(OthersEffects.buttonLabel());
        });
        others[0].method_47400(class_7919.method_47407(class_2561.method_43471("galaxy.cosmetic.others.hint")));
        method_37063(others[0]);

        method_37063(solid(class_2561.method_43471("galaxy.cosmetic.to_shop").method_27661()
                .method_27694(st -> st.method_36139(0xFFD700)), left + 204, footer, 58, this::toShop));
        // Takes the rest of the row: with inner 324 this is 324 - 266 = 58 px, the same as the
        // shop button.
        method_37063(solid(class_2561.method_43471("gui.done"), left + 266, footer,
                inner - 266, this::method_25419));
    }

    /** Строит ряд вариантов одного вида, возвращает свой нижний край. */
    private int row(Cosmetic.Kind kind, int left, int y, int inner, int perRow) {
        // Options keep enum order; slot 0 is always the "none" button, so count is the number of
        // options plus one.
        CosmeticState state = state();
        List<Cosmetic> all = new ArrayList<>();
        for (Cosmetic cosmetic : Cosmetic.values()) {
            if (cosmetic.kind() == kind) {
                all.add(cosmetic);
            }
        }
        // Worked widths for inner 324: three per row gives (324 - 4) / 3 = 106, four gives 318 / 4
        // = 79, and two gives 161.
        int width = (inner - GAP * (perRow - 1)) / perRow;
        int count = all.size() + 1;
        for (int i = 0; i < count; i++) {
            int x = left + (i % perRow) * (width + GAP);
            int top = y + (i / perRow) * (H + GAP);
            if (i == 0) {
                boolean bare = state.equipped(kind) == null;
                method_37063(solid(worn(class_2561.method_43471("galaxy.cosmetic.none"), bare),
                        x, top, width, () -> send(kind, "")).lit(bare));
            } else {
                method_37063(option(all.get(i - 1), x, top, width));
            }
        }
        // Rounds count / perRow up and drops the trailing gap; for example, five trails give count
        // 6, two rows of three, and y + 2 * 20 - 2 = y + 38.
        return y + ((count + perRow - 1) / perRow) * (H + GAP) - GAP;
    }

    /**
     * Builds one of three kinds of button: owned items toggle on and off, hellcoin items are inert
     * with the price in the tooltip, and the rest open the shop.
     */
    private FlatButton option(Cosmetic cosmetic, int x, int y, int width) {
        CosmeticState state = state();
        class_2561 name = class_2561.method_43471("galaxy.cosmetic." + cosmetic.id());
        boolean owned = state.owns(cosmetic);
        boolean wearing = state.equipped(cosmetic.kind()) == cosmetic;

        FlatButton button;
        if (owned) {
            // wearing is fixed at build time; clicking the worn item sends an empty id, clicking
            // another sends its id, and the rebuild that follows updates the button.
            button = solid(worn(name, wearing), x, y, width,
                    () -> send(cosmetic.kind(), wearing ? "" : cosmetic.id()))
                    .lit(wearing);
            button.method_47400(class_7919.method_47407(class_2561.method_43471("galaxy.cosmetic." + cosmetic.id() + ".hint")
                    .method_27693("\n").method_10852(class_2561.method_43471(wearing
                            ? "galaxy.cosmetic.click_off" : "galaxy.cosmetic.click_on")
                            .method_27692(class_124.field_1080))));
        } else if (cosmetic.hellcoins() > 0) {
            // За хеллкоины: кнопка ничего не делает, цена — в подсказке.
            class_5250 label = class_2561.method_43473().method_10852(name)
                    .method_10852(class_2561.method_43471("galaxy.cosmetic.at_helsing"))
                    .method_27694(st -> st.method_36139(0x8C93A0));
            button = solid(label, x, y, width, () -> {});
            // Active only while on sale; the click does nothing either way, so this only changes
            // how the button looks and behaves on hover.
            button.field_22763 = cosmetic.onSale();
            button.method_47400(class_7919.method_47407(class_2561.method_43471("galaxy.cosmetic." + cosmetic.id() + ".hint")
                    .method_27693("\n")
                    .method_10852(class_2561.method_43469("galaxy.cosmetic.helsing_price",
                            new Object[]{cosmetic.hellcoins()})
                            .method_27692(class_124.field_1065))));
        } else {
            class_5250 label = class_2561.method_43473().method_10852(name)
                    .method_10852(class_2561.method_43470(" · " + price(cosmetic)))
                    .method_27694(st -> st.method_36139(0x8C93A0));
            // Inactive when off sale, which leaves the label and tooltip as an explanation rather
            // than a shop link.
            button = solid(label, x, y, width, this::toShop);
            // Не продаётся сейчас — не кнопка, а надпись-пояснение.
            button.field_22763 = cosmetic.onSale();
            button.method_47400(class_7919.method_47407(class_2561.method_43471("galaxy.cosmetic." + cosmetic.id() + ".hint")
                    .method_27693("\n").method_10852(locked(cosmetic))));
        }
        return button;
    }

    /**
     * Off-sale items say season-only instead of showing a price, since price would fall back to 0
     * without an offer.
     */
    private static class_2561 locked(Cosmetic cosmetic) {
        if (!cosmetic.onSale()) {
            return class_2561.method_43471("galaxy.cosmetic.season_only").method_27692(class_124.field_1065);
        }
        return class_2561.method_43469("galaxy.cosmetic.locked", new Object[]{price(cosmetic)})
                .method_27692(class_124.field_1054);
    }

    private static int price(Cosmetic cosmetic) {
        ShopOffer offer = ShopOffer.byId(cosmetic.offerId());
        // Gives 0 when no shop offer has the cosmetic's offer id.
        return offer == null ? 0 : offer.price();
    }

    /** Надетое помечено галочкой и зелёным цветом. */
    private static class_2561 worn(class_2561 name, boolean wearing) {
        return wearing ? class_2561.method_43470("✔ ").method_10852(name).method_27692(class_124.field_1060) : name;
    }

    /**
     * Every button here has height H and the solid style; only the label, position, width and
     * action vary.
     */
    private static FlatButton solid(class_2561 label, int x, int y, int width, Runnable action) {
        return new FlatButton(x, y, width, H, label, null, FlatButton.Style.SOLID, false, action);
    }

    /**
     * An empty id is what the "none" buttons and the worn-item toggle send.
     */
    private static void send(Cosmetic.Kind kind, String id) {
        ClientPlayNetworking.send(new CosmeticEquipPayload(kind.id(), id));
    }

    private void toShop() {
        if (field_22787 != null) {
            field_22787.method_1507(new ShopScreen(ShopCategory.COSMETICS));
        }
    }

    @Override
    public void method_25393() {
        // Runs the base tick first, then compares signatures; a rebuild runs the layout again,
        // which records a new seen value.
        super.method_25393();
        // Состояние изменилось — экран собирается заново.
        if (!signature().equals(seen)) {
            method_41843();
        }
    }

    @Override
    protected void method_57734(float delta) {
        // Фон не размывается.
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // render draws the background itself, once, under the panel; the base render's call draws
        // nothing over the panel.
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The background hook is overridden to do nothing, so it is drawn here explicitly, once,
        // before the panel.
        super.method_25420(context, mouseX, mouseY, delta);
        context.method_25294(panelX, panelY, panelX + WIDTH, panelY + HEIGHT, 0xF0121418);
        context.method_49601(panelX, panelY, WIDTH, HEIGHT, BORDER);

        context.method_51439(field_22793, field_22785.method_27661().method_27692(class_124.field_1067),
                panelX + 8, panelY + 8, 0xFFFFD700, false);
        context.method_51439(field_22793, class_2561.method_43471("galaxy.cosmetic.wardrobe.sub"),
                panelX + 8, panelY + 20, 0xFF8C93A0, false);

        // Левый край превью ника: до него тянется полоса первого раздела.
        int previewLeft = panelX + WIDTH - 8;
        if (field_22787 != null && field_22787.field_1724 != null) {
            previewLeft -= field_22793.method_27525(class_2561.method_43469("galaxy.cosmetic.preview",
                    new Object[]{field_22787.field_1724.method_7334().getName()}))
                    + 6;
        }

        // Заголовок раздела и полоса на остаток строки.
        for (Label label : labels) {
            String caption = label.text().getString().toUpperCase(Locale.ROOT);
            context.method_51433(field_22793, caption, label.x(), label.y(), 0xFFFFD27A, false);
            int lineX = label.x() + field_22793.method_1727(caption) + 5;
            // Only the caption on the first row, at panelY + 36, shares its line with the preview.
            int lineEnd = label.y() == panelY + 36 ? previewLeft : panelX + WIDTH - 8;
            // A caption wide enough to reach the end gets no rule.
            if (lineX < lineEnd) {
                context.method_25294(lineX, label.y() + 4, lineEnd, label.y() + 5, 0xFF2E313A);
            }
        }

        // Превью ника в выбранном цвете.
        if (field_22787 != null && field_22787.field_1724 != null) {
            NickColor color = state().nickColor();
            class_2561 nick = class_2561.method_43470(field_22787.field_1724.method_7334().getName())
                    .method_27694(s -> color == null ? s.method_10977(class_124.field_1068)
                            : s.method_36139(color.rgb()));
            class_2561 preview = class_2561.method_43469("galaxy.cosmetic.preview", new Object[]{nick});
            context.method_51439(field_22793, preview,
                    panelX + WIDTH - 8 - field_22793.method_27525(preview), panelY + 36, 0xFFAAAAAA, false);
        }
        // Widgets are drawn after the panel and before the swatch fills, so the fills sit on top
        // of the swatch buttons.
        super.method_25394(context, mouseX, mouseY, delta);

        // Свотчи закрашиваются своим цветом (без покупки — полупрозрачно),
        // выбранный обведён белой рамкой.
        NickColor chosen = state().nickColor();
        boolean colors = state().owns(Cosmetic.NICK_COLORS);
        for (Swatch swatch : swatches) {
            class_339 button = swatch.button();
            // The colour is ORed with the alpha byte, which assumes rgb fits in the low 24 bits;
            // without the pack the fill is translucent.
            int alpha = colors ? 0xFF000000 : 0x66000000;
            context.method_25294(button.method_46426() + 3, button.method_46427() + 3,
                    button.method_46426() + button.method_25368() - 3,
                    button.method_46427() + button.method_25364() - 3,
                    alpha | swatch.color().rgb());
            // The outline sits 1 px outside the button on every side.
            if (swatch.color() == chosen) {
                context.method_49601(button.method_46426() - 1, button.method_46427() - 1,
                        button.method_25368() + 2, button.method_25364() + 2, 0xFFFFFFFF);
            }
        }
    }

    @Override
    public void method_25419() {
        // Closing returns to the parent screen instead of leaving the screen stack empty.
        if (field_22787 != null) {
            field_22787.method_1507(parent);
        }
    }
}
