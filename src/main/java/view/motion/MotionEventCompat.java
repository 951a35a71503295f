/*
 * Checks once, by reflection, for MotionEvent.getPointerId(int) and falls back to single-pointer
 * behaviour when it is missing.
 */
package view.motion;

import android.view.MotionEvent;

public abstract class MotionEventCompat{
	public static boolean hasPointerIdApi;
	static{
		try{
			MotionEvent.class.getMethod("getPointerId" ,Integer.TYPE);
			hasPointerIdApi = true;
		}
		catch(NoSuchMethodException e){
			hasPointerIdApi = false;
		}
	}

	public static int findPointerIndex(MotionEvent event ,int pointerId){
		// Without the API, id 0 maps to index 0 and any other id to -1; getXByIndex likewise
		// ignores the index.
		return hasPointerIdApi ? event.findPointerIndex(pointerId) : pointerId == 0 ? 0 : -1;
	}

	public static float getXByIndex(MotionEvent event ,int pointerIndex){
		return hasPointerIdApi ? event.getX(pointerIndex) : event.getX();
	}
}
