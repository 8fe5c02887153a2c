/*
 * Answers the seen command by looking up a player's stored last-seen time in LastSeen.yml and
 * replying with a template from PlayerMessages.yml. Both files are reloaded from disk on every
 * call, so values written by the join and quit listener show up at once. Every reply has its '&'
 * colour codes translated before it is sent.
 */
package mcs.lastseendocumentation.commands;

import java.io.File;
import java.text.SimpleDateFormat;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class SeenCommandClass implements CommandExecutor 
{
	/**
	 * Holds the text of the latest reply; one executor instance serves all calls, so it only ever
	 * keeps the most recent value.
	 */
	String message;
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdlable, String[] args) 
	{
		// Only the seen command is handled; any other name falls through to return false.
		if(cmd.getName().equalsIgnoreCase("seen"))
		{
		    // Senders lacking this permission get the NoPermission template instead of a lookup.
		    if(sender.hasPermission("lastseendocumentation.seen"))
		    {
		    	if(args.length == 0)
		    	{
		    		File file_msg = new File("plugins/LastSeenDocumentation/PlayerMessages.yml");
		    		FileConfiguration cfg_msg = YamlConfiguration.loadConfiguration(file_msg);
		    		message = cfg_msg.getString("Messages.PlayerNotSpecified");
		    		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
		    	}
		    	else if(args.length == 1)
		    	{
		    		// The name is used exactly as typed, so it must match the key the listener
		    		// wrote, including letter case.
		    		String p2_name = args[0];
		    		
		    		try
		    		{
		    			File file = new File("plugins/LastSeenDocumentation/LastSeen.yml");
		    			FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		    			File file_msg = new File("plugins/LastSeenDocumentation/PlayerMessages.yml");
		    			FileConfiguration cfg_msg = YamlConfiguration.loadConfiguration(file_msg);
		    			// getLong yields 0 for a missing path, the same value the listener stores
		    			// for an online player, so the contains check below has to run before the
		    			// zero test.
		    			long time = cfg.getLong("LastSeen." + p2_name + ".Time");
		    		
		    			if(cfg.contains("LastSeen." + p2_name + ".Time") == false)
		    			{
		    				message = cfg_msg.getString("Messages.PlayerNotRegistered");
		    				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
		    				return true;
		    			}
		    		
		    			// A stored time of 0 means the player is currently online
		    			if(time == 0)
		    			{
		    				message = cfg_msg.getString("Messages.PlayerIsOnline");
		    				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
		    				return true;
		    			}
		    			else
		    			{
		    				// The pattern gives month/day/year, a dash, then a 12-hour clock with
		    				// an AM/PM marker in the server's default time zone; format treats the
		    				// long as epoch milliseconds.
		    				SimpleDateFormat formater = new SimpleDateFormat("MM/dd/yyyy - h:mm:ss aaa");
		    				String date = formater.format(time);
		    				message = cfg_msg.getString("Messages.LastSeenMessage");
		    				// Fills the %date% and %player% placeholders that loadCfg puts in the
		    				// default template.
		    				message = message.replace("%date%", date);
		    				message = message.replace("%player%", p2_name);
		    				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
		    				return true;
		    			}
		    		}
		    		catch(Exception ex)
		    		{
		    			// Any failure while reading or formatting is only printed to the console,
		    			// and the sender gets no reply.
		    			ex.printStackTrace();
		    			return true;
		    		}
		    	}
		    	else if(args.length >= 2)
		    	{
		    		File file_msg = new File("plugins/LastSeenDocumentation/PlayerMessages.yml");
		    		FileConfiguration cfg_msg = YamlConfiguration.loadConfiguration(file_msg);
		    		message = cfg_msg.getString("Messages.TooMuchArguments");
		    		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
		    	}
		    }
		    else
			{
	    		File file_msg = new File("plugins/LastSeenDocumentation/PlayerMessages.yml");
	    		FileConfiguration cfg_msg = YamlConfiguration.loadConfiguration(file_msg);
	    		message = cfg_msg.getString("Messages.NoPermission");
	    		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
			}
		    // True is returned for every seen call, including failures and refusals.
		    return true;
		}
		return false;
	}
}
