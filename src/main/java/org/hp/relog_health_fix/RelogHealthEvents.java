/*
 * Saves each player's health into their persistent NBT data when they log out, and schedules it to
 * be written back a configured number of ticks after they log in again. A static map keyed by
 * player UUID holds the pending restores. The login handler fills it, the end-of-tick handler
 * empties each entry once it is due, and logout drops the player's entry. The saved key is removed
 * whenever a restore is applied, skipped or found invalid, so a stored value is used at most once.
 */
package org.hp.relog_health_fix;

import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.Logger;

public final class RelogHealthEvents {
    private static final String SAVED_HEALTH_KEY = "relog_health_fix_saved_health";
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Holds one entry per UUID, so a repeated login replaces any restore that has not run yet.
     */
    private static final Map<UUID, PendingRestore> PENDING_RESTORES = new HashMap<>();

    private RelogHealthEvents() {
    }

    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Drops an unapplied restore, because it holds the player object that is now leaving.
        PENDING_RESTORES.remove(player.getUUID());

        CompoundTag persistentData = player.getPersistentData();
        float health = player.getHealth();
        // A dead player (health 0) or a non-finite value clears any older saved health, so a later
        // login does not bring back a stale number.
        if (Float.isFinite(health) && health > 0.0F) {
            persistentData.putFloat(SAVED_HEALTH_KEY, health);
            LOGGER.debug("Stored logout health for {}: {}", player.getGameProfile().getName(), health);
            return;
        }

        persistentData.remove(SAVED_HEALTH_KEY);
        LOGGER.debug("Skipped storing non-positive health for {}", player.getGameProfile().getName());
    }

    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        CompoundTag persistentData = player.getPersistentData();
        if (!persistentData.contains(SAVED_HEALTH_KEY)) {
            return;
        }

        float savedHealth = persistentData.getFloat(SAVED_HEALTH_KEY);
        // A stored 0 or NaN is deleted rather than kept, so it is not checked again on every
        // login.
        if (!Float.isFinite(savedHealth) || savedHealth <= 0.0F) {
            persistentData.remove(SAVED_HEALTH_KEY);
            LOGGER.warn("Removed invalid saved health for {}", player.getGameProfile().getName());
            return;
        }

        MinecraftServer server = player.server;
        int delayTicks = Config.RESTORE_DELAY_TICKS.get();
        // Casting to long before the add keeps a delay near Integer.MAX_VALUE from overflowing.
        // For example, tick 1000 plus the default 60 gives 1060.
        long executeAt = server.getTickCount() + (long) delayTicks;
        PENDING_RESTORES.put(player.getUUID(), new PendingRestore(server, player, savedHealth, executeAt));
        LOGGER.debug("Scheduled health restore for {} in {} ticks", player.getGameProfile().getName(), delayTicks);
    }

    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        long currentTick = server.getTickCount();

        Iterator<Map.Entry<UUID, PendingRestore>> iterator = PENDING_RESTORES.entrySet().iterator();
        while (iterator.hasNext()) {
            PendingRestore pendingRestore = iterator.next().getValue();
            // Discards an entry made on a different MinecraftServer instance without applying it.
            if (pendingRestore.server() != server) {
                iterator.remove();
                continue;
            }

            // An entry whose executeAt equals the current tick counts as due.
            if (pendingRestore.executeAt() > currentTick) {
                continue;
            }

            // Removing the entry before any check means each restore runs at most once, even when
            // it is skipped.
            iterator.remove();
            ServerPlayer player = pendingRestore.player();
            CompoundTag persistentData = player.getPersistentData();
            // Health is not set on a dead or removed player, so they are never brought back to
            // life here.
            if (player.isRemoved() || !player.isAlive()) {
                persistentData.remove(SAVED_HEALTH_KEY);
                LOGGER.debug("Skipped health restore for removed or dead player {}", player.getGameProfile().getName());
                continue;
            }

            player.setHealth(pendingRestore.health());
            float appliedHealth = player.getHealth();
            persistentData.remove(SAVED_HEALTH_KEY);
            // setHealth clamps to the current max health, so the applied value may differ
            if (Float.compare(appliedHealth, pendingRestore.health()) != 0) {
                LOGGER.warn(
                        "Health restore was clamped for {}: requested {}, applied {}, max {}",
                        player.getGameProfile().getName(),
                        pendingRestore.health(),
                        appliedHealth,
                        player.getMaxHealth()
                );
                // A clamped restore still counts as applied, and it logs only the warning, not the
                // info line.
                continue;
            }

            LOGGER.info("Restored health for {}: {}", player.getGameProfile().getName(), appliedHealth);
        }
    }

    /**
     * Stores the server the player joined, which the tick handler compares against. The player
     * reference is held until the entry is applied or discarded.
     */
    private record PendingRestore(MinecraftServer server, ServerPlayer player, float health, long executeAt) {
    }
}
