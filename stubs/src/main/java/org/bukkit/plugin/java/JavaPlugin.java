// Stand-in for the Bukkit API: the base of a plugin's main class.
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;

public abstract class JavaPlugin
{
	/** Set by the server before onEnable, cleared before onDisable. */
	public boolean enabled;

	public boolean isEnabled()
	{
		return enabled;
	}

	public void onEnable()
	{
	}

	public void onDisable()
	{
	}

	/** The command of that name if plugin.yml declares it, else null. */
	public PluginCommand getCommand(String name)
	{
		return Bukkit.getServer().getPluginCommand(name);
	}
}
