/*
 * Captures a generic type argument at run time by reading it from the generic superclass of a
 * subclass. It also declares a shared concurrent map keyed by class and type, which no code here
 * reads.
 */
package app.text;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class TypeToken<T>
{
	static ConcurrentMap<Class<?>, ConcurrentMap<Type, ConcurrentMap<Type, Type>>> typeCache =
			new ConcurrentHashMap<>(16, 0.75f, 1);
	protected final Type capturedType;

	/**
	 * Only works from a subclass that fixes T, e.g. new TypeToken<List<String>>() {}; called on
	 * TypeToken itself or a raw subclass, the superclass is not a ParameterizedType and the cast
	 * throws ClassCastException.
	 */
	protected TypeToken()
	{
		// The type argument given by the (anonymous) subclass.
		this.capturedType = ((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}
}
