/*
 * Builds a left-side sliding menu over the given activity and wires its three text items. Home and
 * about open their activities, and exit sends MainActivity an EXIT extra. The activity passed to
 * left_menu is kept in ac, and the click handlers later use it to start their intents.
 */
package tr.edu.torrilio.ozetoku.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import tr.edu.torrilio.ozetoku.R;
import tr.edu.torrilio.ozetoku.ui.activities.AboutUsActivity;
import tr.edu.torrilio.ozetoku.ui.activities.MainActivity;

public class Utils {
	Activity ac;
	public SlidingMenu menu;
	TextView txtHome, txtUsAbout, txtExit;
	PoolObjectUtils mPoolObjectUtils;

	public void left_menu(Activity activity) {

		ac = activity;
		menu = new SlidingMenu(ac);
		menu.setMode(SlidingMenu.LEFT);
		// In margin touch mode the menu opens only from a swipe that starts near the screen edge.
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.3f);
		// SLIDING_WINDOW moves the whole window, including the title bar, when the menu opens.
		menu.attachToActivity(ac, SlidingMenu.SLIDING_WINDOW);
		menu.setMenu(R.layout.left_menu);
		// The menu starts closed, so the activity's content is shown first.
		menu.showContent();
		// This must run after setMenu, because txtHome, txtUsAbout and txtExit live in left_menu
		// and findViewById only finds them once that layout is attached to the window.
		init();
		registerHandler();
	}

	private void registerHandler() {
		txtHome_Click();
		txtUsAbout_Click();
		txtExit_Click();
	}

	private void txtExit_Click() {
		txtExit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ac.getApplicationContext(), MainActivity.class);
				// CLEAR_TOP finishes the activities above an existing MainActivity in the task, so
				// the intent carrying the EXIT extra reaches that MainActivity rather than
				// stacking on top of them.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("EXIT", true);
				ac.startActivity(intent);
			}
		});
	}

	private void txtUsAbout_Click() {
		txtUsAbout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OpenActivity(AboutUsActivity.class);
			}
		});
	}

	private void txtHome_Click() {
		txtHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OpenActivity(MainActivity.class);

			}
		});

	}

	private void init() {
		txtHome = ac.findViewById(R.id.txtHome);
		txtUsAbout = ac.findViewById(R.id.txtUsAbout);
		txtExit = ac.findViewById(R.id.txtExit);
		mPoolObjectUtils = PoolObjectUtils.Create();
	}

	/**
	 * Starts the given activity class from ac with a plain intent that carries no flags or extras.
	 */
	private void OpenActivity(Class activity) {
		Intent intent = new Intent(ac, activity);
		ac.startActivity(intent);
	}
}
