/*
 * Base activity for screens with a custom title bar. On every onStart it looks up the left-menu
 * button and the title label, passes this activity to Utils.left_menu, writes mTitle into the
 * label and wires the button to open the menu. Subclasses call setTitle in onCreate, before
 * onStart, so that their title appears.
 */
package tr.edu.torrilio.ozetoku.ui.activities;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import tr.edu.torrilio.ozetoku.R;
import tr.edu.torrilio.ozetoku.util.Utils;

/**
 * menu control **
 */
public class ActionBarActivity extends AppCompatActivity {

    ImageButton btnLeftMenu;

    TextView lblTitle;

    Utils mUtils = new Utils();

    String mTitle = "Kitap Oku";

    /* (non-Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
        initialization();
        registerHandler();
    }

    /**
     * The handler uses mUtils.menu, which relies on initialization having already passed this
     * activity to mUtils. onStart ensures this by running initialization before registerHandler.
     */
    private void btnLeftMenu_Click() {
        this.btnLeftMenu.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mUtils.menu.showMenu();
                    }
                }
        );
    }

    private void registerHandler() {
        try {
            btnLeftMenu_Click();
        } catch (Exception e) {

        }
    }

    private void initialization() {
        try {
            btnLeftMenu = findViewById(R.id.btnLeftMenu);
            mUtils.left_menu(ActionBarActivity.this);

            lblTitle = findViewById(R.id.lblTitle);
            lblTitle.setText(mTitle);
        } catch (Exception e) {

        }
    }

    /**
     * This overloads Activity.setTitle(CharSequence) instead of overriding it, so String arguments
     * resolve here. It only stores the title, which reaches the label on the next onStart; calling
     * it later leaves the shown title unchanged until then.
     */
    public void setTitle(String title) {
        try {
            mTitle = title;
        } catch (Exception e) {

        }
    }

}
