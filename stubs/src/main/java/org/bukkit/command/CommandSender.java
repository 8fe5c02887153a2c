// Stand-in for the Bukkit API: whoever runs a command, the console or a player.
package org.bukkit.command;

public interface CommandSender
{
	/** The console holds every permission; a player says which it holds. */
	default boolean hasPermission(String name)
	{
		return true;
	}

	void sendMessage(String message);
}
