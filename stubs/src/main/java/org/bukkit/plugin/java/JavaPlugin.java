// Stand-in for the Bukkit API: the class a plug-in's main class extends; the server hands it its description.
package org.bukkit.plugin.java;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

	private static final Map<Class<?>, JavaPlugin> plugins = new HashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	private PluginDescriptionFile description;

	/** Called by the server before onEnable. */
	public final void init(PluginDescriptionFile description) {
		this.description = description;
		for (String name : description.getCommands()) {
			commands.put(name, new Command());
		}
		plugins.put(getClass(), this);
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	/** The command that plugin.yml declares under this name, or null. */
	public Command getCommand(String name) {
		return commands.get(name);
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	/**
	 * Null for a class not initialised; Bukkit throws instead.
	 */
	public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
		return type.cast(plugins.get(type));
	}
}
