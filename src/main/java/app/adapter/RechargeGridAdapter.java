/*
 * Fills a grid with one icon-and-title cell for each list entry, using the gridview_layout_rech
 * layout. Binding happens inline in getView, and each entry must be a MenuItem2. Recycled views
 * reuse the GridHolder saved in their tag. Exceptions raised while binding are logged to
 * Crashlytics under TAG, and the cell is returned anyway.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvorio.R;

import java.util.List;

import android.widget.BaseAdapter;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import model.MenuItem2;

public class RechargeGridAdapter extends BaseAdapter {
  public static final String TAG = "RechargeGridAdapter";

  public final Context context;
  public LayoutInflater inflater;

  public List items;
  public String category;


  public RechargeGridAdapter(Context context, List items, String category) {
    this.context = context;
    this.items = items;
    this.category = category;

    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public boolean hasStableIds() {
    return true;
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
    GridHolder holder;

    // Inflates only when no view is offered for reuse. The looked-up views are cached in the tag
    // so recycled cells skip findViewById.
    if (view == null) {
      view = inflater.inflate(R.layout.gridview_layout_rech, parent, false);
      holder = new GridHolder();

      holder.image = view.findViewById(R.id.android_gridview_image);
      holder.text = view.findViewById(R.id.android_gridview_text);

      view.setTag(holder);

    } else {
      holder = (GridHolder) view.getTag();

    }
    try {

      if (this.items.size() <= 0 || this.items == null) {

      } else {
        // A non-MenuItem2 entry throws here. The catch records it, and the cell keeps whatever
        // image and text the recycled view last had.
        holder.image.setImageResource(((MenuItem2) this.items.get(position)).getIconResource());
        holder.text.setText(((MenuItem2) this.items.get(position)).getTitle());
      }
    } catch (Exception e) {
      FirebaseCrashlytics.getInstance().log(TAG);
      FirebaseCrashlytics.getInstance().recordException(e);
    }


    return view;
  }

  public static class GridHolder {
    public ImageView image;
    public TextView text;

  }
}
