// Brigadier 的小型替代：字面量节点，既是命令树的节点也是它的构建器
package com.mojang.brigadier.builder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class LiteralArgumentBuilder<S> {
    protected final String name;
    private final List<LiteralArgumentBuilder<S>> children = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    public LiteralArgumentBuilder(String name) {
        this.name = name;
    }

    public LiteralArgumentBuilder<S> then(LiteralArgumentBuilder<S> child) {
        children.add(child);
        return this;
    }

    public LiteralArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    public LiteralArgumentBuilder<S> requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return this;
    }

    /**
     * 找出对该来源可见、且接受这个词的子节点；参数值记入 arguments
     */
    public LiteralArgumentBuilder<S> child(String word, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        // Children are tried in insertion order, and a failing argument parse ends the search.
        // Brigadier prefers a matching literal over arguments and still tries other branches after
        // a parse error.
        for (LiteralArgumentBuilder<S> child : children) {
            if (child.requirement.test(source) && child.accepts(word, arguments)) {
                return child;
            }
        }
        throw new CommandSyntaxException("未知或不完整的命令: " + word);
    }

    /**
     * 字面量：词与名称相同才接受
     */
    protected boolean accepts(String word, Map<String, Object> arguments) throws CommandSyntaxException {
        return name.equals(word);
    }

    /**
     * 执行本节点的命令；没有命令说明输入不完整
     */
    public int run(CommandContext<S> context) throws CommandSyntaxException {
        if (command == null) {
            throw new CommandSyntaxException("未知或不完整的命令: " + name);
        }
        return command.run(context);
    }
}
