/*
 * Shows a splash view and fades it out after 2 seconds. It then waits another 2 seconds before
 * opening MainActivity and finishing. Pressing Back sets a flag that stops only the final step
 * from starting MainActivity.
 */
package com.zallevik.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zallevik.R;

public class LoadingActivity extends Activity{
	
	/**
	 * Set only by the Back key and read only in the final delayed step.
	 */
	private boolean isCancel = false;
	
	/**
	 * Both delays use this value, so MainActivity opens about 4 seconds plus the fade length after
	 * creation.
	 */
	private final int WAITING_TIME = 2000;
	
	/**
	 * 欢迎界面UI
	 */
	private View mPager1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		
		mPager1 = findViewById(R.id.pager_1);
		
		   Handler handler = new Handler();
	        handler.postDelayed(new Runnable() {
	            @Override
	            public void run() {

	            	changePager();
	            }
	        }, WAITING_TIME);  
		
	}
	
	private void changePager(){
		 Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha_out); 
		 anim.setAnimationListener(new Animation.AnimationListener() { 
		            @Override
		            public void onAnimationStart(Animation animation) {
		            }
		            @Override
		            public void onAnimationRepeat(Animation animation) {
		            }
		            @Override
		            public void onAnimationEnd(Animation animation) {
		            	// startApp is scheduled only when the fade ends, which chains the second
		            	// delay after the first.
		            	mPager1.setVisibility(View.GONE);
		            	startApp();
		            }

		        });
		 
		 mPager1.startAnimation(anim);
	
	}
	
	
	private void startApp(){
		   Handler handler = new Handler();
	        handler.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	if(!isCancel){
		                Intent homeIntent = new Intent(LoadingActivity.this, MainActivity.class);
		                startActivity(homeIntent);
		                finish();
	            	}

	            }
	        }, WAITING_TIME);
	}
	
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  

        if (keyCode ==  KeyEvent.KEYCODE_BACK) {
        	isCancel = true;
             
        }
        // The event is still passed on, so the default Back handling runs as well as setting the
        // flag.
        return super.onKeyDown(keyCode, event);
    }  

}
