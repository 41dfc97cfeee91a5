/*
 * Defines the mod's only setting, a delay in server ticks (default 60, never below 0) that the
 * login handler reads, and builds the spec that is registered at startup.
 */
package org.hp.relog_health_fix;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class Config {
    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.IntValue RESTORE_DELAY_TICKS;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        RESTORE_DELAY_TICKS = builder
                .comment("登录后恢复生命值前等待的服务器 tick 数，默认 60 tick")
                .defineInRange("restoreDelayTicks", 60, 0, Integer.MAX_VALUE);
        SPEC = builder.build();
    }

    private Config() {
    }
}
