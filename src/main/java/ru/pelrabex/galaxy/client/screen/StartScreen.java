/*
 * Builds the main menu: the init override lays out a right-hand column with an icon, a title image
 * and buttons, a figure on a podium in the left zone, account cards along the bottom, and room and
 * shader toggles in the top-right corner. Each frame draws one backdrop: the live 3D room with a
 * curtain while it appears, a static background that reports where the figure goes, or a
 * cover-scaled picture. Overlays, figure, logo, widgets, panels and cards follow. Play picks a
 * login for the active Twinks account, and every connection first leaves the room through
 * MenuRoom.leave. Render reads the pixel fields that init computes, so init must run first.
 */
package ru.pelrabex.galaxy.client.screen;

import java.nio.file.Files;
import java.util.Locale;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_412;
import net.minecraft.class_437;
import net.minecraft.class_526;
import net.minecraft.class_639;
import net.minecraft.class_642;

import ru.pelrabex.galaxy.client.menu.MenuFigure;
import ru.pelrabex.galaxy.client.menu.MenuLook;
import ru.pelrabex.galaxy.client.menu.MenuRoom;
import ru.pelrabex.galaxy.client.menu.MenuShaders;
import ru.pelrabex.galaxy.client.menu.MenuSnapshot;
import ru.pelrabex.galaxy.client.menu.MenuStatic;
import ru.pelrabex.galaxy.client.net.ClientAuth;
import ru.pelrabex.galaxy.client.net.Hardware;
import ru.pelrabex.galaxy.client.net.SiteLogin;
import ru.pelrabex.galaxy.client.net.SiteRoute;
import ru.pelrabex.galaxy.client.net.Twinks;

/**
 * Client-only screen that leans on static MenuRoom and MenuShaders state. Opening a fresh
 * StartScreen is how the toggles force a full relayout.
 */
@Environment(EnvType.CLIENT)
public class StartScreen extends class_437 {

    /**
     * Drawn in render as a 256×256 texture region, scaled to iconSize.
     */
    private static final class_2960 ICON_ART = class_2960.method_60655("galaxy-mod", "textures/gui/server_icon.png");
    /**
     * Sampled as a WORD_W×WORD_H texture, so those constants also fix the title's aspect ratio.
     */
    private static final class_2960 WORD = class_2960.method_60655("galaxy-mod", "textures/gui/title_text.png");

    /** Авторы видят dev-кнопки, если в папке игры лежит dev.flag. */
    private static final Set<String> AUTHORS = Set.of("author1", "author2", "author3");

    /**
     * A development environment always passes. Otherwise dev.flag must exist in the game directory
     * and the session name, lowercased with Locale.ROOT so the result does not depend on the
     * system locale, must be in AUTHORS. A null client, session or name gives false.
     */
    private static boolean dev() {
        if (FabricLoader.getInstance().isDevelopmentEnvironment()) return true;
        class_310 mc = class_310.method_1551();
        if (mc == null || !Files.exists(mc.field_1697.toPath().resolve("dev.flag"))) return false;
        String nick = mc.method_1548() == null ? null : mc.method_1548().method_1676();
        return nick != null && AUTHORS.contains(nick.toLowerCase(Locale.ROOT));
    }
    /**
     * Used for the aspect ratio too: a column 220 wide gives a title 220*288/1024 = 61 high.
     */
    private static final int WORD_W = 1024;
    private static final int WORD_H = 288;
    /**
     * Upper bound on the icon size, which init also caps at a third of the column width.
     */
    private static final int ICON = 64;
    /**
     * Space kept at the bottom for the two text lines drawn at height minus 12.
     */
    private static final int FOOTER = 14;
    private static final int GAP = 5;
    /** Доля высоты пьедестала, выступающая над уровнем ног. */
    private static final float PODIUM_FEET = 0.36F;

    /**
     * Pixel layout computed once per init and read on every frame by render.
     */
    private int iconY, iconSize, wordX, wordY, wordW, wordH, colX, colW;

    /** Фигура стоит в левой полосе над карточками аккаунтов, на пьедестале. */
    private float figureX, feetY, figureH;
    /**
     * Both derived from figureH in init; the podium is as wide as the figure is tall.
     */
    private int podiumW, podiumH;
    /** Полоса карточек аккаунтов под фигурой. */
    private AccountStrip accounts;

