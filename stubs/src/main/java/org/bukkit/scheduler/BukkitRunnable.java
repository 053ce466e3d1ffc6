// Stand-in for the Bukkit API: a task to run later; the stand-in server runs the waiting tasks after each line, by delay.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

	private static final List<BukkitRunnable> waiting = new ArrayList<>();
	private long delay;

	/**
	 * A second call queues it again; Bukkit throws.
	 */
	public void runTaskLater(JavaPlugin plugin, long delay) {
		this.delay = delay;
		waiting.add(this);
	}

	/** Runs the waiting tasks, the shortest delay first. */
	public static void runWaiting() {
		while (!waiting.isEmpty()) {
			List<BukkitRunnable> due = new ArrayList<>(waiting);
			waiting.clear();
			due.sort(Comparator.comparingLong(t -> t.delay));
			due.forEach(BukkitRunnable::run);
		}
	}
}
