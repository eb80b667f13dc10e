package unnamed;

import android.content.Context;

/**
 * 按名称查找资源id
 */
public class ResourceUtil {

	private static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getResId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getViewId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getStyleId(Context context, String name) {
		return getIdentifier(context, name, "style");
	}

	public static int getStringId(Context context, String name) {
		return getIdentifier(context, name, "string");
	}

	public static int getDimenId(Context context, String name) {
		return getIdentifier(context, name, "dimen");
	}

	public static int getDrawableId(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}
}
