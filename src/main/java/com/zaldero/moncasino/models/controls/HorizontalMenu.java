package com.zaldero.moncasino.models.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.models.listener.HorizontalMenuListener;

/**
 ** The Class HorizontalMenu.
 **
 */
@UseA4S
public class HorizontalMenu extends HorizontalScrollView implements View.OnTouchListener {

    /** The previous X. */
    private float previousX;	//permet de stocker la position précédente de l'abscisse
    
    /** The previous Y. */
    private float previousY; 	//permet de stocker la position précédente de l'ordonnée
    
    /** The is down. */
    private boolean isDown = false; //Permet de tester si l'image est appuyée
    
    /** The listener. */
    private HorizontalMenuListener listener;
    
    /**
     * Instantiates a new horizontal menu.
     *
     * @param context the context
     * @param attrs the attrs
     */
	public HorizontalMenu(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The view listens to its own touches, so onTouch sees each event before onTouchEvent.
		setOnTouchListener(this);
	}
    
    /**
     * Instantiates a new horizontal menu.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyle the def style
     */
    public HorizontalMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnTouchListener(this);
    }
 
    /**
     * Instantiates a new horizontal menu.
     *
     * @param context the context
     */
    public HorizontalMenu(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    /* (non-Javadoc)
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Every touch is consumed here and never passed to HorizontalScrollView, so its own drag
    	// and fling scrolling does not run. Movement comes only from setSwipe.
    	return true;
    }
    
    /**
     * Sets the swipe.
     *
     * @param x the new swipe
     */
    private void setSwipe(float x) { 
        //Permet le défilement par rapport à l'abscisse donnée
      // The delta is negated so the content follows the finger. The cast drops fractions: a deltaX
      // of 12.7 scrolls by -12.
      scrollBy(-(int) x, 0); //Scroolview permet de scroller sur lui-même
    }

    /**
     * Sets the horizontal menu listener.
     *
     * @param listener the new horizontal menu listener
     */
    public void setHorizontalMenuListener(HorizontalMenuListener listener) {
		this.listener = listener;
		
	}

    /* (non-Javadoc)
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    @Override
	public boolean onTouch(View view, MotionEvent event) {

		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			 // previousX is updated after every event, so this is the movement since the last
			 // event, not since ACTION_DOWN.
			 final float deltaX = x - previousX;	 
			 
		        if (isDown) setSwipe(deltaX);
			break;

		// The listener hears true on press and false on release. Other actions send nothing.
		case MotionEvent.ACTION_DOWN:
			isDown = true ;
			if(listener!=null)
				listener.OnMenuSliding(true);

			break;

		case MotionEvent.ACTION_UP:
			isDown = false ;
			if(listener!=null)
				listener.OnMenuSliding(false);
			break;
		}

		previousX = x; 
		previousY = y;	
		// Returning false passes the event on to onTouchEvent.
		return false;
	}
    
}
