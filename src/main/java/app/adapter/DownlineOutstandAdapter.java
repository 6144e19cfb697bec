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

/**
 * Adapter for downline outstanding summaries. Each row opens a details screen.
 */
public class DownlineOutstandAdapter extends BaseAdapter implements StickyListHeadersAdapter, View.OnClickListener {
    public final Context context;
    public LayoutInflater inflater;
    public String userName = "";
    public String userRole = "";
    public List items;
    public List originalItems;
    public List backupItems;
    public ProgressDialog progressDialog;
    public SessionManager prefs;


    /**
     * The items list is kept by reference; originalItems and backupItems are copies taken once,
     * here.
     */
    public DownlineOutstandAdapter(Context context, List items, String uName, String uRole) {
        this.context = context;
        this.items = items;
        this.progressDialog = new ProgressDialog(context);
        this.progressDialog.setCancelable(false);
        this.userName = uName;
        this.userRole = uRole;
        this.prefs = new SessionManager(context);
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // for searching
        this.originalItems = new ArrayList();
        this.originalItems.addAll(this.items);
        this.backupItems = new ArrayList();
        this.backupItems.addAll(this.items);

    }

    @Override
    public long getHeaderId(int position) {
        // Headers group rows in blocks of 100, for example position 250 gives header id 2.
        return (long) (position / 100);
    }

    @Override
    public View getHeaderView(int position, View v, ViewGroup parent) {
        HeaderViewHolder v2;
        if (v == null) {
            v = LayoutInflater.from(this.context).inflate(R.layout.list_header, parent, false);
            v2 = new HeaderViewHolder();
            v.setTag(v2);
        } else {
            v2 = (HeaderViewHolder) v.getTag();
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ItemViewHolder l;
        if (view == null) {
            view = this.inflater.inflate(R.layout.list_downline_outstand, viewGroup, false);
            l = new ItemViewHolder();
            // The lookups and the click listener run only on first inflation; recycled rows reuse
            // the holder from the tag.
            l.card =  view.findViewById(R.id.card_books);
            l.role =  view.findViewById(R.id.role);
            l.user =  view.findViewById(R.id.user);
            l.parent =  view.findViewById(R.id.parent);
            l.amountGiven =  view.findViewById(R.id.amtgiven);
            l.amountOutstanding =  view.findViewById(R.id.amtoutstanding);
            l.amountReceived =  view.findViewById(R.id.amtreceived);

            l.detailsButton =  view.findViewById(R.id.view_details);
            l.detailsButton.setOnClickListener(this);
            view.setTag(l);
        } else {
            l = (ItemViewHolder) view.getTag();
        }
        try {
        if (this.items.size() > 0 && this.items != null) {
            l.role.setText(((UserSummary) this.items.get(i)).getRoleName());
            l.user.setText(((UserSummary) this.items.get(i)).getUser());
            l.parent.setText(((UserSummary) this.items.get(i)).getParent());
            l.amountGiven.setText(((UserSummary) this.items.get(i)).getAmtGiven());
            l.amountOutstanding.setText(((UserSummary) this.items.get(i)).getAmtOutstanding());
            l.amountReceived.setText(((UserSummary) this.items.get(i)).getAmtReceived());

            // Tagging the current position lets onClick find the row, even on recycled views.
            l.detailsButton.setTag(Integer.valueOf(i));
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
        // Reads the position stored by getView. A missing tag throws, and the catch below logs it.
        int tag = ((Integer) view.getTag()).intValue();

            if (view.getId() == R.id.view_details) {
                // The details screen receives a position into this adapter's list, not the item
                // itself.
                Intent go = new Intent(context,DownlineOutDetailsActivity.class);
                go.putExtra("P", tag);
                go.putExtra(prefs.fromDateKey(), userName);
                go.putExtra(prefs.toDateKey(), userRole);
                ((Activity)context).startActivity(go);
                ((Activity)context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
        }
    }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public static class HeaderViewHolder {

    }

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