    private final MenuPanels panels = new MenuPanels();
    /** Высота, отведённая под инфо-блок под кнопками. */
    private static final int INFO_H = 62;
    /**
     * Set 8 px below the last button and passed to the panels as the top of their block.
     */
    private int infoTop;
    /** Верх полосы карточек аккаунтов. */
    private int cardsTop;
    /** Ник, под который собран скин фигуры: пересобираем состав только когда ник правда сменился. */
    private String lookNick;
    /**
     * The cached look for lookNick, reloaded by figure only when the active nick changes.
     */
    private MenuLook.Look look;
    /** Переключатели помещения и шейдеров в правом верхнем углу. */
    private MenuToggle roomToggle;
    private MenuToggle shaderToggle;
    /**
     * Set by MenuStatic.draw during the same frame: index 0 is x, 1 is feet y and 2 is height. It
     * is cleared after use so a stale spot is never drawn.
     */
    private float[] staticSpot;

    public StartScreen() {
        super(class_2561.method_43471("galaxy.title.name"));
    }

    @Override
    protected void method_25426() {
        // The Hardware warm-up runs only when there is no launcher token.
        if (!ClientAuth.hasLauncherToken()) Hardware.warm();

        boolean dev = dev();
        // 26% of the width, clamped to 140..220. For width 640 this gives 166, and colX = 640 -
        // 166 - max(12, 32) = 442.
        colW = Math.min(220, Math.max(140, (int) (this.field_22789 * 0.26f)));
        colX = this.field_22789 - colW - Math.max(12, this.field_22789 / 20);

        int playH = MenuButton.heightFor(colW, true);
        int lowH  = Math.max(18, MenuButton.heightFor(colW, false));
        iconSize = Math.min(ICON, colW / 3);
        wordW = colW; wordH = wordW * WORD_H / WORD_W;

        // Play, options and quit give 3 buttons; dev mode adds single player and the room editor.
        int count = dev ? 5 : 3;
        // For example, playH 30, lowH 20 and 3 buttons give 30 + 5 + 2*25 + 62 = 147.
        int colH = playH + GAP + (lowH + GAP) * (count - 1) + INFO_H;
        // Adds 6 px below the icon and 16 px below the title.
        int blockH = iconSize + 6 + wordH + 16 + colH;
        int avail = this.field_22790 - FOOTER - 12;

        // Вертикально шапка+колонка центрируются, но не вылезают за кадр по маленьким экранам (потолок — центр).
        if (blockH > avail) {
            // Only the icon and title shrink, so the buttons keep their size. The 22 matches the 6
            // + 16 spacing. With avail 200, colH 147, icon 55 and title 46, (200-147-22)/101 is
            // about 0.31, which is raised to the 0.4 floor, so the block can still overflow.
            double k = Math.max(0.4, (double)(avail - colH - 22) / (iconSize + wordH));
            // wordW is recomputed from the new wordH so the title keeps its aspect ratio.
            iconSize = (int)(iconSize * k); wordH = (int)(wordH * k); wordW = wordH * WORD_W / WORD_H;
            blockH = iconSize + 6 + wordH + 16 + colH;
        }
        // Clamped to 6 so that an oversized block starts at the top edge instead of above it.
        int top = Math.max(6, (this.field_22790 - FOOTER - blockH) / 2);

        iconY = top;
        // Centred because wordW can shrink below colW.
        wordX = colX + (colW - wordW) / 2;
        wordY = iconY + iconSize + 6;
        int y = wordY + wordH + 16;

        // Buttons are added as child widgets from top to bottom; y moves down by the height plus
        // GAP after each one.
        method_37063(new MenuButton(colX, y, colW, playH,
                class_2561.method_43471("galaxy.title.play"), true,
                b -> play()));
        y += playH + GAP;

        if (dev) {
            // Одиночная игра и редактор помещения — только в dev-режиме.
            method_37063(new MenuButton(colX, y, colW, lowH,
                    class_2561.method_43471("galaxy.title.single"), false,
                    b -> MenuRoom.leave(() -> this.field_22787.method_1507(new class_526(new StartScreen())))));
            y += lowH + GAP;
            method_37063(new MenuButton(colX, y, colW, lowH,
                    class_2561.method_43471("galaxy.title.room"), false,
                    b -> MenuRoom.edit()));
            y += lowH + GAP;
        }

        method_37063(new MenuButton(colX, y, colW, lowH,
                class_2561.method_43471("galaxy.title.options"), false,
                b -> MenuRoom.open(new SettingsScreen(this))));
        y += lowH + GAP;

        method_37063(new MenuButton(colX, y, colW, lowH,
                class_2561.method_43471("galaxy.title.quit"), false,
                b -> this.field_22787.method_1592()));

        // Левая зона: фигура на пьедестале, под ней полоса аккаунтов.
        this.infoTop = y + lowH + 8;
        // The figure stands at the middle of the zone left of the column.
        this.figureX = colX * 0.5f;

        // Ширина карточки: треть левой зоны в заданных пределах.
        int panelW = Math.max(90, Math.min(150, (colX - 24) / 3 - 6));
        int headH = 2;
        int strip = AccountStrip.height(panelW);
        // The strip sits 4 px above the footer.
        int cardsTop = this.field_22790 - FOOTER - 4 - strip;
        // Podium height per unit of width; podiumH is figureH times this.
        float podiumAspect = (float) MenuButton.PODIUM.h() / MenuButton.PODIUM.w();
        // Высота фигуры: фигура с пьедесталом помещается над карточками и не шире левой зоны.
        float budget = (cardsTop - headH) - this.field_22790 * 0.05f;
        // The figure plus the 0.64 share of the podium that sits below the feet must fit the
        // budget. For example, with a budget of 300 and podiumAspect of 0.5 the figure height is 300 /
        // 1.32, about 227.
        this.figureH = budget / (1f + podiumAspect * 0.64f);
        // Also capped at 0.9 of the left zone width so the podium, which is figureH wide, stays
        // beside the column.
        this.figureH = Math.min(this.figureH, colX * 0.9f);
        this.podiumW = Math.round(figureH);
        this.podiumH = Math.round(figureH * podiumAspect);
        // Низ пьедестала приходится ровно над карточками.
        this.feetY = cardsTop - headH - podiumH * 0.64f;

        // The strip gets the figure's x so it shares the figure's column.
        this.accounts = new AccountStrip(this, Math.round(figureX), cardsTop, panelW);
        this.cardsTop = cardsTop;

        // Cleared so the first figure drawn after init reloads the look.
        this.lookNick = null;
        MenuRoom.start();
        // Переключатели выстраиваются справа налево в верхнем углу.
        int x = this.field_22789 - 8;
        if (MenuRoom.exists()) {
            class_2561 t = class_2561.method_43471("galaxy.menu.room.name");
            x -= MenuToggle.width(t);
            // Flips the room setting. If the room is now on, a new StartScreen is opened at once;
            // if it is off, the room is left first and the screen reopens from the callback.
            this.roomToggle = method_37063(new MenuToggle(x, 8, t, MenuShaders::roomOn,
                    b -> {
                        MenuShaders.toggleRoom();
                        if (MenuShaders.roomOn()) this.field_22787.method_1507(new StartScreen());
                        else MenuRoom.leave(() -> this.field_22787.method_1507(new StartScreen()));
                    }));
            x -= 6;
        }
        // The same as available && (coming || live): shaders are offered only while a room appears
        // or runs.
        if (MenuShaders.available() && MenuRoom.coming() || MenuShaders.available() && MenuRoom.live()) {
            class_2561 t = class_2561.method_43471("galaxy.menu.shaders.name");
            x -= MenuToggle.width(t);
            this.shaderToggle = method_37063(new MenuToggle(x, 8, t, MenuShaders::on,
                    b -> MenuShaders.toggle()));
        }
    }

