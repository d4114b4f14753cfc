/* Stand-in for the Bukkit server: chat colours as section-sign codes. */
package org.bukkit;

public enum ChatColor {
	DARK_AQUA('3'), GRAY('7'), GREEN('a'), AQUA('b'), RED('c'), YELLOW('e'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	/** Drops the colour codes, as a console shows the text. */
	public static String stripColor(String text) {
		return text.replaceAll("\u00a7.", "");
	}
}
