/*
 * Shows a sticky-header list of UserSummary rows, each with a role, a user, a parent and the
 * given, outstanding and received amounts. getView recycles rows through ViewHolder and writes the
 * row position into the tag of the details link. onClick reads that tag back and starts
 * OutDetailsActivity with the position and the date range passed to the constructor. getHeaderId
 * groups rows in blocks of a hundred, and getHeaderView supplies each header from list_header.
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
import com.calvorio.activity.OutDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import android.widget.BaseAdapter;
import session.SessionManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import model.UserSummary;

//listview on head based
public class OutstandingAdapter extends BaseAdapter implements StickyListHeadersAdapter,
        View.OnClickListener {

    public final Context context;
    public LayoutInflater inflater;
    public ProgressDialog progressDialog;
    public List items;
    /**
     * A new list holding the same entries that items had at construction. Later adds or removes on
     * items do not reach it.
     */
    public List allItems;
    public List displayItems;
    public SessionManager preferences;
    /**
     * Forwarded unchanged to the detail screen under the date keys that SessionManager supplies.
     */
    public String fromDate = "";
    public String toDate = "";

    public OutstandingAdapter(Context context, List items, String fromDate,String toDate) {
        this.context = context;
        this.items = items;
        preferences = new SessionManager(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        this.fromDate = fromDate;
        this.toDate = toDate;
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        allItems = new ArrayList();
        allItems.addAll(items);

        displayItems = new ArrayList();
        displayItems.addAll(items);
    }


    // every block of 100 rows shares one header
    @Override
    public long getHeaderId(int position) {
        // Integer division: positions 0 to 99 give header 0, position 150 gives 1 and position 250
        // gives 2.
        return position / 100;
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
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;

        if (view == null) {
            // A fresh row is inflated only when no recycled view is offered. Its views are looked
            // up once and cached in the holder.
            view = inflater.inflate(R.layout.list_outstand, parent, false);
            holder = new ViewHolder();

            holder.cardView = view.findViewById(R.id.card_books);
            holder.role = view.findViewById(R.id.role);
            holder.user = view.findViewById(R.id.user);
            holder.parent = view.findViewById(R.id.parent);

            holder.amountGiven = view.findViewById(R.id.amtgiven);
            holder.amountOutstanding = view.findViewById(R.id.amtoutstanding);
            holder.amountReceived = view.findViewById(R.id.amtreceived);
            holder.viewDetails = view.findViewById(R.id.view_details);
            // The listener is attached once, when the row is created. Recycled rows keep it, and
            // only the tag changes on later binds.
            holder.viewDetails.setOnClickListener(this);
            view.setTag(holder);
        } else {
            // The holder stored by an earlier inflate is reused, so the field lookups above are
            // skipped.
            holder = (ViewHolder) view.getTag();
        }
        try {
            if (this.items.size() <= 0 || this.items == null) {

            } else {
                // Every entry must be a UserSummary. A failed cast or a failing getter is caught
                // below and recorded, and the row keeps its recycled contents.
                holder.role.setText(((UserSummary) this.items.get(position)).getRoleName());
                holder.user.setText(((UserSummary) this.items.get(position)).getUser());
                holder.parent.setText(((UserSummary) this.items.get(position)).getParent());

                holder.amountGiven.setText(((UserSummary) this.items.get(position)).getAmtGiven());
                holder.amountOutstanding.setText(((UserSummary) this.items.get(position)).getAmtOutstanding());
                holder.amountReceived.setText(((UserSummary) this.items.get(position)).getAmtReceived());
                // The position is written again on every bind, so a recycled row's details link
                // always points at the row it now shows.
                holder.viewDetails .setTag(position);

            }
        } catch (Exception e) {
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
    public void onClick(View v) {
        try {
            // getView stored an Integer here, and the cast unboxes it. A view without a tag
            // throws, and the catch below records that.
            int position = (int) v.getTag();

            if (v.getId() == R.id.view_details) {
                // The context must be an Activity, because it is cast to start the screen and set
                // the transition. Any other context throws ClassCastException, which is caught and
                // recorded.
                Intent i = new Intent(context, OutDetailsActivity.class);
                // Only the row position travels under "P", together with the two dates. The
                // UserSummary itself is not put into the intent.
                i.putExtra("P", position);
                i.putExtra(preferences.getFromDateKey(), fromDate);
                i.putExtra(preferences.getToDateKey(), toDate);
                ((Activity) context).startActivity(i);
                ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup parent) {
        View headerView = null;
        HeaderHolder holder = null;

        if (view == null) {
            // HeaderHolder has no fields, so a header shows only what the list_header layout
            // holds.
            headerView = LayoutInflater.from(context).inflate(R.layout.list_header, parent, false);
            holder = new HeaderHolder();

            headerView.setTag(holder);
        } else {
            headerView = view;
            holder = (HeaderHolder) headerView.getTag();
        }
        return headerView;
    }

    public static class ViewHolder {
        public TextView amountGiven;
        public TextView amountReceived;
        public TextView amountOutstanding;
        public TextView viewDetails;
        public TextView role;
        public TextView user;
        public TextView parent;
        public CardView cardView;
    }

    public static class HeaderHolder {
    }
}
