// Stand-in for the Bukkit API: whoever can be sent a message, the console or a player.
package org.bukkit.command;

public interface CommandSender
{
	void sendMessage(String message);
}
