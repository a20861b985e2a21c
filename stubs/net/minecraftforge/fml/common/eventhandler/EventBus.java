// Stand-in for Minecraft/Forge (not the real game): calls @SubscribeEvent methods by event type
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class EventBus
{
	private static class Listener
	{
		Object target;
		Method method;
		Class<?> type;
		Type generic; // the type argument a GenericEvent listener asks for, or null
	}

	private final List<Listener> listeners = new ArrayList<Listener>();
	private final Set<Object> registered = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

	/** Registers every @SubscribeEvent method of the object (its class and superclasses); a second register does nothing. */
	public void register(Object target)
	{
		if (!registered.add(target))
			return;
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass())
		{
			for (Method m : c.getDeclaredMethods())
			{
				if (!m.isAnnotationPresent(SubscribeEvent.class) || m.getParameterTypes().length != 1)
					continue;
				Listener l = new Listener();
				l.target = target;
				l.method = m;
				l.type = m.getParameterTypes()[0];
				Type p = m.getGenericParameterTypes()[0];
				if (GenericEvent.class.isAssignableFrom(l.type) && p instanceof ParameterizedType)
					l.generic = ((ParameterizedType) p).getActualTypeArguments()[0];
				m.setAccessible(true);
				listeners.add(l);
			}
		}
	}

	/** Calls the listeners of the event's type, stopping once it is canceled; returns whether it was. */
	public boolean post(Event event)
	{
		for (Listener l : new ArrayList<Listener>(listeners))
		{
			if (event.isCanceled())
				break;
			if (!l.type.isInstance(event) || (l.generic != null && l.generic != ((GenericEvent<?>) event).getGenericType()))
				continue;
			try
			{
				l.method.invoke(l.target, event);
			}
			catch (InvocationTargetException e)
			{
				if (e.getCause() instanceof RuntimeException)
					throw (RuntimeException) e.getCause();
				if (e.getCause() instanceof Error)
					throw (Error) e.getCause();
				throw new RuntimeException(e.getCause());
			}
			catch (IllegalAccessException e)
			{
				throw new RuntimeException(e);
			}
		}
		return event.isCanceled();
	}
}
