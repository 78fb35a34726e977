/*
 * Shows a list of chapters in a RecyclerView, where each row can download its chapter as an epub
 * and open it, or delete the saved epub. Saved files live in an EPUBS folder under the app's
 * internal files directory, named after the chapter name plus ".epub". The delete button's
 * visibility comes from whether that file exists when the row is bound. Download runs in a
 * BaseTask that calls EBookControl.SaveFile off the UI thread, then opens the returned path in
 * FolioReader and rebinds every row. Delete asks for confirmation through CustomMessageDialog,
 * removes only the file, and rebinds; the chapter stays listed.
 */
package tr.edu.torrilio.ozetoku.ui.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.folioreader.Config;
import com.folioreader.FolioReader;
import com.folioreader.util.AppUtil;

import java.io.File;
import java.util.ArrayList;

import tr.edu.torrilio.ozetoku.R;
import tr.edu.torrilio.ozetoku.data.networking.controller.EBookControl;
import tr.edu.torrilio.ozetoku.data.networking.models.ChapterModel;
import tr.edu.torrilio.ozetoku.di.tasks.BaseTask;
import tr.edu.torrilio.ozetoku.ui.customviews.CustomMessageDialog;

public class ChooseToBookAdapter extends RecyclerView.Adapter<ChooseToBookAdapter.BookViewHoler>
{

    //region Variables

    ArrayList<ChapterModel> mModels = new ArrayList<>();
    /**
     * EPUBS directory shared by every holder. It stays null when the constructor gets a null
     * context; then existence checks report false and delete does nothing.
     */
    File root;
    //endregion

    public ChooseToBookAdapter(Context context,ArrayList<ChapterModel> models)
    {
        // The caller's list is kept by reference, not copied.
        mModels = models;
        if(context!=null)
        {
            root = new File(context.getFilesDir()+File.separator+"EPUBS");
            if(!root.exists())
            {
                // mkdir creates only the last folder; its parent, getFilesDir(), already exists,
                // and the boolean result is ignored.
                root.mkdir();
            }
        }
    }

