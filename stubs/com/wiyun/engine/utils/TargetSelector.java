// Stand-in for the 2D engine (not served by any registry): a method of a target, called by
// reflection with the given arguments ("name(int)", "name(float)", "name()" or "name").
package com.wiyun.engine.utils;

import java.lang.reflect.Method;

public class TargetSelector {
	private final Object target;
	private final Method method;
	private final Object[] args;

	public TargetSelector(Object target, String selector, Object[] args) {
		this.target = target;
		this.args = args == null ? new Object[0] : args;
		int open = selector.indexOf('(');
		String name = open < 0 ? selector : selector.substring(0, open);
		String params = open < 0 ? "" : selector.substring(open + 1, selector.indexOf(')'));
		String[] types = params.isEmpty() ? new String[0] : params.split(",");
		Class<?>[] classes = new Class<?>[types.length];
		for (int i = 0; i < types.length; i++) {
			String t = types[i].trim();
			classes[i] = t.equals("int") ? int.class : t.equals("float") ? float.class
					: t.equals("boolean") ? boolean.class : Object.class;
		}
		try {
			Class<?> c = target.getClass();
			Method m = null;
			while (m == null) {
				try {
					m = c.getDeclaredMethod(name, classes);
				} catch (NoSuchMethodException e) {
					c = c.getSuperclass();
					if (c == null) {
						throw e;
					}
				}
			}
			m.setAccessible(true);
			method = m;
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(selector, e);
		}
	}

	/** Calls the method with its arguments. */
	public void invoke() {
		call(args);
	}

	/** Calls the method with the elapsed seconds in place of a float argument. */
	public void invoke(float delta) {
		Object[] a = args.clone();
		for (int i = 0; i < a.length; i++) {
			if (a[i] instanceof Float) {
				a[i] = delta;
			}
		}
		call(a);
	}

	private void call(Object[] a) {
		try {
			method.invoke(target, a);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
		}
	}
}
