/*
 * Custom Bukkit event for one world on one tick, holding the console sender, the server, the world
 * name and the world time. Scheduler's repeating tasks create it and Scheduler.onServerTick
 * handles it. Bukkit requires both getHandlers and the static getHandlerList to return the same
 * shared HandlerList.
 */
package com.solvetix.scheduler;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

class ServerTickEvent extends Event implements Cancellable {
    @Override
    public boolean isCancelled() {
        return isCancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        isCancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }


    private static final HandlerList handlers = new HandlerList();
    private CommandSender sender;
    private Server server;
    private String world;
    private Long time;
    /**
     * False after construction; scheduler.onServerTick sets it to true once dispatch is done.
     */
    private boolean isCancelled;

    public static HandlerList getHandlerList() {
        return handlers;
    }

    public ServerTickEvent( CommandSender sender, Server server, String world, Long time ) {
        this.sender = sender;
        this.server = server;
        this.world = world;
        this.time = time;
        this.isCancelled = false;
    }

    public CommandSender getSender() {
        return this.sender;
    }

    public Server getServer() {
        return this.server;
    }

    public String getWorld() {
        return this.world;
    }

    public Long getTime() {
        return this.time;
    }

}
