// Stand-in for Minecraft's server; main loads the mod as NeoForge would.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.hp.relog_health_fix.Relog_health_fix;

public class MinecraftServer {
    private final Map<UUID, CompoundTag> savedData = new HashMap<>();
    private int tickCount;

    public int getTickCount() {
        return tickCount;
    }

    public void tickServer() {
        tickCount++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public ServerPlayer login(GameProfile profile, float maxHealth) {
        // Persistent data lives in this server's UUID map, so it survives relogs only within one
        // instance; Minecraft saves it in the player's file.
        CompoundTag data = savedData.computeIfAbsent(profile.getId(), id -> new CompoundTag());
        ServerPlayer player = new ServerPlayer(this, profile, data, maxHealth);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void logout(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.setRemoved();
    }

    public static void main(String[] args) {
        new Relog_health_fix(BusBuilder.builder().build(), new ModContainer());
        MinecraftServer server = new MinecraftServer();
        GameProfile steve = new GameProfile(UUID.randomUUID(), "Steve");
        ServerPlayer player = server.login(steve, 20.0F);
        player.setHealth(Float.parseFloat(args[0]));
        server.logout(player);
        player = server.login(steve, Float.parseFloat(args[1]));
        for (int ticks = Integer.parseInt(args[2]); ticks > 0; ticks--) {
            server.tickServer();
        }
        System.out.println("Health: " + player.getHealth());
    }
}
