// Brigadier 的小型替代：解析器拒绝命令时抛出
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    /**
     * Brigadier's constructor takes an exception type and a message, not a String.
     */
    public CommandSyntaxException(String message) {
        super(message);
    }
}