    @Override
    public void method_25393() {
        // The room ticks every tick. It is restarted whenever the player in its world does not
        // have the active Twinks name.
        MenuRoom.tick(this.field_22787);
        // Если игрок в мире помещения не совпадает с активным аккаунтом, помещение пересобирается.
        if (MenuRoom.live() && this.field_22787.field_1724 != null
                && !this.field_22787.field_1724.method_7334().getName().equals(Twinks.current()))
            MenuRoom.restart();
    }

    /** При живом 3D-фоне не даём поставить мир на паузу. */
    @Override
    public boolean method_25421() {
        // False while the room is live; otherwise true.
        return !MenuRoom.live();
    }

    private void play() {
        // The checks run in order. A site token for this nick comes first, then a launcher token
        // when the nick is the launch nick, then a site token for another nick, which adopts that
        // nick. Saved site credentials come next, then a login screen with no error.
        String nick = Twinks.current(); // активный аккаунт правит всем меню — и "кем зайти" тоже
        if (SiteLogin.hasToken() && SiteLogin.matches(nick)) { connect(); return; }
        if (ClientAuth.hasLauncherToken() && nick.equals(Twinks.launchNick())) { connect(); return; }
        if (SiteLogin.hasToken()) { connectIfNickMatches(); return; }
        if (SiteLogin.hasSaved()) {
            // The callback runs when the saved login finishes. On failure its error text is shown
            // on the login screen.
            SiteLogin.loginSaved((ok, err) -> {
                if (ok) connectIfNickMatches();
                else MenuRoom.open(new LoginScreen(this, this::connect, err));
            });
            return;
        }
        MenuRoom.open(new LoginScreen(this, this::connect, (String)null));
    }

