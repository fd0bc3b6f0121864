/*
 * Lists the shop's categories, each with a string id and a supplier for its icon stack. icon()
 * builds the stack fresh on every call and swaps in a fallback when the supplier yields null or an
 * empty stack. offers() scans all ShopOffer values and keeps those that belong to this category
 * and are listed.
 */
package ru.pelrabex.galaxy.shop;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_1799;
import net.minecraft.class_1802;

import ru.pelrabex.galaxy.item.GalaxyItems;

/**
 * Категории магазина. Выборка товаров категории собирается из ShopOffer
 * по {@code offer.category()}.
 */
public enum ShopCategory {

    DEALS("deals", () -> new class_1799(class_1802.field_8557)),
    GROUPS("groups", () -> new class_1799(class_1802.field_8687)),
    BIOCARDS("biocards", () -> new class_1799(GalaxyItems.BIOCARD_HUMAN)),
    ITEMS("items", () -> new class_1799(GalaxyItems.VODKA)),
    BACKPACKS("backpacks", () -> new class_1799(GalaxyItems.CLOTH_BACKPACK)),
    ACCESSORIES("accessories", () -> new class_1799(GalaxyItems.HEADPHONES)),
    BLOCKS("blocks", () -> new class_1799(class_1802.field_20412)),
    SERVICES("services", () -> new class_1799(class_1802.field_8529)),
    COSMETICS("cosmetics", () -> new class_1799(class_1802.field_8694)),
    HATS("hats", () -> new class_1799(GalaxyItems.hat("crown")));

    private final String id;
    /**
     * The supplier defers building the icon until icon() is called.
     */
    private final Supplier<class_1799> icon;

    ShopCategory(String id, Supplier<class_1799> icon) {
        this.id = id;
        this.icon = icon;
    }

    public String id() { return id; }

    /** Иконка категории; пустая — подменяется запасной. */
    public class_1799 icon() {
        class_1799 stack = icon.get();
        return stack == null || stack.method_7960() ? new class_1799(class_1802.field_8407) : stack;
    }

    /** Выставленные товары категории. */
    public List<ShopOffer> offers() {
        // A new list is built on every call, in ShopOffer.values() order.
        List<ShopOffer> out = new ArrayList<>();
        for (ShopOffer offer : ShopOffer.values()) {
            // Unlisted offers are skipped even within their own category.
            if (offer.category() != this || !offer.listed()) continue;
            out.add(offer);
        }
        return out;
    }
}
