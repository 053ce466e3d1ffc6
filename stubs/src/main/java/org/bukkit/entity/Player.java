// Stand-in for the Bukkit API: a player of the stand-in server; what it is sent or shown is printed.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender, OfflinePlayer {

	private final String name;
	private final Set<String> permissions;

	public Player(String name, String... permissions) {
		this.name = name;
		this.permissions = new HashSet<>(Arrays.asList(permissions));
	}

	/** Made from the name, as a server in offline mode makes it. */
	@Override
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * Only the names given at join count; Bukkit also grants ops and defaults.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	public Location getLocation() {
		return new Location();
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		System.out.println(name + " hears " + sound);
	}

	public void kickPlayer(String message) {
		Bukkit.online.remove(name, this);
		System.out.println(name + " kicked: " + message);
	}

	public void showPlayer(Player player) {
		System.out.println(name + " sees " + player.getName());
	}

	public void hidePlayer(Player player) {
		System.out.println(name + " hides " + player.getName());
	}
}
