// Stand-in for DataFixerUpper (compile and in-process host only).
package com.mojang.datafixers.types;

/** A data-fixer type description; the host runs no data fixers. */
public abstract class Type<A> {
}
