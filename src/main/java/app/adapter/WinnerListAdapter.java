/*
 * Binds WinnerItem rows (scheme name, user, awarded amount, description, time, parent) into a
 * sticky-header list for display. The constructor keeps the caller's list as items and snapshots
 * it into originalItems. getView reuses row views through a WinnerHolder stored in each view's
 * tag. Headers group rows in blocks of 100 positions and are given no data.
 */
package app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import android.widget.BaseAdapter;
import com.calvorio.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import model.WinnerItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WinnerListAdapter extends BaseAdapter implements StickyListHeadersAdapter, View.OnClickListener
{
	public final Context          context;
	public       List             items;
	public       List             originalItems;
	public       List             unfilteredItems;
	public       ProgressDialog   progressDialog;
	public       LayoutInflater   inflater;

	public static final String TAG = "WinnerListAdapter";

	public WinnerListAdapter(Context context, List winners)
	{
		this.context = context;
		// items is the caller's list itself, so changes to that list appear after
		// notifyDataSetChanged.
		this.items = winners;

		progressDialog = new ProgressDialog(this.context);
		progressDialog.setCancelable(false);

		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		originalItems = new ArrayList();
		originalItems.addAll(items);

		unfilteredItems = new ArrayList();
		unfilteredItems.addAll(items);
	}

	@Override
	public int getCount()
	{
		return this.items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		WinnerHolder holder;

		// Only a new row view is inflated and has its six TextViews cached. A recycled view reuses
		// the holder from its tag, and every field is overwritten below.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.list_winner, parent, false);

			holder = new WinnerHolder();
			holder.schemeNameView = convertView.findViewById(R.id.schemename);
			holder.userView = convertView.findViewById(R.id.user);
			holder.awardedAmountView = convertView.findViewById(R.id.awardedamount);
			holder.descriptionView = convertView.findViewById(R.id.description);
			holder.timeView = convertView.findViewById(R.id.time);
			holder.parentView = convertView.findViewById(R.id.parent);
			convertView.setTag(holder);
		}
		else
		{
			holder = (WinnerHolder) convertView.getTag();
		}

		try
		{
			if (items.size() > 0 && items != null)
			{
				holder.schemeNameView.setText(((WinnerItem)items.get(position)).getSchemeName());
				holder.userView.setText(((WinnerItem)items.get(position)).getUser());
				holder.awardedAmountView.setText(((WinnerItem)items.get(position)).getAwardedAmount());
				holder.descriptionView.setText(((WinnerItem)items.get(position)).getDescription());

				try
				{
					// A literal "null" is shown unchanged. Otherwise the value is parsed as
					// yyyy-MM-dd'T'HH:mm:ss and shown day first on a 12-hour clock without
					// seconds, so 14:05:09 shows as 02:05 PM after a dd-MM-yyyy date.
					if(!((WinnerItem)items.get(position)).getTime().equals("null")) {
						Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(((WinnerItem) items.get(position)).getTime());
						DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");

						holder.timeView.setText(dateFormat.format(date));
					}else{
						holder.timeView.setText(((WinnerItem)items.get(position)).getTime());
					}
				}
				catch (Exception e)
				{
					// A time that fails to parse, or is null, is shown as its raw text.
					holder.timeView.setText(((WinnerItem)items.get(position)).getTime());
					FirebaseCrashlytics.getInstance().log(TAG);
					FirebaseCrashlytics.getInstance().recordException(e);
					e.printStackTrace();
				}

				// Parent is set after the time block, whose own catch keeps a time failure from
				// skipping this line.
				holder.parentView.setText(((WinnerItem)items.get(position)).getParent());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
		}

		return convertView;
	}

	@Override
	public long getHeaderId(int position)
	{
		// Groups rows into blocks of 100 under one header id: positions 0 to 99 get id 0, and
		// positions 100 to 199 get id 1.
		return position/100;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent){
		WinnerHeaderHolder holder;

		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.list_header, parent, false);

			holder = new WinnerHeaderHolder();


			convertView.setTag(holder);
		}
		else
		{
			holder = (WinnerHeaderHolder) convertView.getTag();
		}

		return convertView;
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			int listIndex = (Integer)v.getTag();
		}
		catch (Exception e)
		{
			e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
		}
	}


	public static class WinnerHolder
	{
		public TextView schemeNameView,userView,awardedAmountView,descriptionView,timeView,parentView;
	}

	public static class WinnerHeaderHolder
	{
	}
}
