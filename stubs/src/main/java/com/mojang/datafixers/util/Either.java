// Stand-in for DataFixerUpper (compile and in-process host only).
package com.mojang.datafixers.util;

import java.util.Optional;
import java.util.function.Consumer;

/** One of two values: a left or a right (PlayerEntity.trySleep's answer: the failure reason, or Unit). */
public abstract class Either<L, R> {
    private Either() {}

    public abstract Optional<L> left();
    public abstract Optional<R> right();

    public Either<L, R> ifLeft(Consumer<? super L> consumer) { left().ifPresent(consumer); return this; }
    public Either<L, R> ifRight(Consumer<? super R> consumer) { right().ifPresent(consumer); return this; }

    public static <L, R> Either<L, R> left(L value) {
        return new Either<>() {
            public Optional<L> left() { return Optional.of(value); }
            public Optional<R> right() { return Optional.empty(); }
        };
    }

    public static <L, R> Either<L, R> right(R value) {
        return new Either<>() {
            public Optional<L> left() { return Optional.empty(); }
            public Optional<R> right() { return Optional.of(value); }
        };
    }
}
