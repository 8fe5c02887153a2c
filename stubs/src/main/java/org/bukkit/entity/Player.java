// Stand-in for the Bukkit API: a player, by name, with or without a permission.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender
{
	String getName();

	boolean hasPermission(String name);
}
