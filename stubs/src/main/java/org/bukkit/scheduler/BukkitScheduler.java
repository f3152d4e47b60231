/* Stand-in for the server's API, not the real Bukkit: only what the plug-in calls, written from its callers (see README.md). */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.bukkit.plugin.java.JavaPlugin;

/** Tasks run on the server's own clock of ticks (20 a second), which the server moves on. */
public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long now;

    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(new Task(now + delay, task));
    }

    /** Moves the clock on by ticks, running each task that falls due, in order. */
    public void advance(long ticks) {
        long end = now + ticks;
        Task next;
        while ((next = tasks.stream().filter(t -> t.due <= end).min(Comparator.comparingLong(t -> t.due)).orElse(null)) != null) {
            tasks.remove(next);
            now = Math.max(now, next.due);
            next.task.run();
        }
        now = end;
    }

    private static final class Task {
        private final long due;
        private final Runnable task;

        private Task(long due, Runnable task) {
            this.due = due;
            this.task = task;
        }
    }
}
