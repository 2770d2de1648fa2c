/*
 * Registering the instance on the event bus in the constructor is what lets onRegisterCommands
 * receive each RegisterCommandsEvent, which then passes that event's dispatcher to
 * ExperienceCommand, so the commands are added again whenever the event is posted.
 */
package com.TalreZa.TalreZaMod;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 模组主类
 * Forge 按 mods.toml 构造它，由它注册 /experience 命令
 */
@Mod("talreza")
public class TalreZaMod {

    public TalreZaMod() {
        MinecraftForge.EVENT_BUS.register(this);
    }

    /**
     * 服务器注册命令时注册 /experience 命令
     */
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        ExperienceCommand.register(event.getDispatcher());
    }
}
