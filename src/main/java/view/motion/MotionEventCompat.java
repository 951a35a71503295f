package view.motion;

import android.view.MotionEvent;

public abstract class MotionEventCompat{
	public static boolean hasPointerIdApi;
	static{
		// Checks once whether the index-based pointer API exists.
		try{
			MotionEvent.class.getMethod("getPointerId" ,Integer.TYPE);
			hasPointerIdApi = true;
		}
		catch(NoSuchMethodException e){
			hasPointerIdApi = false;
		}
	}

	public static int findPointerIndex(MotionEvent obj ,int i){
		// Without that API only pointer id 0 maps to index 0; any other id gives -1.
		return hasPointerIdApi ? obj.findPointerIndex(i) : i == 0 ? 0 : -1;
	}

	public static float getXByIndex(MotionEvent obj ,int i){
		return hasPointerIdApi ? obj.getX(i) : obj.getX();
	}
}
