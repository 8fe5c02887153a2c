package mcs.lastseendocumentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Before;
import org.junit.Test;

/** Runs in target/test-run in UTC with an English locale (see pom.xml). */
public class LastSeenTest
{
	static final File SEEN = new File("plugins/LastSeenDocumentation/LastSeen.yml");
	static final File MESSAGES = new File("plugins/LastSeenDocumentation/PlayerMessages.yml");
	Server server;
	JavaPlugin plugin;
	final List<String> received = new ArrayList<>();

	@Before
	public void enable() throws Exception
	{
		// Deleting before the server is built lets each onEnable start with no files; delete just
		// returns false when a file is absent.
		SEEN.delete();
		MESSAGES.delete();
		server = new Server();
		// The constructor makes this server the one Bukkit hands out, so getCommand calls during
		// onEnable find the commands just registered from plugin.yml.
		plugin = server.enable(getClass().getClassLoader());
	}

	Player player(String name, boolean permitted)
	{
		return new Player()
		{
			public String getName()
			{
				return name;
			}

			public boolean hasPermission(String permission)
			{
				// Grants only the seen permission, and only when permitted is true.
				return permitted && permission.equals("lastseendocumentation.seen");
			}

			public void sendMessage(String message)
			{
				received.add(message);
			}
		};
	}

	String seen(boolean permitted, String... args)
	{
		// The stub's execute calls the executor directly with no permission check, so any refusal
		// comes from the executor itself.
		server.getPluginCommand("seen").execute(player("Alex", permitted), "seen", args);
		return received.get(received.size() - 1);
	}

	void write(File file, String path, Object value) throws Exception
	{
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		cfg.set(path, value);
		cfg.save(file);
	}

	@Test
	public void startAddsMissingTextsAndKeepsEditedOnes() throws Exception
	{
		assertTrue(SEEN.exists());
		// MESSAGES is rebuilt with one edited key before onEnable runs again, so the other keys
		// must be added without overwriting the edit.
		MESSAGES.delete();
		write(MESSAGES, "Messages.PlayerIsOnline", "edited");
		plugin.onEnable();
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(MESSAGES);
		assertEquals("edited", cfg.getString("Messages.PlayerIsOnline"));
		for(String key : new String[] {"PlayerNotSpecified", "PlayerNotRegistered", "LastSeenMessage", "TooMuchArguments", "NoPermission"})
		{
			assertTrue(key, cfg.contains("Messages." + key));
		}
	}

	@Test
	public void joinedPlayerIsOnline() throws Exception
	{
		server.getPluginManager().callEvent(new PlayerJoinEvent(player("Steve", false)));
		assertEquals("§4[LastSeenDocumentation]: §cYour specified player is currently online!", seen(true, "Steve"));
	}

	@Test
	public void quitPlayerIsSeenAtTheStoredTime() throws Exception
	{
		long before = System.currentTimeMillis();
		server.getPluginManager().callEvent(new PlayerJoinEvent(player("Steve", false)));
		server.getPluginManager().callEvent(new PlayerQuitEvent(player("Steve", false)));
		long time = YamlConfiguration.loadConfiguration(SEEN).getLong("LastSeen.Steve.Time");
		assertTrue(time >= before && time <= System.currentTimeMillis());
		// A fixed stored time makes the expected text independent of when the test runs; UTC and
		// the English locale fix how it is formatted.
		write(SEEN, "LastSeen.Steve.Time", 1500000000000L);
		assertEquals("§7[§6LastSeenDocumentation§7]§6: §aLast seen of player §e[§bSteve§e]§6:\n §e[§b07/14/2017 - 2:40:00 AM§e]", seen(true, "Steve"));
	}

	@Test
	public void unknownPlayerIsNotRegistered()
	{
		assertEquals("§4[LastSeenDocumentation]: §cYour specified player haven't been registered yet.", seen(true, "Bob"));
		// The console is no player and gets the same reply
		server.getPluginCommand("seen").execute(received::add, "seen", new String[] {"Bob"});
		// Index 0 is the player's reply and index 1 the console's, since received starts empty in
		// each test.
		assertEquals(received.get(0), received.get(1));
	}

	@Test
	public void noNameOrTwoNamesGiveUsage()
	{
		assertEquals("§4[LastSeenDocumentation]: §cYou have to specify a player's name!\n §cUsage: /Seen [Player's Name]", seen(true));
		assertEquals("§4[LastSeenDocumentation]: §cToo much arguments!\n Usage: §4/Seen [Player's Name]", seen(true, "a", "b"));
	}

	@Test
	public void playerWithoutPermissionIsRefused()
	{
		assertEquals("§4[LastSeenDocumentation]: §cYou don't have the permission to execute this command!", seen(false, "Alex"));
	}

	@Test
	public void textEditedWhileRunningIsSentAndKeptAtStop() throws Exception
	{
		server.getPluginManager().callEvent(new PlayerJoinEvent(player("Steve", false)));
		// Edited while running and without a restart, so the reply shows whether the text is read
		// again and its & codes turned into § codes.
		write(MESSAGES, "Messages.PlayerIsOnline", "&aedited");
		assertEquals("§aedited", seen(true, "Steve"));
		// Both files are captured before onDisable so the comparisons below fail if stopping
		// rewrites either file.
		List<String> seen = Files.readAllLines(SEEN.toPath());
		List<String> messages = Files.readAllLines(MESSAGES.toPath());
		plugin.onDisable();
		assertEquals(seen, Files.readAllLines(SEEN.toPath()));
		assertEquals(messages, Files.readAllLines(MESSAGES.toPath()));
	}
}