    /** Делает ник с сайта активным аккаунтом и подключается. */
    private void connectIfNickMatches() {
        // Switches the whole menu to the site account before connecting.
        Twinks.adopt(SiteLogin.siteNick());
        connect();
    }

    /**
     * connectNow runs only as the callback of leaving the room.
     */
    private void connect() { MenuRoom.leave(this::connectNow); }

    private void connectNow() {
        class_310 c = this.field_22787;
        String host = SiteRoute.gameHost();
        // A server entry with a fixed display name and the host from SiteRoute; the same host
        // string is parsed into the address.
        class_642 info = new class_642("Пора Копать", host, class_642.class_8678.field_45611);
        class_412.method_36877(this, c, class_639.method_2950(host), info, false, null);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        boolean room = MenuRoom.live();
        // True while the room is live or still appearing.
        boolean coming = room || MenuRoom.coming();
        if (room) {
            MenuShaders.watch(this.field_22787);
            MenuRoom.frame(this.field_22787);
            MenuRoom.pose(this.field_22787, mouseX, mouseY, this.field_22789, this.field_22790);
        }
        if (coming) {
            // Пока помещение появляется, меню закрывается снимком или тёмной заливкой.
            float k = MenuRoom.curtain();
            // A curtain of 0 draws nothing. Otherwise the snapshot is preferred; if it reports
            // false, a dark fill is drawn with alpha k*255, so k 0.5 gives 0x7F050608.
            if (k > 0f && !MenuSnapshot.draw(ctx, this.field_22789, this.field_22790, k))
                ctx.method_25294(0, 0, this.field_22789, this.field_22790, ((int)(k * 255) << 24) | 0x050608);
        } else if (MenuStatic.available()) {
            // Статичный фон сам сообщает, где и какого размера рисовать фигуру.
            this.staticSpot = MenuStatic.draw(ctx, this.field_22789, this.field_22790);
        } else {
            // background.png всегда покрывает кадр (cover) с сохранением пропорций.
            MenuButton.Art bg = MenuButton.BACKGROUND;
            // The larger ratio covers the frame. Art of 1920×1080 on 854×480 gives a scale of
            // about 0.4448, size 854×481 and offset (0, 0), because integer division rounds -0.5
            // to 0.
            double scale = Math.max((double) this.field_22789 / bg.w(), (double) this.field_22790 / bg.h());
            int dw = (int) Math.ceil(bg.w() * scale); int dh = (int) Math.ceil(bg.h() * scale);
            bg.draw(ctx, (this.field_22789 - dw) / 2, (this.field_22790 - dh) / 2, dw, dh);
        }

        // Правая кнопочная зона плавно темнеет к краю экрана.
        int zw = Math.max(1, this.field_22789 - colX + 60);
        for (int i = 0; i < zw; i += 2) {
            int a = (int)(0x90 * Math.min(1f, i / (zw * 0.6f)));
            ctx.method_25294(this.field_22789 - zw + i, 0, this.field_22789 - zw + i + 2, this.field_22790, a << 24);
        }
        // Нижняя четверть кадра темнеет книзу.
        int floorH = this.field_22790 / 4;
        for (int i = 0; i < floorH; i += 2) {
            // Alpha rises from 0 at the top of the quarter to just under 0x80 at the bottom.
            int a = (int)(0x80 * (i / (float) floorH));
            ctx.method_25294(0, this.field_22790 - floorH + i, this.field_22789, this.field_22790 - floorH + i + 2, a << 24);
        }

        // The static spot draws the figure without a podium; the own layout draws it with one.
        // While the room is coming or live, no figure is drawn here.
        if (!coming && staticSpot != null) {
            figure(ctx, mouseX, mouseY, staticSpot[0], staticSpot[1], staticSpot[2], false);
            staticSpot = null;
        } else if (!coming && !MenuStatic.available()) {
            figure(ctx, mouseX, mouseY, figureX, feetY, figureH, true);
        }

        int ix = colX + (colW - iconSize) / 2;
        // Centred over the column at the icon row computed in init.
        ctx.method_25293(ICON_ART, ix, iconY, iconSize, iconSize, 0, 0, 256, 256, 256, 256);

        ctx.method_25293(WORD, wordX, wordY, wordW, wordH, 0, 0, WORD_W, WORD_H, WORD_W, WORD_H);

        ctx.method_51433(this.field_22793, "Minecraft 1.21.1 / Fabric", 4, this.field_22790 - 12, 0xFF9AA4B4, true);
        String mojang = "Copyright Mojang AB. Do not distribute!";
        ctx.method_51433(this.field_22793, mojang, this.field_22789 - this.field_22793.method_1727(mojang) - 4,
                this.field_22790 - 12, 0xFF9AA4B4, true);

        // Widgets draw after the backdrop, figure and logo; panels, tooltips and cards draw after
        // them, on top.
        super.method_25394(ctx, mouseX, mouseY, delta);

        // Информационные панели меню.
        int panelW = Math.max(150, Math.min(230, (int)(this.field_22789 * 0.24f)));
        panels.render(ctx, this.field_22793, mouseX, mouseY,
                panelW, cardsTop - 8, colX, colW, infoTop);

        // Подсказки переключателей при наведении.
        if (roomToggle != null && roomToggle.method_49606()) {
            // The hint text changes when MenuRoom reports a weak machine.
            ctx.method_51438(this.field_22793,
                    class_2561.method_43471(MenuRoom.weakMachine() ? "galaxy.menu.room_toggle.weak" : "galaxy.menu.room_toggle.hint"),
                    mouseX, mouseY);
        }
        if (shaderToggle != null && shaderToggle.method_49606()) {
            // The hint text changes when MenuShaders reports that it turned shaders off by itself.
            ctx.method_51438(this.field_22793,
                    class_2561.method_43471(MenuShaders.autoOff() ? "galaxy.menu.shaders.auto_off" : "galaxy.menu.shaders.hint"),
                    mouseX, mouseY);
        }

        accounts.render(ctx, this.field_22793, mouseX, mouseY);
    }

