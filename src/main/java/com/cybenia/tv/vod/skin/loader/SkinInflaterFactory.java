/*
 * Serves as the inflater factory: views without skin:enable get null, so default inflation creates
 * them, while enabled views are created here so their resource-backed background, textColor and
 * src attributes can be recorded. Each recorded item is applied at once if a non-default skin is
 * active, and applySkin reapplies all of them after a skin change. Items keep references to their
 * views until clean is called.
 */
package com.cybenia.tv.vod.skin.loader;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybenia.tv.vod.skin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the views a layout marks with skin:enable="true" and remembers which of their
 * background, textColor and src attributes name a resource, so a loaded skin can replace them.
 */
public class SkinInflaterFactory implements LayoutInflater.Factory2 {

    private static final String[] VIEW_PREFIXES = {"android.widget.", "android.view.", "android.webkit."};

    /**
     * Grows with each inflated skinnable view; clean empties it.
     */
    private final List<SkinItem> mSkinItems = new ArrayList<SkinItem>();

    private static class SkinItem {
        View view;
        String attrName;
        int resId;
        /**
         * Resource type name such as "color" or "drawable", which apply uses to choose the setter.
         */
        String typeName;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.enable});
        boolean enable = a.getBoolean(0, false);
        a.recycle();
        // Returning null hands the tag back to LayoutInflater's own creation.
        if (!enable) {
            return null;
        }
        View view = createView(name, context, attrs);
        if (view != null) {
            collect(view, context, attrs);
        }
        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // The older Factory entry point goes through the same path with no parent.
        return onCreateView(null, name, context, attrs);
    }

    private View createView(String name, Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        try {
            // A name with a dot is a full class name; a bare tag such as TextView is tried under
            // each prefix in turn.
            if (name.indexOf('.') != -1) {
                return inflater.createView(name, null, attrs);
            }
            for (String prefix : VIEW_PREFIXES) {
                try {
                    return inflater.createView(name, prefix, attrs);
                } catch (ClassNotFoundException e) {
                    // try the next package
                }
            }
        } catch (ClassNotFoundException e) {
            return null;
        } catch (InflateException e) {
            return null;
        }
        // Reached when no prefix matched, so the view falls back to default inflation.
        return null;
    }

    private void collect(View view, Context context, AttributeSet attrs) {
        Resources resources = context.getResources();
        List<SkinItem> items = new ArrayList<SkinItem>();
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String attrName = attrs.getAttributeName(i);
            if (!"background".equals(attrName) && !"textColor".equals(attrName) && !"src".equals(attrName)) {
                continue;
            }
            String value = attrs.getAttributeValue(i);
            // Compiled layouts give a resource reference as "@" followed by the decimal id;
            // literal values and theme references are skipped.
            if (value == null || !value.startsWith("@")) {
                continue;
            }
            try {
                SkinItem item = new SkinItem();
                item.view = view;
                item.attrName = attrName;
                item.resId = Integer.parseInt(value.substring(1));
                // Looking up the type name both confirms the id exists in these resources and
                // records whether a background is a color.
                item.typeName = resources.getResourceTypeName(item.resId);
                items.add(item);
            } catch (NumberFormatException e) {
                // not a resource reference
            } catch (Resources.NotFoundException e) {
                // not a resource of this app
            }
        }
        mSkinItems.addAll(items);
        // New items are applied right away when a non-default skin is active, so views inflated
        // after a switch already match it.
        if (!SkinManager.getInstance().isDefaultSkin()) {
            for (SkinItem item : items) {
                apply(item);
            }
        }
    }

    public void applySkin() {
        for (SkinItem item : mSkinItems) {
            apply(item);
        }
    }

    private void apply(SkinItem item) {
        View view = item.view;
        Context context = view.getContext();
        SkinManager manager = SkinManager.getInstance();
        if ("background".equals(item.attrName)) {
            if ("color".equals(item.typeName)) {
                // Color backgrounds use setBackgroundColor; any other type is loaded as a
                // drawable.
                view.setBackgroundColor(manager.getColor(context, item.resId));
            } else {
                view.setBackground(manager.getDrawable(context, item.resId));
            }
        } else if ("textColor".equals(item.attrName) && view instanceof TextView) {
            ((TextView) view).setTextColor(manager.getColorStateList(context, item.resId));
        } else if ("src".equals(item.attrName) && view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(manager.getDrawable(context, item.resId));
        }
    }

    public void clean() {
        mSkinItems.clear();
    }
}
