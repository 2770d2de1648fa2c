// Brigadier 的小型替代：命令树与逐词解析执行
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

    /**
     * 注册一棵以字面量开头的命令树
     */
    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    /**
     * 逐词走命令树，执行最后匹配到的节点的命令
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        LiteralArgumentBuilder<S> node = root;
        // The first accepting child wins for each word, with no backtracking. Brigadier instead
        // compares the parses of all matching branches.
        for (String word : input.trim().split(" +")) {
            node = node.child(word, source, arguments);
        }
        return node.run(new CommandContext<>(source, arguments));
    }
}
