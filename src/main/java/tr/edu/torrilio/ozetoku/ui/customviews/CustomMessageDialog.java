/*
 * Shows a modal message box with a chosen icon, message text and one or two buttons, and records
 * which button closed it. The constructor inflates the layout, looks up the views and attaches the
 * click handlers. Callers then use setMessage, setIcon and setButtons before showing it, and read
 * getResultTypes after it is dismissed. Back presses and outside touches do not cancel it, so a
 * button click is the dialog's own way to close, and each click stores OK or CANCEL before
 * dismissing.
 */
package tr.edu.torrilio.ozetoku.ui.customviews;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import tr.edu.torrilio.ozetoku.R;

public class CustomMessageDialog extends Dialog {
    public enum MessageIconTypes {
        ERROR, INFO, QUESTION, WARNING
    }

    public enum ResultTypes {
        OK, CANCEL
    }

    public enum MessageButtonTypes {
        OK, YES, OKCANCEL, YESNO
    }

    Button btnCancel;
    Button btnYes;
    ImageView imLogo;
    TextView txtMessage;
    /**
     * Stays null until a button is clicked, so getResultTypes returns null if read before any
     * click or after a dismiss called from code.
     */
    ResultTypes resultTypes;

    public CustomMessageDialog(@NonNull Context context) {
        super(context);
        // The title feature must be requested before setContentView. init must run before
        // registerHandler because the handlers are attached to the buttons it looks up.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tmp_dialog_custom_message);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init();
        registerHandler();
    }

    private void registerHandler() {
        btnYes_Click();
        btnCancel_Click();
    }

    private void btnCancel_Click() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultTypes = ResultTypes.CANCEL;
                CustomMessageDialog.this.dismiss();
            }
        });
    }

    private void btnYes_Click() {
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultTypes = ResultTypes.OK;
                CustomMessageDialog.this.dismiss();
            }
        });
    }

    private void init() {
        imLogo = findViewById(R.id.imLogo);
        btnYes = findViewById(R.id.btnYes);
        btnCancel = findViewById(R.id.btnCancel);
        txtMessage = findViewById(R.id.txtMessage);
    }

    /**
     * Only sets the text view; calling it after show() updates the visible message.
     */
    public void setMessage(String message) {
        txtMessage.setText(message);
    }

    public void setIcon(MessageIconTypes messageIconTypes) {
        // Switching on a null value throws NullPointerException. Every enum constant has a case,
        // so any non-null value sets an image.
        switch (messageIconTypes) {
            case ERROR:
                imLogo.setImageResource(R.drawable.dialog_custom_error);
                break;
            case INFO:
                imLogo.setImageResource(R.drawable.dialog_custom_info);
                break;
            case QUESTION:
                imLogo.setImageResource(R.drawable.dialog_custom_question);
                break;
            case WARNING:
                imLogo.setImageResource(R.drawable.dialog_custom_warning);
                break;
        }
    }

    public void setButtons(MessageButtonTypes messageButtonTypes) {
        // Hiding both buttons first means a later call with OK or YES leaves no cancel button
        // visible from an earlier OKCANCEL or YESNO call.
        btnYes.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        switch (messageButtonTypes) {
            case OK:
                btnYes.setText("Tamam");
                btnYes.setVisibility(View.VISIBLE);
                break;
            case YES:
                btnYes.setText("Evet");
                btnYes.setVisibility(View.VISIBLE);
                break;
            case OKCANCEL:
                btnYes.setText("Tamam");
                btnCancel.setText("İptal");
                btnYes.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
                break;
            case YESNO:
                btnYes.setText("Evet");
                btnCancel.setText("Hayır");
                btnYes.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Meaningful only after a button has dismissed the dialog.
     */
    public ResultTypes getResultTypes() {
        return resultTypes;
    }
}
