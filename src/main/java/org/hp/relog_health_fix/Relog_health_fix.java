/*
 * Mod entry point that registers the common config, then adds the login, logout and server-tick
 * handlers to the game event bus, so health is saved on logout, scheduled on login and applied
 * once due.
 */
package org.hp.relog_health_fix;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

@Mod(Relog_health_fix.MODID)
public final class Relog_health_fix {
    public static final String MODID = "relog_health_fix";

    public Relog_health_fix(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        NeoForge.EVENT_BUS.addListener(RelogHealthEvents::onPlayerLoggedIn);
        NeoForge.EVENT_BUS.addListener(RelogHealthEvents::onPlayerLoggedOut);
        NeoForge.EVENT_BUS.addListener(RelogHealthEvents::onServerTick);
    }
}
