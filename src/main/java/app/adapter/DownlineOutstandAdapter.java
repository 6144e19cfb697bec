/*
 * Binds a list of UserSummary records to card rows in a sticky-header list and opens
 * DownlineOutDetailsActivity when a row's details button is tapped. getView fills each recycled
 * row through an ItemViewHolder and stores the row position in the button's tag. onClick reads
 * that tag back and passes it, together with the date range given to the constructor, as intent
 * extras. Header views are plain list_header layouts, grouped in blocks of 100 rows. The adapter
 * reads the caller's list directly, so changes to that list show once notifyDataSetChanged is
 * called.
 */
package app.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.calvorio.R;
import com.calvorio.activity.DownlineOutDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import android.widget.BaseAdapter;
import session.SessionManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import model.UserSummary;

public class DownlineOutstandAdapter extends BaseAdapter implements StickyListHeadersAdapter, View.OnClickListener {
    public final Context context;
    public LayoutInflater inflater;
    public String fromDate = "";
    public String toDate = "";
    /**
     * The caller's list, held by reference. Count, lookup and binding all read it, so each element
     * must be a UserSummary or the cast in getView fails.
     */
    public List items;
    public List originalItems;
    public List backupItems;
    public ProgressDialog progressDialog;
    public SessionManager prefs;


    public DownlineOutstandAdapter(Context context, List items, String fromDate, String toDate) {
        this.context = context;
        this.items = items;
        this.progressDialog = new ProgressDialog(context);
        this.progressDialog.setCancelable(false);
        this.fromDate = fromDate;
        this.toDate = toDate;
        // Supplies the intent extra keys under which onClick stores the two dates.
        this.prefs = new SessionManager(context);
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // for searching
        this.originalItems = new ArrayList();
        // addAll copies the element references into new lists, so these snapshots keep the
        // constructor-time rows even if items changes later.
        this.originalItems.addAll(this.items);
        this.backupItems = new ArrayList();
        this.backupItems.addAll(this.items);

    }

    @Override
    public long getHeaderId(int position) {
        // Rows fall into header groups of 100: positions 0 to 99 give header id 0, and 100 to 199
        // give id 1, so the sticky header changes every hundred rows.
        return position / 100;
    }

    @Override
    public View getHeaderView(int position, View v, ViewGroup parent) {
        HeaderViewHolder holder;
        // Header views carry no data; the empty holder only marks a view as already inflated so it
        // can be reused as is.
        if (v == null) {
            v = LayoutInflater.from(this.context).inflate(R.layout.list_header, parent, false);
            holder = new HeaderViewHolder();
            v.setTag(holder);
        } else {
            holder = (HeaderViewHolder) v.getTag();
        }
        return v;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ItemViewHolder holder;
        // The layout is inflated and its children looked up only for a new view; a recycled view
        // reuses the holder stored in its tag.
        if (view == null) {
            view = this.inflater.inflate(R.layout.list_downline_outstand, parent, false);
            holder = new ItemViewHolder();
            holder.card =  view.findViewById(R.id.card_books);
            holder.role =  view.findViewById(R.id.role);
            holder.user =  view.findViewById(R.id.user);
            holder.parent =  view.findViewById(R.id.parent);
            holder.amountGiven =  view.findViewById(R.id.amtgiven);
            holder.amountOutstanding =  view.findViewById(R.id.amtoutstanding);
            holder.amountReceived =  view.findViewById(R.id.amtreceived);

            holder.detailsButton =  view.findViewById(R.id.view_details);
            // The listener is attached once per inflated view, but the position tag is rewritten
            // on every bind, so a recycled row reports the row it currently shows.
            holder.detailsButton.setOnClickListener(this);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        // Any failure while binding, such as an element that is not a UserSummary or a position
        // past the list end, is printed and sent to Crashlytics, and the view is returned with
        // whatever fields were already set.
        try {
        if (this.items.size() > 0 && this.items != null) {
            holder.role.setText(((UserSummary) this.items.get(position)).getRoleName());
            holder.user.setText(((UserSummary) this.items.get(position)).getUser());
            holder.parent.setText(((UserSummary) this.items.get(position)).getParent());
            holder.amountGiven.setText(((UserSummary) this.items.get(position)).getAmtGiven());
            holder.amountOutstanding.setText(((UserSummary) this.items.get(position)).getAmtOutstanding());
            holder.amountReceived.setText(((UserSummary) this.items.get(position)).getAmtReceived());

            holder.detailsButton.setTag(Integer.valueOf(position));
        }
    }catch (Exception e){
            e.printStackTrace();
        FirebaseCrashlytics.getInstance().recordException(e);
    }

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    @Override
    public void onClick(View view) {
        try {
        // The tag is the Integer written in getView. A view without one throws here, and the click
        // is only logged.
        int position = ((Integer) view.getTag()).intValue();

            if (view.getId() == R.id.view_details) {
                // The context must be an Activity, because startActivity and the slide transition
                // are called on it through a cast. Any other context throws a ClassCastException,
                // which lands in the catch below.
                Intent intent = new Intent(context,DownlineOutDetailsActivity.class);
                // The row index goes under the plain key "P", while both dates use keys from
                // SessionManager, so the details screen must read these same keys.
                intent.putExtra("P", position);
                intent.putExtra(prefs.getFromDateKey(), fromDate);
                intent.putExtra(prefs.getToDateKey(), toDate);
                ((Activity)context).startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
        }
    }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public static class HeaderViewHolder {

    }

    /**
     * Caches the child views of one row so that a rebind skips findViewById.
     */
    public static class ItemViewHolder {
        public CardView card;
        public TextView role;
        public TextView user;
        public TextView parent;
        public TextView amountGiven;
        public TextView amountOutstanding;
        public TextView amountReceived;
        public TextView detailsButton;

    }

}
