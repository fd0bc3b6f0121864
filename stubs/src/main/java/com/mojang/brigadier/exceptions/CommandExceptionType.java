// Stand-in for Brigadier (compile and in-process host only).
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
