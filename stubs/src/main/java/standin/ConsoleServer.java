// Stand-in for the Minecraft server: loads the plug-in that plugin.yml names and plays typed joins, chat and commands.
package standin;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class ConsoleServer {

	private final JavaPlugin plugin;

	/** Creates the plug-in's main class, hands it its description and enables it. */
	public ConsoleServer() throws ReflectiveOperationException {
		PluginDescriptionFile description = new PluginDescriptionFile(ConsoleServer.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(description);
		plugin.onEnable();
	}

	/**
	 * Plays one line: "join NAME [PERMISSION ...]", "NAME: TEXT", "/COMMAND WORDS" from the console, or "stop".
	 * Returns false once the server has stopped.
	 */
	public boolean handle(String line) {
		if (line.equals("stop")) {
			plugin.onDisable();
			return false;
		}
		String[] words = line.split(" ");
		int colon = line.indexOf(": ");
		Player p = colon > 0 ? Bukkit.online.get(line.substring(0, colon)) : null;
		if (words[0].equals("join") && words.length > 1) {
			Player joined = new Player(words[1], Arrays.copyOfRange(words, 2, words.length));
			Bukkit.online.put(joined.getName(), joined);
			Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(joined));
		} else if (line.startsWith("/")) {
			command(Bukkit.getConsoleSender(), line);
		} else if (p != null) {
			String text = line.substring(colon + 2);
			if (text.startsWith("/")) {
				command(p, text);
			} else {
				AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(p, text);
				// Runs on the calling thread, whereas a real server fires a player's
				// AsyncPlayerChatEvent off its main thread.
				Bukkit.getPluginManager().callEvent(chat);
				if (!chat.isCancelled()) {
					Bukkit.broadcastMessage("<" + p.getName() + "> " + text);
				}
			}
		} else {
			System.out.println("Unknown line (join NAME [PERMISSION ...], NAME: TEXT, /COMMAND, stop): " + line);
		}
		// Tasks scheduled with runTaskLater run here straight away, without waiting their delay in
		// ticks as a real server would.
		BukkitRunnable.runWaiting();
		return true;
	}

	private void command(CommandSender sender, String text) {
		String[] words = text.substring(1).split(" ");
		Command command = plugin.getCommand(words[0]);
		if (command == null) {
			System.out.println("Unknown command: " + words[0]);
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		ConsoleServer server = new ConsoleServer();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); server.handle(line == null ? "stop" : line); line = in.readLine()) {
		}
	}
}
