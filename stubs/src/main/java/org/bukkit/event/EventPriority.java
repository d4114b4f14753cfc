/* Stand-in for the Bukkit server: the order in which handlers see an event, MONITOR last. */
package org.bukkit.event;

public enum EventPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
