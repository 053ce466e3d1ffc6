/*
 * Handles player joins and chat for ban enforcement through BanAPI. On join, the stored end time
 * decides whether the player is unbanned and shown to everyone, or sees the ban screen and is
 * hidden from everyone. Chat from players without AW.bypass is checked against ConfigAPI's list.
 * The first match cancels the message, bans the sender temporarily and notifies holders of
 * AW.message.
 */
package de.bridemex.werbung.list;

import de.bridemex.werbung.api.BanAPI;
import de.bridemex.werbung.api.ConfigAPI;
import de.bridemex.werbung.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class Werbung implements Listener{
  
  @EventHandler
  public void onWerbungJoin(PlayerJoinEvent e) {
    Player p = e.getPlayer();
    long current = System.currentTimeMillis();
    long end = BanAPI.getEnd(p.getUniqueId().toString());
    
    // An end equal to the current time still counts as banned: end 1000 and current 1000 take the
    // else branch.
    if (current > end) {
      BanAPI.unban(p.getUniqueId().toString());
      
      // The 10-tick delay runs the loop later through the scheduler.
      new BukkitRunnable(){
        @Override
        public void run() {
          for (Player all : Bukkit.getOnlinePlayers()) {
            all.showPlayer(e.getPlayer());
          }
        }
      }.runTaskLater(Main.getPlugin(Main.class), 10);
    } else {
      BanAPI.banScreen(p);
      new BukkitRunnable(){
        @Override
        public void run() {
          for (Player all : Bukkit.getOnlinePlayers()) {
            all.hidePlayer(e.getPlayer());
          }
        }
      }.runTaskLater(Main.getPlugin(Main.class), 10);
    }
  }
  @EventHandler
  public void onWerbung(AsyncPlayerChatEvent e) {
    String m = e.getMessage();
    
    if (!e.getPlayer().hasPermission("AW.bypass")) {
      for (String werbung : ConfigAPI.getWerbungList()) {
        // This is a case-sensitive substring test, so any message containing an entry matches.
        if (m.contains(werbung)) {
          e.setCancelled(true);
          if (ConfigAPI.bc) {
            // %player% in the broadcast text becomes the sender's name.
            Bukkit.broadcastMessage(ConfigAPI.pr + ConfigAPI.bcmsg.replace("%player%", e.getPlayer().getName()));
          }
          
          Player p = e.getPlayer();

          // The ban length comes from BanScreen.Time, read in Main.
          BanAPI.banTemp(p.getUniqueId().toString(), "Autoban (Werbung)", ConfigAPI.bantime, "CONSOLE");
          BanAPI.banScreen(p);

          for (Player a : Bukkit.getOnlinePlayers()) {
            if (a.hasPermission("AW.message")) {
              a.sendMessage(ConfigAPI.pr + "§4" + e.getPlayer().getName() + " §7wurde gebannt§8!");
              a.sendMessage(ConfigAPI.pr + " §8➥ §7Er schrieb§8: §7" + m);
            }
          }
          // Stopping at the first match bans and notifies once per message.
          break;
        }
      }
    }
  }
}
