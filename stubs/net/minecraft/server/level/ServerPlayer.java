// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private final GameProfile profile;
    private final CompoundTag data;
    private final float maxHealth;
    private float health;
    private boolean removed;

    public ServerPlayer(MinecraftServer server, GameProfile profile, CompoundTag data, float maxHealth) {
        this.server = server;
        this.profile = profile;
        this.data = data;
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    public UUID getUUID() {
        return profile.getId();
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public CompoundTag getPersistentData() {
        return data;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, maxHealth));
    }

    public float getMaxHealth() {
        return maxHealth;
    }

    public boolean isAlive() {
        // Ignores removal, unlike Minecraft, whose LivingEntity.isAlive also requires that the
        // entity is not removed.
        return health > 0.0F;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved() {
        removed = true;
    }
}
