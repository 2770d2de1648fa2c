// Brigadier 的小型替代：把一个词解析成参数值
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /**
     * Takes a single word, whereas Brigadier's parse reads from a StringReader.
     */
    T parse(String word) throws CommandSyntaxException;
}
