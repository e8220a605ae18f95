package jp.co.fieldsystem.livewallpaper_lib;

/** Small helpers shared by the wallpapers. */
public class MyCommon {

	/** The int value of the static field named name in cls (a resource id from R), or 0. */
	public int getClassMember(Class<?> cls, String name) {
		try {
			return cls.getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}
}
