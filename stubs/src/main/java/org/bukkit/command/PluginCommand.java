/* Stand-in for the Bukkit server: a command named in plugin.yml, run by its executor. */
package org.bukkit.command;

public class PluginCommand extends Command {
	private CommandExecutor executor;

	public PluginCommand(String name) {
		super(name);
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean execute(CommandSender sender, String label, String[] arguments) {
		return executor != null && executor.onCommand(sender, this, label, arguments);
	}
}
