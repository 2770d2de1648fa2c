// Brigadier 的小型替代：参数节点，用参数类型解析一个词
package com.mojang.brigadier.builder;

import java.util.Map;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * In Brigadier this extends ArgumentBuilder, not LiteralArgumentBuilder.
 */
public class RequiredArgumentBuilder<S, T> extends LiteralArgumentBuilder<S> {
    private final ArgumentType<T> type;

    public RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        super(name);
        this.type = type;
    }

    @Override
    protected boolean accepts(String word, Map<String, Object> arguments) throws CommandSyntaxException {
        arguments.put(name, type.parse(word));
        return true;
    }
}
