// Stand-in for the Bukkit API: the server's static entry point, holding who is online.
package org.bukkit;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

	/** Online players by name, in the order they joined. */
	public static final Map<String, Player> online = new LinkedHashMap<>();
	private static final PluginManager pluginManager = new PluginManager();
	private static final CommandSender console = message -> System.out.println(message);

	private Bukkit() {
	}

	public static Collection<Player> getOnlinePlayers() {
		return online.values();
	}

	/** The online player, or else a player that is offline; the UUID depends on the name alone. */
	public static OfflinePlayer getOfflinePlayer(String name) {
		Player p = online.get(name);
		return p != null ? p : new Player(name);
	}

	/**
	 * This reaches online players only; Bukkit also sends it to the console.
	 */
	public static void broadcastMessage(String message) {
		for (Player p : online.values()) {
			p.sendMessage(message);
		}
	}

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	public static CommandSender getConsoleSender() {
		return console;
	}
}
