/*
 * Stand-in for the SearchableSpinner library (com.toptoche.searchablespinnerlibrary), which no
 * registry here serves: a small working replacement written from this app's calls, with only the
 * members it uses. A touch (ACTION_UP) on an enabled spinner with an adapter opens a dialog with
 * the title, a search box that filters the adapter's items by their text, and the positive button
 * that closes it; picking an item selects its position, so the OnItemSelectedListener runs.
 */
package com.toptoche.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public class SearchableSpinner extends Spinner implements View.OnTouchListener {
    private static final Locale TURKISH = new Locale("tr", "TR");

    private String mTitle;
    private String mPositiveButton;

    public SearchableSpinner(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setPositiveButton(String text) {
        mPositiveButton = text;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled() && getAdapter() != null) {
            showSearchDialog();
        }
        return true;
    }

    private void showSearchDialog() {
        SpinnerAdapter adapter = getAdapter();
        final ArrayList<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getDropDownView(i, null, this);
            texts.add(view instanceof TextView ? ((TextView) view).getText().toString() : String.valueOf(adapter.getItem(i)));
        }
        final ArrayList<Integer> positions = new ArrayList<>();
        final ArrayAdapter<String> shown = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);

        EditText search = new EditText(getContext());
        ListView list = new ListView(getContext());
        list.setAdapter(shown);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(search);
        content.addView(list);

        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(mTitle)
                .setView(content)
                .setPositiveButton(mPositiveButton, null)
                .create();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(positions.get(position));
                dialog.dismiss();
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString(), texts, positions, shown);
            }
        });
        filter("", texts, positions, shown);
        dialog.show();
    }

    private static void filter(String query, ArrayList<String> texts, ArrayList<Integer> positions, ArrayAdapter<String> shown) {
        String word = query.toLowerCase(TURKISH);
        positions.clear();
        shown.clear();
        for (int i = 0; i < texts.size(); i++) {
            if (texts.get(i).toLowerCase(TURKISH).contains(word)) {
                positions.add(i);
                shown.add(texts.get(i));
            }
        }
    }
}
