/*
 * Keeps temporary bans in plugins/AntiWerbung/bans.yml under "Ban.<uuid>", each with an active
 * flag, reason, issuer and end time in epoch milliseconds, and turns them into a kick message.
 * Every write saves the whole file at once, and the synchronized methods guard the shared static
 * config. banScreen builds its text from getGrund, getVon and getBanTimeEnd plus the colour and
 * server strings held in ConfigAPI.
 */
package de.bridemex.werbung.api;

import de.bridemex.werbung.main.Main;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class BanAPI {

	
	/**
	 * The file is loaded once when the class initialises; a missing file yields an empty config,
	 * so lookups return their defaults.
	 */
	public static File cfgFile = new File("plugins/AntiWerbung/"+"/bans.yml");
	public static YamlConfiguration cfg = YamlConfiguration.loadConfiguration(cfgFile);
	
	// bantime is given in seconds
	public static synchronized void banTemp(String uuid, String Grund, long bantime, String von) {
		
		long currenttime = System.currentTimeMillis();
		// Example: 2592000 seconds becomes 2592000000 milliseconds added to the current time.
		long banMillis = bantime * 1000;
		long next = currenttime + banMillis;
		
				cfg.set("Ban." + uuid + ".Aktiv", true);
				cfg.set("Ban." + uuid + ".Grund", Grund);
				cfg.set("Ban." + uuid + ".Von", von);
				cfg.set("Ban." + uuid + ".Ende", next);
			try {
				
				cfg.save(cfgFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
		
	}
	
	
	public static synchronized boolean isBanned(String uuid) {
		// Reads only the Aktiv flag, so a uuid with no entry gives false; the stored end time is
		// not compared here.
		return cfg.getBoolean("Ban." + uuid + ".Aktiv");
	}
	
	public static synchronized void unban(String uuid) {
			// Setting the section to null removes all four keys of the entry at once.
			cfg.set("Ban."+uuid, null);
		try {
			cfg.save(cfgFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void banScreen(Player p) {
		
		// The kick runs on the server thread five ticks after the call.
		new BukkitRunnable() {
			
			@Override
			public void run() {
				p.kickPlayer("\n§c§8× §cAntiWerbung §8×\n\n" +"§7Du wurdest §4Temporär §7vom Server gesperrt§8!\n\n"
						+ "§7Grund §8× "+ConfigAPI.farbe + BanAPI.getGrund(p.getUniqueId().toString()) +" §8┃ §7Von §8× "+ConfigAPI.farbe+BanAPI.getVon(p.getUniqueId().toString())+"\n"
						+ "§7Dauer §8× "+ConfigAPI.farbe+BanAPI.getBanTimeEnd(p.getUniqueId().toString())+"\n\n"
						+ "§7Du kannst in unseren §cForum §7einen Entbannungsantrag erstellen§8.\n§7Webseite §8× "+ConfigAPI.server+"\n\n"+getStringLinie());
			
				
			}
			
		}.runTaskLater(Main.getPlugin(Main.class), 5);
		
	}
	
	public static String getStringLinie() {
		return "§8§m-----------------------------------";
	}
	
	public static synchronized String getGrund(String uuid) {
		return cfg.getString("Ban."+uuid+".Grund");
	}
	
	
	public static synchronized String getVon(String uuid) {
		return cfg.getString("Ban."+uuid+".Von");
	}

	
	public static synchronized long getEnd(String uuid) {
		return cfg.getLong("Ban."+uuid+".Ende");
	}
	
	
	public static String getBanTimeEnd(String uuid) {
		
		long ende = BanAPI.getEnd(uuid);
		
		long t = System.currentTimeMillis();
		long uz = ende /1000;
		long zi = t/1000;
		// Remaining whole seconds, with both times truncated before subtracting. Example: 90061
		// gives 1 Tage, 1 Stunden, 1 Minuten, and 3725 gives 1 Stunden, 2 Minuten.
		long d = uz - zi;
		
		long ts = d;
		long tm = d;
		long th = d;
		long days = d;
		
		if(ts >= 86400) {
		tm = ts / 60 % 60 ;
		th = ts / 60  / 60  % 24;
		days = ts / 24 / 60 / 60 ;
		return (""+ days + " §7Tage§8, "+ConfigAPI.farbe+ th + " §7Stunden§8, "+ConfigAPI.farbe + tm + " §7Minuten");
		}
		
		else if(ts >= 3600) {
			tm = ts / 60 % 60 ;
			th = ts / 60  / 60  % 24;
			return ("" + th + " §7Stunden§8, "+ConfigAPI.farbe+ tm + " §7Minuten");
		}
		
		else if(ts >= 60) {
		tm = ts / 60 % 60 ;
		return (""+ tm + " §7Minuten");
		}
		
		else if(ts <= 60) {
		// Values of 60 or less, including zero or negative ones once the end has passed, are shown
		// as raw seconds.
		return (""+ ts + " §7Sekunden");
		}
		
		
		else {
			return (""+ ts + " §7Sekunden");
		}
	}
	
	
	
	
	
}
