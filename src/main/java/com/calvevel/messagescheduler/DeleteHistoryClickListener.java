/*
 * Row click handler for the history list that asks for confirmation before deleting a history
 * group. It remembers the adapter and the row position and shows an alert titled with the
 * display-list entry at that position. It passes itself to the confirm and cancel listeners so
 * they reach the same adapter and position.
 */
package com.calvevel.messagescheduler;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.calvevel.messagescheduler.premium.R;

class DeleteHistoryClickListener implements View.OnClickListener {

    final HistoryAdapter adapter;
    final int position;

    DeleteHistoryClickListener(HistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.getContext());
        builder.setTitle(HistoryStore.displayList.get(position).name);
        builder.setMessage(adapter.context.getResources().getString(R.string.dialog_txt_delete_history_group));
        builder.setPositiveButton(adapter.context.getResources().getString(R.string.dialog_button_delete_history_group), new DeleteHistoryConfirmListener(this));
        builder.setNegativeButton(R.string.dialog_button_no, new DeleteHistoryCancelListener(this));
        builder.setIcon(R.drawable.ic_warning);
        builder.show();
    }
}
