/*
 * Plugin lifecycle. On enable, the config is created through ConfigAPI, and its values are copied
 * into ConfigAPI's static fields with & turned into §. The aw command and the Werbung listener are
 * registered only afterwards, since the listener reads those fields. Enable and disable both print
 * a console banner with the authors and version.
 */
package de.bridemex.werbung.main;

import de.bridemex.werbung.api.ConfigAPI;
import de.bridemex.werbung.cmd.CMD;
import de.bridemex.werbung.list.Werbung;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

  @Override
  public void onEnable() {
    ConfigAPI.erstellenConfig();
    // Each string key must be present, because replace is called directly on the result of
    // getString.
    ConfigAPI.pr = ConfigAPI.cfg.getString("Message.Prefix").replace("&", "§");
    ConfigAPI.noperm = ConfigAPI.cfg.getString("Message.NoPerm").replace("&", "§");
    ConfigAPI.farbe = ConfigAPI.cfg.getString("Message.Farbe").replace("&", "§");
    // If the key is missing, getBoolean gives false and getLong gives 0.
    ConfigAPI.bc = ConfigAPI.cfg.getBoolean("Broadcast.Boolean");
    ConfigAPI.bcmsg = ConfigAPI.cfg.getString("Broadcast.Message").replace("&", "§");
    ConfigAPI.server = ConfigAPI.cfg.getString("BanScreen.Server").replace("&", "§");
    ConfigAPI.bantime = ConfigAPI.cfg.getLong("BanScreen.Time");

    // aw must be declared in the plugin description, or getCommand returns null.
    this.getCommand("aw").setExecutor(new CMD());
    Bukkit.getPluginManager().registerEvents(new Werbung(), this);
    Bukkit.getConsoleSender().sendMessage("§8§m--------------------");
    Bukkit.getConsoleSender().sendMessage("§8");
    Bukkit.getConsoleSender().sendMessage("§8» §7Plugin wurde §2aktiviert§8!");
    // getAuthors is a list, so it prints in brackets, for example [A, B].
    Bukkit.getConsoleSender().sendMessage("§8» §7Plugin von §8× §4" + Main.getPlugin(Main.class).getDescription().getAuthors());
    Bukkit.getConsoleSender().sendMessage("§8» §7Plugin Version §8× §4" + Main.getPlugin(Main.class).getDescription().getVersion());
    Bukkit.getConsoleSender().sendMessage("§8");
    Bukkit.getConsoleSender().sendMessage("§8§m--------------------");
  }

  @Override
  public void onDisable() {
    Bukkit.getConsoleSender().sendMessage("§8§m--------------------");
    Bukkit.getConsoleSender().sendMessage("§8");
    Bukkit.getConsoleSender().sendMessage("§8» §7Plugin wurde §cdeaktiviert§8!");
    Bukkit.getConsoleSender().sendMessage("§8» §7Plugin von §8× §4" + Main.getPlugin(Main.class).getDescription().getAuthors());
    Bukkit.getConsoleSender().sendMessage("§8» §7Plugin Version §8× §4" + Main.getPlugin(Main.class).getDescription().getVersion());
    Bukkit.getConsoleSender().sendMessage("§8");
    Bukkit.getConsoleSender().sendMessage("§8§m--------------------");
  }
}
