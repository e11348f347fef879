/*
 * A ScrollView that also reads horizontal swipes to page the ViewFlipper given through
 * setParentView. Each event first goes through normal ScrollView dispatch, so scrolling still
 * works. The down position is stored, and on lift a mostly horizontal move flips: rightward shows
 * the previous page, leftward the next.
 */
package moja.hra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

public class MyScrollView extends ScrollView {

	private ViewFlipper flipper = null;
	private float x = 0, y = 0;
	
	public void setParentView(ViewFlipper parent) {
		flipper = parent;
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MyScrollView(Context context) {
		super(context);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// setParentView must be called before a horizontal swipe ends, since flipper is used
		// without a null check in the first branch.
		if (ev.getActionMasked() ==  MotionEvent.ACTION_DOWN) {
			x = ev.getX(); y = ev.getY();
		} else if ( ev.getActionMasked() == MotionEvent.ACTION_UP ) {
			float dx = ev.getX() - x;
			// A swipe counts only when the horizontal move beats the vertical one: dx -120 and dy
			// 40 show the next page, and equal moves flip nothing.
			if ( Math.abs(dx) > Math.abs(ev.getY() - y) && (dx > 0)) {
				System.err.println("NEEEE");
				flipper.setInAnimation(getContext(), R.anim.from_left);
				flipper.setOutAnimation(getContext(), R.anim.to_right);
				flipper.showPrevious();
			} else if ( Math.abs(dx) > Math.abs(ev.getY() - y) && (dx < 0) ) {
				System.err.println("TUUU");
				if (flipper == null) System.err.println("HAHAHAH");
				flipper.setInAnimation(getContext(), R.anim.from_right);
				flipper.setOutAnimation(getContext(), R.anim.to_left);
				flipper.showNext();
			}
		}
		return handled;
		
	}

}
