/*
 * Keeps LastSeen.yml current by writing, under LastSeen.<name>.Time, the quit time in epoch
 * milliseconds when a player leaves and 0 when one joins. Each handler reloads the file, changes
 * that one key and saves it back, so other players' entries stay intact.
 */
package mcs.lastseendocumentation.listener;

import java.io.File;
import java.util.Date;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class SeenListenerClass implements Listener
{
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onQuit(PlayerQuitEvent e)
	{
		File file = new File("plugins/LastSeenDocumentation/LastSeen.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		Player p = e.getPlayer();
		String p_name = p.getName();
		Date currentdate = new Date();
		// Milliseconds since the epoch, which the seen command formats back into a readable date.
		long time = currentdate.getTime();
		
		cfg.set("LastSeen." + p_name + ".Time", time);
		
		try
		{
			// A failed save is only printed; the change is lost with this in-memory cfg.
			cfg.save(file);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onjoin(PlayerJoinEvent e)
	{
		File file = new File("plugins/LastSeenDocumentation/LastSeen.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		Player p = e.getPlayer();
		String p_name = p.getName();
		
		// 0 marks the player as online
		cfg.set("LastSeen." + p_name + ".Time", 0);
		
		try
		{
			cfg.save(file);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
