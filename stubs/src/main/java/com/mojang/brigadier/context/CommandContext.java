// Brigadier 的小型替代：一次执行的来源与解析出的参数
package com.mojang.brigadier.context;

import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;

    public CommandContext(S source, Map<String, Object> arguments) {
        this.source = source;
        this.arguments = arguments;
    }

    public S getSource() {
        return source;
    }

    public Object getArgument(String name) {
        // Missing names give null here, whereas Brigadier's getArgument throws.
        return arguments.get(name);
    }
}
