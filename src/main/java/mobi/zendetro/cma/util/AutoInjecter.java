/*
 * Uses reflection to wire Android views into an object. onCreate reads the ContentLayout
 * annotation and passes the layout id to a ViewContentor. inject then walks the class chain from
 * the topmost class down to the target's own class. For each class it fills annotated fields with
 * views from a ViewFinder, and it attaches click and item-click listeners that call annotated
 * methods on the same target. The finder can only return views once a layout is in place, so
 * onCreate, or some other setContentView, has to run before inject.
 */
package mobi.zendetro.cma.util;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 注解注入：页面布局、控件字段和点击方法。
 */
public class AutoInjecter {

	/** 类的页面布局，由 {@link AutoInjecter#onCreate} 设置 */
	@Inherited
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface ContentLayout {
		/**
		 * Layout resource id handed to ViewContentor.setContentView.
		 */
		int value();
	}

	/** 按控件id注入字段 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface ViewInject {
		int value();
	}

	/** 按字段名在应用的R.id里查找控件id再注入 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface ViewIdInject {
	}

	/** 无参方法，点击这些id的控件时调用 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface ViewOnClickListener {
		int[] value();
	}

	/** onItemClick(AdapterView, View, int, long) 方法，绑定到该id的AdapterView */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface AdapterViewOnItemClickListener {
		int value();
	}

	/** 接收 ContentLayout 的布局 */
	public interface ViewContentor {
		void setContentView(int layoutResID);
	}

	/** 注入时查找控件 */
	public interface ViewFinder {
		<T extends View> T findViewById(int id);
	}

	/**
	 * 若类（或其父类）有 ContentLayout，则通过 contentor 设置该布局。
	 */
	public static void onCreate(Object target, ViewContentor contentor) {
		// ContentLayout is @Inherited, so a subclass without its own annotation picks up its
		// superclass's, and a subclass that has one overrides it.
		ContentLayout layout = target.getClass().getAnnotation(ContentLayout.class);
		if (layout != null) {
			contentor.setContentView(layout.value());
		}
	}

	/**
	 * 注入 target 的类及其父类（直到 stopClass，不含）的字段并绑定方法，控件通过 finder 查找。
	 * 找不到的控件对应的字段为 null，找不到的点击控件不绑定。
	 */
	public static void inject(final Object target, Class<?> stopClass, ViewFinder finder) {
		// 从最上层父类往下处理，子类的绑定最后生效
		List<Class<?>> classes = new ArrayList<Class<?>>();
		// Ends past Object (null) or at stopClass, which is left out. add(0, ...) puts
		// superclasses first. For B extends A extends Activity with stopClass Activity, the list
		// is [A, B].
		for (Class<?> c = target.getClass(); c != null && c != stopClass; c = c.getSuperclass()) {
			classes.add(0, c);
		}
		for (Class<?> c : classes) {
			for (Field field : c.getDeclaredFields()) {
				// Zero stands for "no view". Android never gives a resource id of 0, and
				// getIdentifier returns 0 when the name is not found.
				int id = 0;
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				if (viewInject != null) {
					id = viewInject.value();
				} else if (field.isAnnotationPresent(ViewIdInject.class)) {
					// ViewIdInject needs the target to be a Context, or this cast throws
					// ClassCastException. The field name must match an R.id entry exactly.
					Context context = (Context) target;
					id = context.getResources().getIdentifier(field.getName(), "id",
							context.getPackageName());
				} else {
					continue;
				}
				// A zero id skips the lookup. A finder that cannot find the id also gives null.
				View view = id == 0 ? null : finder.findViewById(id);
				// The field is written even when the view is null, which replaces any earlier
				// value.
				setField(target, field, view);
			}
			for (final Method method : c.getDeclaredMethods()) {
				ViewOnClickListener onClick = method.getAnnotation(ViewOnClickListener.class);
				if (onClick != null) {
					// Lets private handler methods be called.
					method.setAccessible(true);
					// Each id gets its own listener. Ids whose view is missing are skipped without
					// an error.
					for (int id : onClick.value()) {
						View view = finder.findViewById(id);
						if (view != null) {
							view.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Called with no arguments, so the method must take none.
									// Method.invoke throws IllegalArgumentException otherwise, and
									// that exception passes through invoke uncaught.
									invoke(method, target);
								}
							});
						}
					}
				}
				AdapterViewOnItemClickListener onItemClick = method
						.getAnnotation(AdapterViewOnItemClickListener.class);
				if (onItemClick != null) {
					method.setAccessible(true);
					View view = finder.findViewById(onItemClick.value());
					// instanceof is false for null too, so a missing view or one that is not an
					// AdapterView gets no listener.
					if (view instanceof AdapterView) {
						((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
								// position and id are boxed to Integer and Long. The method's
								// signature must be (AdapterView, View, int, long).
								invoke(method, target, parent, v, position, id);
							}
						});
					}
				}
			}
		}
	}

	private static void setField(Object target, Field field, View view) {
		// Needed for private fields. A final field would throw IllegalAccessException here.
		field.setAccessible(true);
		try {
			field.set(target, view);
		} catch (IllegalAccessException e) {
			// Rethrows as unchecked, so inject declares no checked exceptions.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Unwraps InvocationTargetException so that a handler's own RuntimeException or Error reaches
	 * the caller unchanged. Only checked causes are wrapped in a RuntimeException.
	 */
	private static void invoke(Method method, Object target, Object... args) {
		try {
			method.invoke(target, args);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		}
	}
}
