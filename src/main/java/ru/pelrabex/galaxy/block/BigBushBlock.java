package ru.pelrabex.galaxy.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_2320;
import net.minecraft.class_4970;

/** Большой кустарник в два блока высотой: нижняя и верхняя половины, как у высокой травы. */
public class BigBushBlock extends class_2320 {
    /**
     * This codec is built from the settings-only constructor; method_53969 must return this one,
     * not the parent's.
     */
    public static final MapCodec<BigBushBlock> CODEC = method_54094(BigBushBlock::new);

    public BigBushBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public MapCodec<? extends class_2320> method_53969() {
        return CODEC;
    }
}
