/* Stand-in for the Bukkit server: registers listeners and hands each event to them by priority. */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Server server;
	private final List<Object[]> handlers = new ArrayList<Object[]>();

	public PluginManager(Server server) {
		this.server = server;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler mark = method.getAnnotation(EventHandler.class);
			if (mark != null && method.getParameterCount() == 1) handlers.add(new Object[] { listener, method, mark });
		}
		handlers.sort(Comparator.comparing(handler -> ((EventHandler) handler[2]).priority()));
	}

	/** Hands the event to each handler that takes it, lowest priority first; a handler that throws is logged. */
	public <T extends Event> T callEvent(T event) {
		for (Object[] handler : handlers) {
			Method method = (Method) handler[1];
			if (!method.getParameterTypes()[0].isInstance(event)) continue;
			if (((EventHandler) handler[2]).ignoreCancelled() && event.isCancelled()) continue;
			try {
				method.invoke(handler[0], event);
			} catch (InvocationTargetException e) {
				server.error("Could not pass event " + event.getClass().getSimpleName() + " to " + method.getName(), e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return event;
	}
}
