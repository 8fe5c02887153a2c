// Stand-in for the Bukkit API: turns alternate colour codes into the § codes that chat shows.
package org.bukkit;

public class ChatColor
{
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate)
	{
		char[] chars = textToTranslate.toCharArray();
		for(int i = 0; i < chars.length - 1; i++)
		{
			char code = Character.toLowerCase(chars[i + 1]);
			if(chars[i] == altColorChar && "0123456789abcdefklmnor".indexOf(code) > -1)
			{
				chars[i] = '§';
				chars[i + 1] = code;
			}
		}
		return new String(chars);
	}
}
