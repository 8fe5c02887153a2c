/*
 * Starts the plugin: on enable it writes default reply templates to PlayerMessages.yml, binds the
 * seen command to its executor and registers the join/quit listener. loadCfg has to run before any
 * command is used, because the command reads each template key from disk. On disable the same
 * three steps run again, and registerEvents then does nothing since the plugin is already marked
 * disabled.
 */
package mcs.lastseendocumentation.pluginmain;

import java.io.File;

import mcs.lastseendocumentation.commands.SeenCommandClass;
import mcs.lastseendocumentation.listener.SeenListenerClass;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginMain extends JavaPlugin
{	
	/**
	 * Scratch holder for the template being written in loadCfg; nothing reads it between calls.
	 */
	String message;
	
	@Override
	public void onEnable()
	{
		// Console text uses § colour codes directly, unlike the '&' templates that are translated
		// before sending.
		Bukkit.getConsoleSender().sendMessage("§7[§6LastSeenDocumentation§7]§6: §aLoading all plugin files...");
		loadCfg();
		loadCommands();
		registerEvents();
		Bukkit.getConsoleSender().sendMessage("§7[§6LastSeenDocumentation§7]§6: §aPlugin files loaded!");
		Bukkit.getConsoleSender().sendMessage("§7[§6LastSeenDocumentation§7]§6: §aPlugin successful started. - §bSampleAuthor §a-");
	}
	
	@Override
	public void onDisable()
	{
		Bukkit.getConsoleSender().sendMessage("§7[§6LastSeenDocumentation§7]§6: §aSaving all plugin files...");
		// Running loadCfg again rewrites PlayerMessages.yml from what is on disk, so templates
		// edited while the server ran are kept.
		loadCfg();
		loadCommands();
		registerEvents();
		Bukkit.getConsoleSender().sendMessage("§7[§6LastSeenDocumentation§7]§6: §aPlugin files saved!");
		Bukkit.getConsoleSender().sendMessage("§7[§6LastSeenDocumentation§7]§6: §aPlugin successful stopped. - §bSampleAuthor §a-");
	}
	
	public void registerEvents()
	{
		// Bukkit refuses listeners from a disabled plugin, as it is in onDisable.
		if(isEnabled())
		{
			Bukkit.getServer().getPluginManager().registerEvents(new SeenListenerClass(), this);
		}
	}
	
	public void loadCommands()
	{	
		SeenCommandClass scc = new SeenCommandClass();
		// The seen command must be declared in the plugin's descriptor for getCommand to find it.
		getCommand("seen").setExecutor(scc);
	}
	
	public void loadCfg()
	{
		// LastSeen.yml is only loaded and saved back unchanged, which creates it, along with the
		// plugin folder, on first start.
		File file = new File("plugins/LastSeenDocumentation/LastSeen.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		File file_msg = new File("plugins/LastSeenDocumentation/PlayerMessages.yml");
		FileConfiguration cfg_msg = YamlConfiguration.loadConfiguration(file_msg);
		
		// Every key follows the same rule: a missing key gets its default text, while an existing
		// one is read and written back as is, so edits survive restarts.
		if(cfg_msg.contains("Messages.PlayerNotSpecified") == false)
		{
			message = "&4[LastSeenDocumentation]: &cYou have to specify a player's name!\n &cUsage: /Seen [Player's Name]";
			cfg_msg.set("Messages.PlayerNotSpecified", message);
		}
		else
		{
			message = cfg_msg.getString("Messages.PlayerNotSpecified");
			cfg_msg.set("Messages.PlayerNotSpecified", message);
		}
		if(cfg_msg.contains("Messages.PlayerNotRegistered") == false)
		{
			message = "&4[LastSeenDocumentation]: &cYour specified player haven't been registered yet.";
			cfg_msg.set("Messages.PlayerNotRegistered", message);
		}
		else
		{
			message = cfg_msg.getString("Messages.PlayerNotRegistered");
			cfg_msg.set("Messages.PlayerNotRegistered", message);
		}
		if(cfg_msg.contains("Messages.PlayerIsOnline") == false)
		{
			message = "&4[LastSeenDocumentation]: &cYour specified player is currently online!";
			cfg_msg.set("Messages.PlayerIsOnline", message);
		}
		else
		{
			message = cfg_msg.getString("Messages.PlayerIsOnline");
			cfg_msg.set("Messages.PlayerIsOnline", message);
		}
		if(cfg_msg.contains("Messages.LastSeenMessage") == false)
		{
			// %player% and %date% are the placeholders the seen command replaces with the name and
			// formatted time.
			message = "&7[&6LastSeenDocumentation&7]&6: &aLast seen of player &e[&b%player%&e]&6:\n &e[&b%date%&e]";
			cfg_msg.set("Messages.LastSeenMessage", message);
		}
		else
		{
			message = cfg_msg.getString("Messages.LastSeenMessage");
			cfg_msg.set("Messages.LastSeenMessage", message);
		}
		if(cfg_msg.contains("Messages.TooMuchArguments") == false)
		{
			message = "&4[LastSeenDocumentation]: &cToo much arguments!\n Usage: &4/Seen [Player's Name]";
			cfg_msg.set("Messages.TooMuchArguments", message);
		}
		else
		{
			message = cfg_msg.getString("Messages.TooMuchArguments");
			cfg_msg.set("Messages.TooMuchArguments", message);
		}
		if(cfg_msg.contains("Messages.NoPermission") == false)
		{
			message = "&4[LastSeenDocumentation]: &cYou don't have the permission to execute this command!";
			cfg_msg.set("Messages.NoPermission", message);
		}
		else
		{
			message = cfg_msg.getString("Messages.NoPermission");
			cfg_msg.set("Messages.NoPermission", message);
		}
		
		try
		{
			// LastSeen.yml is saved first; if that fails, the messages file is not saved and
			// control goes to the catch.
			cfg.save(file);
			cfg_msg.save(file_msg);
		}
		catch(Exception ex)
		{
			// Only this notice is shown; the exception itself is not logged.
			Bukkit.getConsoleSender().sendMessage("§4[LastSeenDocumentation]: §cError while saving plugin files. Please contact the programmer!");
		}
	}
}
