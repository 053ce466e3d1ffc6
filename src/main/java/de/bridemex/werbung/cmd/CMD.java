/*
 * Handles the admin command for the advertising filter, and only players holding AW.admin get past
 * the first checks. With no arguments it lists usage; a single "reload" argument re-reads
 * config.yml and refreshes the static message and ban fields in ConfigAPI; two or more arguments
 * select unban, add or remove. add and remove join every word after the subcommand into one entry
 * and check it with ConfigAPI.isExistWerbung before changing werbung.yml. Reload re-reads only
 * config.yml, not the advertising list.
 */
package de.bridemex.werbung.cmd;

import de.bridemex.werbung.api.BanAPI;
import de.bridemex.werbung.api.ConfigAPI;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.Player;

public class CMD implements CommandExecutor{

	@SuppressWarnings({ "deprecation", "static-access" })
	@Override
	public boolean onCommand(CommandSender s, Command c, String label, String[] args) {
		
		if(!(s instanceof Player)) {
			s.sendMessage(ConfigAPI.pr+"§cDieser Command ist nur für Spieler§8!");
			return true;
		}
		
		
		// The cast cannot fail because non-player senders have already returned.
		Player p = (Player) s;
		
		if(!p.hasPermission("AW.admin")) {
			
			s.sendMessage(ConfigAPI.pr+ConfigAPI.noperm);
			return true;
		}
		
		if(args.length == 0) {
			p.sendMessage(ConfigAPI.pr+"Verwende§8: §7/aw add §8<§4Werbung§8> §8» §7Werbung hinzufügen§8!");
			p.sendMessage(ConfigAPI.pr+"Verwende§8: §7/aw remove §8<§4Werbung§8> §8» §7Werbung entfernen§8!");
			p.sendMessage(ConfigAPI.pr+"Verwende§8: §7/aw unban §8<§4Spieler§8> §8» §7Jemand Entbannen§8!");
			p.sendMessage(ConfigAPI.pr+"Verwende§8: §7/aw reload §8» §7AntiWerbung reloaden§8!");
		}else if(args.length == 1) {
			if(args[0].equalsIgnoreCase("reload")) {
				try {
					// If loading fails, the previous static values stay in place and the method
					// stops.
					ConfigAPI.cfg.load(ConfigAPI.cfgFile);
				} catch (IOException | InvalidConfigurationException e) {
					e.printStackTrace();
					p.sendMessage(ConfigAPI.pr+"AntiWerbung konnte nicht §cReloadet §7werden§8!");
					return true;
				}	
				
				// Each & becomes §, Minecraft's formatting character, so config values such as
				// "&c" are shown as colours.
				ConfigAPI.pr =ConfigAPI.cfg.getString("Message.Prefix").replace("&", "§");
				ConfigAPI.noperm =ConfigAPI.cfg.getString("Message.NoPerm").replace("&", "§");
				ConfigAPI.farbe =ConfigAPI.cfg.getString("Message.Farbe").replace("&", "§");
				ConfigAPI.bc = ConfigAPI.cfg.getBoolean("Broadcast.Boolean");
				ConfigAPI.bcmsg = ConfigAPI.cfg.getString("Broadcast.Message").replace("&", "§");
				ConfigAPI.server = ConfigAPI.cfg.getString("BanScreen.Server").replace("&", "§");
				ConfigAPI.bantime = ConfigAPI.cfg.getLong("BanScreen.Time");
				p.sendMessage(ConfigAPI.pr+"AntiWerbung §2erfolgreich §7Reloadet§8!");
				return true;
			}
			
			
			
		}else {
			
			
			if(args[0].equalsIgnoreCase("unban")) {
				
				// Looks up the player by name, which is the deprecated call behind the suppressed
				// warning; any words after the name are ignored.
				OfflinePlayer t = Bukkit.getOfflinePlayer(args[1]);
				
				
				if(BanAPI.isBanned(t.getUniqueId().toString())) {	
					BanAPI.unban(t.getUniqueId().toString());
					p.sendMessage(ConfigAPI.pr+"Der Spieler §c"+t.getName()+" §7wurde entbannt§8!");
				}else {
					p.sendMessage(ConfigAPI.pr+"Der Spieler ist nicht §cgebannt§8!");
				}
				return true;
				
			}
			
			
			if(args[0].equalsIgnoreCase("add")) {
				
				StringBuilder builder = new StringBuilder();
			    for (int i = 1; i < args.length; i++) {
			        builder.append(args[i]).append(" ");
			    }
			    // Drops the trailing space; args has at least two elements here, so the builder is
			    // never empty. Example: /aw add foo bar gives "foo bar".
			    String output = builder.substring(0, builder.length() - 1);
				
			    if(ConfigAPI.isExistWerbung(output)) {
			    	p.sendMessage(ConfigAPI.pr+"Die Werbung was du eintragen willst gibt es schon verwende /aw remove§8!");
			    	return true;
			    }
			    
			    ConfigAPI.addWerbung(output);
			    p.sendMessage(ConfigAPI.pr+"Du hast §4"+output+" §7als Werbung hinzugefügt§8!");
			    // A click sound with volume 2 and pitch 2 confirms the change.
			    p.playSound(p.getLocation(), Sound.CLICK, 2, 2);
			    return true;
			}
			if(args[0].equalsIgnoreCase("remove")) {
				
				StringBuilder builder = new StringBuilder();
			    for (int i = 1; i < args.length; i++) {
			        builder.append(args[i]).append(" ");
			    }
			    // The words are joined the same way as for add, so an entry is removed only when
			    // the words match it exactly.
			    String output = builder.substring(0, builder.length() - 1);
				
			    if(!(ConfigAPI.isExistWerbung(output))) {
			    	p.sendMessage(ConfigAPI.pr+"Die Werbung was du entfernen willst hast du nicht eingetragen§8!");
			    	return true;
			    }
			    
			    ConfigAPI.removeWerbung(output);
			    p.sendMessage(ConfigAPI.pr+"Du hast §4"+output+" §7als Werbung entfernt§8!");
			    p.playSound(p.getLocation(), Sound.CLICK, 2, 2);
			    return true;
			}
		}
		
		
		// Reached by /aw alone or an unknown subcommand; returning false makes Bukkit also print the
		// command's usage text.
		return false;
	}

}
