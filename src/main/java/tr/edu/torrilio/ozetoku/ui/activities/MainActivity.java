/*
 * Start screen: opens the course-summary search, the downloaded summaries and the dialog that
 * saves the user's faculty and department, whose name the third button shows. Started with the
 * extra EXIT (the left menu's Exit, with CLEAR_TOP), it finishes, which closes the app.
 */
package tr.edu.torrilio.ozetoku.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import tr.edu.torrilio.ozetoku.R;
import tr.edu.torrilio.ozetoku.ui.customviews.SaveToDepartmentDialog;

/**
 * main **
 */
public class MainActivity extends ActionBarActivity {
    Button btnChooseEBook, btnSavedBooks, btnSaveDepartment;
    SharedPreferences mSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        init();
        registerHandler();
        bindToDepartment();
    }

    private void registerHandler() {
        btnChooseEBook_Click();
        btnSavedBooks_Click();
        btnSaveDepartment_Click();
    }

    private void btnChooseEBook_Click() {
        btnChooseEBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ChooseToEBookActivity.class));
            }
        });
    }

    private void btnSavedBooks_Click() {
        btnSavedBooks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ChooseToSaveBookActivity.class));
            }
        });
    }

    private void btnSaveDepartment_Click() {
        btnSaveDepartment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveToDepartmentDialog dialog = new SaveToDepartmentDialog(MainActivity.this);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        bindToDepartment();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Shows the saved department's name, or the same placeholder text that SaveToDepartmentDialog
     * stores when nothing was chosen.
     */
    private void bindToDepartment() {
        btnSaveDepartment.setText(mSharedPreferences.getString("DepartmentName", "Fakülte ve Bölüm Bilgilerini Kaydet"));
    }

    private void init() {
        btnChooseEBook = findViewById(R.id.btnChooseEBook);
        btnSavedBooks = findViewById(R.id.btnSavedBooks);
        btnSaveDepartment = findViewById(R.id.btnSaveDepartment);
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    }
}
