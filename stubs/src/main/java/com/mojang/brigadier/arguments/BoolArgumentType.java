// Brigadier 的小型替代：布尔参数，只接受 true 或 false
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class BoolArgumentType implements ArgumentType<Boolean> {

    public static BoolArgumentType bool() {
        return new BoolArgumentType();
    }

    public static boolean getBool(CommandContext<?> context, String name) {
        // A missing argument unboxes null here and throws NullPointerException, whereas Brigadier
        // throws IllegalArgumentException.
        return (Boolean) context.getArgument(name);
    }

    @Override
    public Boolean parse(String word) throws CommandSyntaxException {
        if (!word.equals("true") && !word.equals("false")) {
            throw new CommandSyntaxException("无效的布尔值，应为 true 或 false，实为 '" + word + "'");
        }
        return Boolean.valueOf(word);
    }
}
