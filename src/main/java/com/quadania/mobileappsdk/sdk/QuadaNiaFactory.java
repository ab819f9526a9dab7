package com.quadania.mobileappsdk.sdk;

/**
 * Picks the flow implementation for a protocol version.
 */
public class QuadaNiaFactory {
	
	private static volatile QuadaNiaListener listener;
	public static QuadaNiaListener getInstance(int version){
		// The first call fixes the instance, and later calls ignore version. Any version other
		// than 3 or 4 returns null and leaves the field unset. The field is volatile, so the
		// double-checked lock hands every thread the fully built instance.
		if(listener == null){
				synchronized(QuadaNiaFactory.class){
					if(listener == null){
						if(version == 3){
							listener = new QuadaNia3();
						}else if(version == 4){
							listener = new QuadaNia4();
						}
					}
				}
		}
		return listener;
	}

}
