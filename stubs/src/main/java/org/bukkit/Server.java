// Stand-in for a Minecraft server with the Bukkit API: enables each jar in plugins/, takes typed
// lines in place of players until "stop" or the end of input, then disables the plugins.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server
{
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	// Players holding every permission; the others hold none
	private final Set<String> ops = new HashSet<>();

	/** The newest server is the one that Bukkit hands out. */
	public Server()
	{
		// Each new server replaces the one Bukkit hands out, so every test can build its own;
		// Bukkit itself refuses to set a second server.
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception
	{
		Server server = new Server();
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		for(File jar : jars == null ? new File[0] : jars)
		{
			server.enable(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while((line = in.readLine()) != null && !line.trim().equals("stop"))
		{
			server.type(line.trim().split("\\s+"));
		}
		for(JavaPlugin plugin : server.plugins)
		{
			plugin.enabled = false;
			plugin.onDisable();
		}
	}

	/** Reads the plugin.yml that the loader holds, registers its commands and enables its main class. */
	@SuppressWarnings("unchecked")
	public JavaPlugin enable(ClassLoader loader) throws Exception
	{
		Map<String, Object> description;
		try(InputStream in = loader.getResourceAsStream("plugin.yml"))
		{
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		Map<String, Object> declared = (Map<String, Object>) description.get("commands");
		for(String name : declared == null ? new HashSet<String>() : declared.keySet())
		{
			// A command has no executor until the plugin sets one, and running it before then
			// throws NullPointerException; in Bukkit the executor defaults to the owning plugin.
			commands.put(name.toLowerCase(), new PluginCommand(name));
		}
		plugins.add(plugin);
		plugin.enabled = true;
		plugin.onEnable();
		return plugin;
	}

	public PluginManager getPluginManager()
	{
		return pluginManager;
	}

	public PluginCommand getPluginCommand(String name)
	{
		return commands.get(name.toLowerCase());
	}

	private void type(String[] words) throws Exception
	{
		// "/cmd args" comes from the console, "NAME /cmd args" from a player
		int at = words[0].startsWith("/") ? 0 : 1;
		if(words.length > at && words[at].startsWith("/"))
		{
			CommandSender sender = at == 0 ? Bukkit.getConsoleSender() : player(words[0]);
			String label = words[at].substring(1);
			PluginCommand command = getPluginCommand(label);
			if(command == null)
			{
				sender.sendMessage("Unknown command.");
			}
			else
			{
				command.execute(sender, label, Arrays.copyOfRange(words, at + 1, words.length));
			}
		}
		else if(words.length == 2 && words[0].equals("join"))
		{
			pluginManager.callEvent(new PlayerJoinEvent(player(words[1])));
		}
		else if(words.length == 2 && words[0].equals("quit"))
		{
			pluginManager.callEvent(new PlayerQuitEvent(player(words[1])));
		}
		else if(words.length == 2 && words[0].equals("op"))
		{
			ops.add(words[1]);
		}
		else
		{
			System.out.println("Unknown line.");
		}
	}

	private Player player(String name)
	{
		return new Player()
		{
			@Override
			public String getName()
			{
				return name;
			}

			@Override
			public boolean hasPermission(String permission)
			{
				// The permission named is ignored here: an op holds all and others none, whereas
				// in Bukkit the answer depends on the permission asked for.
				return ops.contains(name);
			}

			@Override
			public void sendMessage(String message)
			{
				System.out.println("[to " + name + "] " + message);
			}
		};
	}
}
