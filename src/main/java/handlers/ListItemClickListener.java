package handlers;

import android.view.View;
import android.widget.AdapterView;

import com.obveren.android.paraklisis.MainActivity;

/**
 * A tap on a row opens the row's context menu, the same one a long press opens.
 */
public final class ListItemClickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;

    public ListItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list fills in the menu info for this row before MainActivity builds the menu.
        parent.showContextMenuForChild(view);
    }
}
