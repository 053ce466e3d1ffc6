/*
 * Loads config.yml, which holds messages and ban settings, and werbung.yml, which holds the
 * advertising strings under "Werbung", once at class initialisation. The public static message
 * fields start null here and are filled from the config by the reload branch in CMD. List changes
 * read the stored list, modify it, write it back and save it immediately.
 */
package de.bridemex.werbung.api;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigAPI {

	public static File cfgFile = new File("plugins/AntiWerbung/"+"/config.yml");
	public static YamlConfiguration cfg = YamlConfiguration.loadConfiguration(cfgFile);
	public static File werbungFile = new File("plugins/AntiWerbung/"+"/werbung.yml");
	public static YamlConfiguration werbungCfg = YamlConfiguration.loadConfiguration(werbungFile);
	
	/**
	 * When CMD sets these strings, every & has already been replaced by §.
	 */
	public static String pr;
	public static String noperm;
	public static String farbe;
	public static boolean bc;
	public static String bcmsg;
	public static long bantime;
	public static String server;
	
	public static List<String> getWerbungList() {
		return werbungCfg.getStringList("Werbung");
	}
	
	public static boolean isExistWerbung(String werbung) {
		boolean t;
		List<String> l =  werbungCfg.getStringList("Werbung");
			// Exact, case-sensitive match against the stored entries.
			if(l.contains(werbung)) {
				t = true;
			}else {
				t = false;
			}
			
		return t;
	}
	
	public static void removeWerbung(String werbung) {
		List<String> l =  werbungCfg.getStringList("Werbung");
		// Removes only the first matching entry.
		l.remove(werbung);
		werbungCfg.set("Werbung", l);
		try {
			werbungCfg.save(werbungFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void addWerbung(String werbung) {
		List<String> l =  werbungCfg.getStringList("Werbung");
		// No duplicate check here; CMD calls isExistWerbung first.
		l.add(werbung);
		werbungCfg.set("Werbung", l);
		try {
			werbungCfg.save(werbungFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void erstellenConfig() {
		
		// Defaults are written only when the file is absent; an existing file is left untouched
		// even if keys are missing.
		if(!(cfgFile.exists())) {
			cfg.set("Message.Prefix", "&cAntiWerbung &8× &7");	
			cfg.set("Message.NoPerm", "&7Dafür hast du keine &cRechte&8!");
			cfg.set("Message.Farbe", "&c");
			cfg.set("Broadcast.Boolean", true);
			cfg.set("Broadcast.Message", "%player% wurde für &4Werbung &7gebannt&8!");
			
			cfg.set("BanScreen.Server", "&cTestServer&8.&cDE");
			cfg.set("BanScreen.Time", 2592000);
			
			try {
				
				cfg.save(cfgFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	
		
	}
	
	
}
