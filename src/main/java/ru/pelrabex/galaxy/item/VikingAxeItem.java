package ru.pelrabex.galaxy.item;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1743;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1832;
import net.minecraft.class_1937;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import ru.pelrabex.galaxy.entity.VikingAxeEntity;

/**
 * The Viking axe: a melee axe that can also be <b>thrown</b> with right-click as a
 * {@link VikingAxeEntity}.
 *
 * <p><b>Throw durability:</b> outside creative mode every throw consumes the whole stack.</p>
 *
 * <p><b>Cooldown:</b> a 1-second (20-tick) item cooldown follows each throw.</p>
 */
public class VikingAxeItem extends class_1743 {
    private static final float THROW_SPEED = 1.8f;
    private static final float THROW_SPREAD = 0.0f;
    private final float thrownDamage;

    public VikingAxeItem(class_1832 material, float attackDamage, float attackSpeed,
                         float thrownDamage, class_1792.class_1793 settings) {
        // Attack damage and speed go into the settings as the axe's melee attributes.
        super(material, settings.method_57348(class_1743.method_57346(material, attackDamage, attackSpeed)));
        this.thrownDamage = thrownDamage;
    }

    public float thrownDamage() {
        return thrownDamage;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // The client only reports success; the server spawns the entity and consumes the stack.
        if (world.method_8608()) {
            return class_1271.method_29237(stack, true);
        }
        VikingAxeEntity thrown = new VikingAxeEntity(world, user, stack, thrownDamage);
        // Launched along the player's pitch and yaw with no roll offset, speed 1.8 and zero
        // spread.
        thrown.method_24919(user, user.method_36455(), user.method_36454(), 0.0f, THROW_SPEED, THROW_SPREAD);
        world.method_8649(thrown);
        world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(), class_3417.field_14873, class_3419.field_15248, 1.0f, 0.7f);
        // In creative mode the stack is kept, so the throw duplicates the axe.
        if (!user.method_31549().field_7477) {
            stack.method_7939(0);                       // the axe is consumed: it flies out of the slot
        }
        user.method_7357().method_7906(this, 20);       // 1-second throw cooldown
        // The stack is returned even when emptied, so the hand slot ends up empty.
        return class_1271.method_29237(stack, false);
    }
}
