/*
 * Drives the AntiWerbung plug-in through one ConsoleServer that every test shares. start clears
 * its three YAML files, seeds bans.yml with an expired ban for Alt, and enables the server,
 * keeping what the server printed while enabling in enabled. Each test plays lines through run,
 * which points System.out at a buffer while they are handled and returns what was printed. Results
 * are checked both in that output and in the files the plug-in writes under DIR. Players who
 * joined stay online from test to test, and each test adds the phrases it bans for itself.
 */
package de.bridemex.werbung;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.bridemex.werbung.api.BanAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.ConsoleServer;

/** Starts the plug-in from an empty data folder as the stand-in server does, and plays typed lines. */
class AntiWerbungTest {

	/**
	 * Relative to the working directory; the tests read config.yml, werbung.yml and bans.yml back
	 * from here.
	 */
	static final File DIR = new File("plugins/AntiWerbung");
	/**
	 * Created by the first call to run and kept for all tests, so a player who joined in one test
	 * is still online in the next.
	 */
	static ConsoleServer server;
	static String enabled;

	@BeforeAll
	static void start() throws Exception {
		// Deleting the files makes the plug-in start with nothing on disk, so it writes its
		// defaults; a false result for a file that is already gone is ignored.
		for (String name : new String[] {"config.yml", "werbung.yml", "bans.yml"}) {
			new File(DIR, name).delete();
		}
		// A ban from earlier whose end has passed.
		YamlConfiguration bans = new YamlConfiguration();
		// Ende is read in milliseconds, as the Tim test shows, so 1000 lies long in the past and
		// Alt's ban should be lifted when Alt joins.
		bans.set("Ban." + uuid("Alt") + ".Aktiv", true);
		bans.set("Ban." + uuid("Alt") + ".Ende", 1000L);
		// Written before run creates the server, so the ban is already on disk when the plug-in
		// starts.
		bans.save(new File(DIR, "bans.yml"));
		// With no lines, run only creates and enables the server.
		enabled = run();
	}

