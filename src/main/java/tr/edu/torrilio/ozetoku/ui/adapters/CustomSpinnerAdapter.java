/*
 * Spinner adapter over INameModel entries, with a "choose" placeholder inserted at index 0. Count,
 * item and id all come from its own list, not from ArrayAdapter's storage. Both the closed view
 * and the dropdown rows are new white TextViews built on each call, ignoring convertView.
 */
package tr.edu.torrilio.ozetoku.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tr.edu.torrilio.ozetoku.data.networking.models.INameModel;

public class CustomSpinnerAdapter extends ArrayAdapter<INameModel> {

    /**
     * Held by reference, so adding the placeholder changes the caller's list too; a second adapter
     * on the same list adds a second placeholder.
     */
    List<INameModel> mModel;


    public CustomSpinnerAdapter(@NonNull Context context, ArrayList<INameModel> model) {
        // No list goes to super, so ArrayAdapter's own storage stays empty and the overrides below
        // supply everything.
        super(context,android.R.layout.simple_spinner_item);
        if(model!=null)
        {
            mModel = model;
        }
        else
            mModel =new ArrayList<>();

        // First entry is a "please choose" placeholder
        mModel.add(0,new INameModel("Seçiniz.."));
    }

    @Override
    public int getCount() {
        return mModel.size();
    }

    @Nullable
    @Override
    public INameModel getItem(int position) {
        return mModel.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The spinner's selected item id is the model's getID value at that position.
        return mModel.get(position).getID();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        TextView label = null;
        try
        {
            // A position past the end gives an empty TextView, and any exception gives null.
            if (position >= mModel.size())
            {
                label = new TextView(getContext());
            }
            else
            {
                label = new TextView(getContext());
                label.setTextColor(Color.WHITE);
                label.setTextSize(17);
                label.setText(mModel.get(position).getName());
            }
        }
        catch (Exception ex){ label = null; }
        return label;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A fresh view is made each time; the 10 pixel top and bottom padding spaces out the
        // dropdown rows.
        TextView txt = new TextView(getContext());
        txt.setTextColor(Color.WHITE);
        txt.setTextSize(17);
        txt.setPadding(0, 10, 0, 10);
        // There is no range check here, unlike getView.
        txt.setText(mModel.get(position).getName());

        return txt;
    }


}
