/*
 * Checks that health saved at logout comes back after a delay, driving the stub server's login,
 * logout and tick events. The @BeforeAll stub main constructs the mod before any test runs, and
 * SERVER posts its events on the static NeoForge bus. relog logs a player out at a chosen health
 * and back in as a new ServerPlayer at the chosen maximum, sharing persistent data by UUID.
 */
package org.hp.relog_health_fix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RelogHealthEventsTest {
    private static final MinecraftServer SERVER = new MinecraftServer();

    @BeforeAll
    static void start() {
        MinecraftServer.main(new String[] {"7", "20", "60"});
    }

    private static ServerPlayer relog(String name, float health, float maxHealth) {
        GameProfile profile = new GameProfile(UUID.randomUUID(), name);
        ServerPlayer player = SERVER.login(profile, 20.0F);
        player.setHealth(health);
        SERVER.logout(player);
        return SERVER.login(profile, maxHealth);
    }

    private static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            SERVER.tickServer();
        }
    }

    @Test
    void restoresLogoutHealthAfterDelay() {
        ServerPlayer player = relog("Steve", 7.0F, 20.0F);
        // Expect the full 20 after 59 ticks and the saved 7 only on the 60th.
        tick(59);
        assertEquals(20.0F, player.getHealth());
        tick(1);
        assertEquals(7.0F, player.getHealth());
    }

    @Test
    void skipsZeroHealthAndDeadPlayersAndClampsToMaxHealth() {
        ServerPlayer zero = relog("Zero", 7.0F, 20.0F);
        zero.setHealth(0.0F);
        SERVER.logout(zero);
        assertFalse(zero.getPersistentData().contains("relog_health_fix_saved_health"));
        ServerPlayer dead = relog("Alex", 7.0F, 20.0F);
        dead.setHealth(0.0F);
        // Logged out at 15, back with maximum 10: the restore must clamp to 10, overwriting the 3.
        ServerPlayer hurt = relog("Weak", 15.0F, 10.0F);
        hurt.setHealth(3.0F);
        tick(60);
        assertEquals(0.0F, dead.getHealth());
        assertEquals(10.0F, hurt.getHealth());
    }
}