	/** What the server prints while it plays the lines; the first call starts it. */
	static String run(String... lines) throws Exception {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// Autoflush and UTF-8, matched by the decoding below, keep the § and umlauts in messages
		// intact.
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			// The server is created inside the redirect so that its enable messages are captured
			// too.
			if (server == null) {
				server = new ConsoleServer();
			}
			for (String line : lines) {
				server.handle(line);
			}
		} finally {
			// Restored in finally so a line that throws does not leave System.out on the buffer
			// for later tests.
			System.setOut(out);
		}
		return buffer.toString("UTF-8");
	}

	/**
	 * The offline UUID depends on the name alone, so it gives the key under Ban for a player of
	 * that name whether or not they are online.
	 */
	static String uuid(String name) {
		return Bukkit.getOfflinePlayer(name).getUniqueId().toString();
	}

	static YamlConfiguration yml(String name) {
		return YamlConfiguration.loadConfiguration(new File(DIR, name));
	}

	/**
	 * find, not matches: the pattern may sit anywhere in the output, which is shown in full on
	 * failure.
	 */
	static void has(String out, String regex) {
		assertTrue(Pattern.compile(regex).matcher(out).find(), regex + " in:\n" + out);
	}

	@Test
	void enableWritesDefaultConfigAndBannersNameAuthorsAndVersion() throws Exception {
		YamlConfiguration cfg = yml("config.yml");
		assertEquals("&7Dafür hast du keine &cRechte&8!", cfg.getString("Message.NoPerm"));
		assertEquals(2592000, cfg.getLong("BanScreen.Time"));
		// (?s) lets .* cross the line breaks between the status, the authors and the version.
		has(enabled, "(?s)§2aktiviert.*\\[bridemex\\].*Version §8× §41.0");
		// Stopping only calls onDisable, so the same server still handles the lines of the tests
		// after this one.
		has(run("stop"), "(?s)§cdeaktiviert.*\\[bridemex\\].*Version §8× §41.0");
	}

	@Test
	void awAloneShowsUsageToAdminsOnly() throws Exception {
		String out = run("join Chef AW.admin", "Chef: /aw", "/aw", "join Gast", "Gast: /aw add werbung");
		// With n matches, split gives n+1 pieces, so 4 means four Verwende lines reached Chef; the
		// console's /aw and Gast's must add none.
		assertEquals(4, out.split("\\[Chef\\] [^\n]*Verwende").length - 1, out);
		assertTrue(out.contains("Dieser Command ist nur für Spieler"), out);
		has(out, "\\[Gast\\] .*Dafür hast du keine §cRechte");
	}

	@Test
	void addStoresPhraseOfSeveralWordsOnceAndRefusesItAgain() throws Exception {
		String out = run("join Mod AW.admin", "Mod: /aw add spiel mal bei", "Mod: /aw add spiel mal bei");
		// A count of 1 shows that the second add left the list unchanged.
		assertEquals(1, Collections.frequency(yml("werbung.yml").getStringList("Werbung"), "spiel mal bei"));
		assertTrue(out.contains("§4spiel mal bei §7als Werbung hinzugefügt") && out.contains("gibt es schon"), out);
	}

	@Test
	void removeDropsPhraseAndRefusesOneNotListed() throws Exception {
		String out = run("join Mod AW.admin", "Mod: /aw add tschüss server", "Mod: /aw remove tschüss server",
				"Mod: /aw remove tschüss server");
		assertFalse(yml("werbung.yml").getStringList("Werbung").contains("tschüss server"));
		assertTrue(out.contains("§4tschüss server §7als Werbung entfernt") && out.contains("nicht eingetragen"), out);
	}

	@Test
	void chatWithPhraseIsCancelledBannedKickedAndReported() throws Exception {
		String out = run("join Boss AW.admin", "Boss: /aw add kauf hier", "join Wache AW.message", "join Frei AW.bypass",
				"join Tim", "Frei: kauf hier", "Tim: hallo", "Tim: kauf hier billig");
		// Taken after the ban, so it is a few milliseconds later than the time the plug-in used.
		long now = System.currentTimeMillis();
		assertTrue(out.contains("<Frei> kauf hier") && out.contains("<Tim> hallo") && !out.contains("<Tim> kauf"), out);
		has(out, "\\[Wache\\] .*§4Tim §7wurde gebannt");
		has(out, "\\[Wache\\] .*Er schrieb§8: §7kauf hier billig");
		// 2592000 s is 30 × 86400 s; 29 is accepted because the remaining time can fall just under
		// 30 full days by the time the kick message is made.
		has(out, "Tim kicked: [^<]*Grund §8× §cAutoban \\(Werbung\\) §8┃ §7Von §8× §cCONSOLE\n§7Dauer §8× §c(30|29) §7Tage");
		String ban = "Ban." + uuid("Tim");
		YamlConfiguration bans = yml("bans.yml");
		assertEquals("Autoban (Werbung)", bans.getString(ban + ".Grund"));
		assertEquals("CONSOLE", bans.getString(ban + ".Von"));
		// 2592000 s × 1000 = 2592000000 ms, with 5000 ms allowed for the delay between the ban and
		// now.
		assertEquals(now + 2592000000L, bans.getLong(ban + ".Ende"), 5000);
	}

	@Test
	void bansFromSeveralChatThreadsAreAllKept() throws Exception {
		// The server fires chat events off its main thread, one player's beside another's.
		ExecutorService chats = Executors.newFixedThreadPool(4);
		List<Future<?>> bans = new ArrayList<>();
		for (int i = 0; i < 200; i++) {
			String uuid = "chat" + i;
			// Two hundred distinct keys banned from four threads at once; every one must survive,
			// in memory and in bans.yml.
			bans.add(chats.submit(() -> BanAPI.banTemp(uuid, "Autoban (Werbung)", 60, "CONSOLE")));
		}
		for (Future<?> ban : bans) {
			// get waits for every ban and rethrows any exception from banTemp, failing the test
			// before the file is read.
			ban.get();
		}
		chats.shutdown();
		YamlConfiguration saved = yml("bans.yml");
		for (int i = 0; i < 200; i++) {
			assertTrue(BanAPI.isBanned("chat" + i) && saved.getBoolean("Ban.chat" + i + ".Aktiv"), "chat" + i);
		}
	}

	@Test
	void joinKicksAndHidesBannedPlayerAndLiftsExpiredBan() throws Exception {
		run("join Boss AW.admin", "Boss: /aw add gratis", "join Ede", "Ede: gratis");
		// Ede was kicked and removed from the online players, so this is a fresh join by a player
		// who is banned, and Boss is still online to have Ede hidden.
		String out = run("join Ede");
		assertTrue(out.contains("Ede kicked: ") && out.contains("Boss hides Ede"), out);
		// Alt's ban seeded in start has ended, so Alt is shown and not kicked.
		out = run("join Alt");
		assertTrue(out.contains("Boss sees Alt") && !out.contains("kicked"), out);
		assertFalse(yml("bans.yml").getBoolean("Ban." + uuid("Alt") + ".Aktiv"));
	}

	@Test
	void unbanLiftsBanOrSaysNotBanned() throws Exception {
		String out = run("join Boss AW.admin", "Boss: /aw add gratis", "join Udo", "Udo: gratis", "Boss: /aw unban Udo",
				"Boss: /aw unban Niemand");
		assertTrue(out.contains("Der Spieler §cUdo §7wurde entbannt") && out.contains("Der Spieler ist nicht §cgebannt"), out);
		assertFalse(yml("bans.yml").getBoolean("Ban." + uuid("Udo") + ".Aktiv"));
	}

	@Test
	void reloadUsesChangedPrefix() throws Exception {
		YamlConfiguration cfg = yml("config.yml");
		// Written before the reload; the expected reply shows &a turned into §a.
		cfg.set("Message.Prefix", "&aNeu &7");
		cfg.save(new File(DIR, "config.yml"));
		assertTrue(run("join Boss AW.admin", "Boss: /aw reload").contains("[Boss] §aNeu §7AntiWerbung §2erfolgreich"));
	}

	@Test
	void banTimeEndShowsDaysHoursMinutesOrSeconds() {
		// 90090 s = 86400 + 3600 + 90, which gives 1 day, 1 hour and 1 minute; the remaining 30 s
		// are not shown.
		BanAPI.banTemp("zeit", "Test", 90090, "Test");
		assertEquals("1 §7Tage§8, §c1 §7Stunden§8, §c1 §7Minuten", BanAPI.getBanTimeEnd("zeit"));
		BanAPI.banTemp("zeit", "Test", 3690, "Test");
		assertEquals("1 §7Stunden§8, §c1 §7Minuten", BanAPI.getBanTimeEnd("zeit"));
		// 150 s = 2 min 30 s; seconds are dropped once there are minutes.
		BanAPI.banTemp("zeit", "Test", 150, "Test");
		assertEquals("2 §7Minuten", BanAPI.getBanTimeEnd("zeit"));
		BanAPI.banTemp("zeit", "Test", 30, "Test");
		// 29 is accepted because the remaining time is read a moment after the ban was made.
		assertTrue(BanAPI.getBanTimeEnd("zeit").matches("(30|29) §7Sekunden"));
	}
}
