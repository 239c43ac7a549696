/*
 * Sets each Activity field marked with BindView to the view found under the window's decor view,
 * using reflection so private fields work too. When the annotation asks for it, the Activity
 * itself becomes that view's click listener.
 */
package com.garnotra.ehome.note;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * 按 {@link BindView} 注解为 Activity 的字段找到视图；click 为 true 时由 Activity 自己接收点击。
 */
public class AnnotateUtil {

    public static void initBindView(Activity activity) {
        initBindView(activity, activity.getWindow().getDecorView());
    }

    private static void initBindView(Object target, View root) {
        // Walks up the superclass chain and stops before Object, so fields declared in base
        // activities are bound as well.
        for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                BindView bindView = field.getAnnotation(BindView.class);
                if (bindView == null) {
                    continue;
                }
                // If the id is not found, the field is set to null and the click step is skipped.
                View view = root.findViewById(bindView.id());
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("绑定视图失败：" + field.getName(), e);
                }
                // A click flag on a target that does not implement OnClickListener is ignored
                // without error.
                if (bindView.click() && view != null && target instanceof View.OnClickListener) {
                    view.setOnClickListener((View.OnClickListener) target);
                }
            }
        }
    }
}
