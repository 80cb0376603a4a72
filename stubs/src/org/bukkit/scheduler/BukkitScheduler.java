// Stand-in of Bukkit: runs timer tasks as the host advances server ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
        BukkitTask task = new BukkitTask(runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    /** Advances the server by the given number of ticks, running each task that is due. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            for (BukkitTask task : new ArrayList<>(tasks)) {
                if (!task.isCancelled() && task.nextTick == currentTick) {
                    task.nextTick += task.period;
                    task.runnable.run();
                }
            }
            tasks.removeIf(BukkitTask::isCancelled);
        }
    }
}
