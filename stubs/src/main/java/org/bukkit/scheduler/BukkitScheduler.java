// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/** Runs the plugins' tasks on the server's ticks. */
public class BukkitScheduler {
    private record Task(int id, JavaPlugin plugin, Runnable runnable, long first, long period) {
    }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private int lastId;

    /** Runs the task after delay ticks (at least one), then every period ticks; returns its id. */
    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(++lastId, plugin, task, currentTick + Math.max(delay, 1), Math.max(period, 1)));
        return lastId;
    }

    public void cancelTasks(JavaPlugin plugin) {
        tasks.removeIf(task -> task.plugin() == plugin);
    }

    /** Counts one tick and runs the tasks that are due on it. */
    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (currentTick >= task.first() && (currentTick - task.first()) % task.period() == 0) {
                try {
                    task.runnable().run();
                } catch (RuntimeException e) {
                    Bukkit.getLogger().log(Level.SEVERE, "Task " + task.id() + " of " + task.plugin().getName() + " failed", e);
                }
            }
        }
    }
}
