package com.calvevel.messagescheduler;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calvevel.messagescheduler.premium.R;

/**
 * Display in a list all sent messages
 */
public class HistoryFragment extends Fragment {
    ListView historyList;
    public HistoryAdapter adapter;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        //We reload the sent history in the array that will be displayed in the list
        HistoryStore.loadHistory(getContext());
        Log.d("history", "**************: 2");
        refreshList();
        Log.d("history", "**************: 3");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                       Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history,container,false);

        historyList = (ListView)view.findViewById(R.id.history_list);
        Log.d("history", "**************: 1");
        // The adapter built in onCreate wraps HistoryStore.displayList, so reloading that list and
        // notifying is enough to redraw.
        historyList.setAdapter(adapter);
        historyList.setClickable(true);
        historyList.setFocusable(false);

       return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new HistoryAdapter(getContext(),HistoryStore.displayList);
    }

    /**
     * Infrom the adapter that something has changed
     */
    public void refreshList()
    {
        if(adapter!=null) // the adapter may not be created yet
            adapter.notifyDataSetChanged();
    }

}