    @NonNull
    @Override
    public BookViewHoler onCreateViewHolder(@NonNull ViewGroup parent,  int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tmp_item_choose_book,parent,false);
        return new BookViewHoler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BookViewHoler holder, int position)
    {
       ChapterModel model = mModels.get(position);
       // Holders are reused across rows, so visibility is set on both branches of every bind.
       // INVISIBLE keeps the button's space, so rows don't shift between saved and unsaved
       // chapters.
       if(holder.IsExists())
       {
           holder.btnDelete.setVisibility(View.VISIBLE);
       }
       else
       {
           holder.btnDelete.setVisibility(View.INVISIBLE);
       }

       holder.lblChapterName.setText(model.getName());
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }

    /**
     * Each holder builds its own confirmation dialog and reapplies the reader settings to the
     * shared FolioReader instance when it is created.
     */
    public class BookViewHoler extends RecyclerView.ViewHolder
    {
        //region Variables
        TextView lblCourseName;
        TextView lblChapterName;
        Button btnEpub;
        Button btnWeb;
        Button btnDelete;
        CustomMessageDialog mCustomMessageDialog;
        FolioReader mFolioReader;


        //endregion

        public BookViewHoler(@NonNull View itemView) {
            super(itemView);
            init(itemView);
            // init must run first, because the listeners are attached to buttons that init looks
            // up.
            registerHandler();
        }

        private void registerHandler()
        {
            btnEpub_Click();
            btnDelete_Click();
        }

        private void btnDelete_Click() {
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // getAdapterPosition returns -1 (NO_POSITION) while the holder is detached
                        // or an update is pending, and the range check skips the click in that
                        // case.
                        final int position = getAdapterPosition();
                        if (position >= 0 && position < mModels.size()) {
                            mCustomMessageDialog.setMessage("Kayıtlı kitabı silmek istediğiniziden emin misiniz ? ");
                            mCustomMessageDialog.setButtons(CustomMessageDialog.MessageButtonTypes.OKCANCEL);
                            mCustomMessageDialog.setIcon(CustomMessageDialog.MessageIconTypes.QUESTION);
                            mCustomMessageDialog.show();
                            // The listener fires however the dialog closes, so the chosen result
                            // is compared with OK before anything is deleted.
                            mCustomMessageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (mCustomMessageDialog.getResultTypes() == CustomMessageDialog.ResultTypes.OK) {
                                        if (root != null) {
                                            // The file name is worked out when the dialog closes,
                                            // from the holder's position at that moment.
                                            File file = new File(root, getFileName());
                                            if (file.exists()) {
                                                file.delete();
                                                // A full refresh rebinds every row so this one hides
                                                // its delete button; the chapter stays in the list
                                                // so it can be downloaded again.
                                                notifyDataSetChanged();
                                            }
                                        }
                                    }
                                }
                            });

                        }

                    }
                    catch (Exception ex){}
                }
            });
        }

        private void btnEpub_Click()
        {
            btnEpub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        // The row is read here, on the UI thread at the click, because the holder
                        // may be bound to another row by the time the task runs.
                        final ChapterModel chapterModel = mModels.get(getAdapterPosition());
                        // Worked out here on the UI thread, together with the model, for the same
                        // reason.
                        final String fileName = getFileName();
                        // Downloads the chapter as an epub in the background, then opens it
                        BaseTask taskBook = new BaseTask(view.getContext()) {
                            @Override
                            protected String doInBackground(String... strings) {
                                String filePath = "";
                                try {
                                    // EBookControl gets the task's loading dialog, and SaveFile
                                    // returns the path of the written file.
                                    EBookControl control = new EBookControl(view.getContext(),getLoadingDialog());
                                    filePath = control.SaveFile(chapterModel, fileName);
                                } catch (Exception ex) {
                                    // doInBackground can only return a String, so a failure is
                                    // passed on as text starting with "ERROR: " instead of being
                                    // thrown.
                                    filePath = "ERROR: " + ex.getMessage();
                                }
                                return filePath;
                            }

                            @Override
                            protected void onPostExecute(String o) {
                                super.onPostExecute(o);
                                // Success is judged only by the absence of the "ERROR:" marker
                                // anywhere in the returned string.
                                if (!o.contains("ERROR:")) {
                                    try {
                                        mFolioReader.openBook(o);
                                        // The refresh makes the delete button appear on the row
                                        // whose file was just saved.
                                        notifyDataSetChanged();
                                    } catch (Exception ex) {
                                    }
                                }
                            }
                        };
                        // No arguments are passed, since doInBackground reads only the captured
                        // model and file name.
                        taskBook.execute();
                    }
                    catch (Exception ex){}
                }
            });
        }

        public String getFileName()
        {
            // Throws when the position is -1; the callers in this file catch it. For example, a
            // chapter named "Unit 1" maps to "Unit 1.epub".
            ChapterModel chapterModel = mModels.get(getAdapterPosition());
            return  chapterModel.getName() + ".epub" ;
        }

        private void init(View itemView)
        {
            try
            {
                lblCourseName = itemView.findViewById(R.id.lblCourseName);
                lblChapterName = itemView.findViewById(R.id.lblChapterName);
                btnEpub = itemView.findViewById(R.id.btnEpub);
                btnWeb = itemView.findViewById(R.id.btnWeb);
                btnDelete = itemView.findViewById(R.id.btnDelete);
                mCustomMessageDialog = new CustomMessageDialog(itemView.getContext());
                mFolioReader = FolioReader.get();
                // A saved reader config is reused when there is one, else defaults are used;
                // either way the fixed settings below override it.
                Config config = AppUtil.getSavedConfig(itemView.getContext());
                if(config==null)
                {
                    config = new Config();
                }

                config.setThemeColorInt(Color.parseColor("#803f5b"));
                config.setAllowedDirection(Config.AllowedDirection.VERTICAL_AND_HORIZONTAL);
                config.setDirection(Config.Direction.HORIZONTAL);
                config.setNightMode(false);
                // The true flag is FolioReader's override flag, so these settings take the place
                // of the saved ones.
                mFolioReader.setConfig(config, true);
            }
            catch (Exception ex){}
        }

         /**
          * Returns false when root is null or when any exception is thrown, for example from a -1
          * position in getFileName.
          */
         boolean IsExists()
         {
             boolean exists = false;
             try {
                 if (root != null) {
                     File file = new File(root, getFileName());
                     exists = file.exists();
                 }
             }
             catch (Exception ex){}
             return exists;
         }
    }
}
