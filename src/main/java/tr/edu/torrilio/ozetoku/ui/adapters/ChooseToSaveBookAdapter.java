/*
 * Lists epubs that are already saved, using the same row layout as the chapter list, and opens
 * them straight from the EPUBS folder without downloading. Each row's file is the model's name
 * plus ".epub". Deleting first asks for confirmation; then it removes both the file and the row,
 * and notifyItemRemoved tells the list which row went away. Unlike the chapter list, opening does
 * no background work.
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
import tr.edu.torrilio.ozetoku.data.networking.models.INameModel;
import tr.edu.torrilio.ozetoku.data.networking.models.SaveEpubModel;
import tr.edu.torrilio.ozetoku.ui.customviews.CustomMessageDialog;

public class ChooseToSaveBookAdapter extends RecyclerView.Adapter<ChooseToSaveBookAdapter.BookViewHoler>
{

    //region Variables

    ArrayList<SaveEpubModel> mModels = new ArrayList<>();
    /**
     * When null, new File(root, name) falls back to the bare name, as java.io.File treats a null
     * parent.
     */
    File root;
    //endregion

    public ChooseToSaveBookAdapter(Context context, ArrayList<SaveEpubModel> models)
    {
        mModels = models;
        if(context!=null)
        {
            root = new File(context.getFilesDir()+ File.separator+"EPUBS");
            if(!root.exists())
            {
                root.mkdir();
            }
        }
    }

    @NonNull
    @Override
    public BookViewHoler onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tmp_item_choose_book,parent,false);
        return new BookViewHoler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BookViewHoler holder, int position)
    {
       // The delete button shows only when the file is found under root, computed from the
       // holder's adapter position.
       if(holder.IsExists())
       {
           holder.btnDelete.setVisibility(View.VISIBLE);
       }
       else
       {
           holder.btnDelete.setVisibility(View.INVISIBLE);
       }

       holder.lblChapterName.setText(mModels.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }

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

                    // Captured at click time; this value is the index removed from the list after
                    // confirmation.
                    final int position = getAdapterPosition();
                    if (position >= 0 && position < mModels.size()) {
                        mCustomMessageDialog.setMessage("Kayıtlı kitabı silmek istediğiniziden emin misiniz ? ");
                        mCustomMessageDialog.setButtons(CustomMessageDialog.MessageButtonTypes.OKCANCEL);
                        mCustomMessageDialog.setIcon(CustomMessageDialog.MessageIconTypes.QUESTION);
                        mCustomMessageDialog.show();
                        mCustomMessageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Only an OK result deletes anything; cancelling just closes the
                                // dialog.
                                if (mCustomMessageDialog.getResultTypes()== CustomMessageDialog.ResultTypes.OK) {

                                    // The file name comes from the holder's current position,
                                    // while the row removed below uses the captured position.
                                    File file = new File(root,getFileName());
                                    if(file.exists())
                                    {
                                        file.delete();
                                        // The row goes only when the file existed, so a missing
                                        // file leaves the entry listed.
                                        mModels.remove(position);
                                        // notifyItemRemoved shifts the later rows up, and their
                                        // holders' adapter positions follow, so their file names
                                        // stay matched.
                                        notifyItemRemoved(position);
                                    }

                                }
                            }
                        });

                    }

                }
            });
        }

        private void btnEpub_Click()
        {
            btnEpub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The path is handed to FolioReader without checking that the file exists; the
                    // button does nothing only when root is null.
                    if(root!=null)
                    {
                       File file = new File(root,getFileName());
                        mFolioReader.openBook(file.getPath());
                    }
                }
            });
        }

        public String getFileName()
        {
            // Only getName is needed, so the model is read through the INameModel interface.
            INameModel model = mModels.get(getAdapterPosition());
            return  model.getName() + ".epub" ;
        }

        /**
         * Same reader settings as the chapter list, but without a try block, so any exception here
         * escapes the holder's constructor.
         */
        private void init(View itemView)
        {
            lblCourseName = itemView.findViewById(R.id.lblCourseName);
            lblChapterName = itemView.findViewById(R.id.lblChapterName);
            btnEpub = itemView.findViewById(R.id.btnEpub);
            btnWeb = itemView.findViewById(R.id.btnWeb);
            btnDelete = itemView.findViewById(R.id.btnDelete);
            mCustomMessageDialog = new CustomMessageDialog(itemView.getContext());
            mFolioReader = FolioReader.get();
            Config config = AppUtil.getSavedConfig(itemView.getContext());
            if(config==null)
            {
                config = new Config();
            }

            config.setThemeColorInt(Color.parseColor("#803f5b"));
            config.setAllowedDirection(Config.AllowedDirection.VERTICAL_AND_HORIZONTAL);
            config.setDirection(Config.Direction.HORIZONTAL);
            config.setNightMode(false);
            mFolioReader.setConfig(config,true);
        }

         /**
          * No guard here, so a -1 position or a missing model throws straight out of
          * onBindViewHolder.
          */
         boolean IsExists()
         {
             File file = new File(root,getFileName());
             return file.exists();
         }
    }
}