    /** Фигура активного аккаунта, поворачивающаяся к курсору, с мягкой тенью;
     *  по желанию стоит на нарисованном пьедестале. */
    private void figure(class_332 ctx, int mouseX, int mouseY,
                        float fx, float fy, float fh, boolean podium) {
        // Reloading only when the nick changes avoids building a look on every frame.
        String nick = Twinks.current();
        if (!nick.equals(lookNick)) {
            lookNick = nick;
            look = MenuLook.load(nick);
        }
        // Время анимации берётся из системных часов.
        float age = (System.currentTimeMillis() % 1_000_000L) / 50f;
        // Cursor offset from the figure's x and from a point 0.9*fh above the feet, as a fraction
        // of the screen. Half a screen to the right gives body 35 clamped to 30 and head 30
        // clamped to 25.
        float nx = (mouseX - fx) / Math.max(1f, this.field_22789);
        float ny = (mouseY - (fy - fh * 0.9f)) / Math.max(1f, this.field_22790);
        float bodyYaw = class_3532.method_15363(nx * 70f, -30f, 30f);
        float headYaw = class_3532.method_15363(nx * 60f, -25f, 25f);
        float headPitch = class_3532.method_15363(ny * 50f, -20f, 20f);

        if (podium) {
            // Centred on fx, with its top 0.36 of its height above the feet.
            MenuButton.PODIUM.draw(ctx,
                    Math.round(fx - podiumW / 2f),
                    Math.round(fy - podiumH * PODIUM_FEET),
                    podiumW, podiumH);
        }

        int shw = (int)(fh * 0.14f);
        // Five rows form an ellipse with a half-height of 2.5: the middle row is full width, rows
        // ±1 are about 0.92 of it and rows ±2 are 0.6.
        for (int i = -2; i <= 2; i++) {
            int sw = (int)(shw * Math.sqrt(1.0 - (i * i) / 6.25));
            ctx.method_25294((int)fx - sw, (int)fy + i, (int)fx + sw, (int)fy + i + 1, 0x40000000);
        }

        MenuFigure.draw(ctx, fx, fy, fh, nick, look, bodyYaw, headYaw, headPitch, age);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Панели и полоса аккаунтов — не дочерние виджеты, клики передаются им явно.
        if (button == 0 && panels.mouseClicked(mouseX, mouseY)) return true;
        // Panels are offered a left click first, then the cards; the first that handles it ends
        // the call. Any other click goes to the widgets.
        if (button == 0 && accounts != null && accounts.mouseClicked(mouseX, mouseY)) return true;
        return super.method_25402(mouseX, mouseY, button);
    }

    /** Escape не закрывает главное меню. */
    public boolean method_25422() { return false; }

    /**
     * Left empty because render paints its own backdrop before calling the superclass render.
     */
    @Override public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}
}
