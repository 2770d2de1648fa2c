// Forge 替身：标记模组主类，以及订阅事件总线的类
package net.minecraftforge.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
    /** 模组 id */
    String value();

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface EventBusSubscriber {
        /**
         * modid and bus have no defaults here, unlike Forge.
         */
        String modid();

        Bus bus();

        enum Bus { FORGE, MOD }
    }
}
