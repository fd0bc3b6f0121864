// Stand-in for DataFixerUpper (compile and in-process host only).
package com.mojang.datafixers.util;

/** The one value of a result that carries nothing. */
public enum Unit {
    INSTANCE;
}
