package butterknife;

import android.view.View;

import java.lang.reflect.InvocationTargetException;

/**
 * Stand-in for ButterKnife's binder: bind builds the generated TargetClass_ViewBinding of the
 * nearest class up the target's hierarchy that has one.
 */
public final class ButterKnife {
    public static Unbinder bind(Object target, View source) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            Class<?> binding;
            try {
                binding = Class.forName(type.getName() + "_ViewBinding", true, type.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                return (Unbinder) binding.getConstructor(type, View.class).newInstance(target, source);
            } catch (InvocationTargetException e) {
                throw new RuntimeException("Unable to bind views for " + type.getName(), e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to bind views for " + type.getName(), e);
            }
        }
        // This stub throws when no class has a binding, unlike ButterKnife, which returns
        // Unbinder.EMPTY.
        throw new IllegalStateException("No view binding for " + target.getClass().getName());
    }
}
