package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvorio.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

import model.FormField;
import session.SessionManager;

/** Grid of FormField operators, each showing its name and its icon from the server's icon path. */
public class OperatorAdapter extends GridAdapter {
  public static final String TAG = "OperatorAdapter";

  public SessionManager prefs;

  public OperatorAdapter(Context context, List items, String category) {
    super(context, items, category);
    prefs = new SessionManager(context);
    if (!ImageLoader.getInstance().isInited()) {
      ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
    }
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    GridHolder holder;

    if (view == null) {
      view = inflater.inflate(R.layout.gridview_layout, parent, false);
      holder = new GridHolder();
      holder.image = (ImageView) view.findViewById(R.id.android_gridview_image);
      holder.text = (TextView) view.findViewById(R.id.android_gridview_text);
      view.setTag(holder);
    } else {
      holder = (GridHolder) view.getTag();
    }
    try {
      FormField operator = (FormField) this.items.get(position);
      holder.text.setText(operator.getName());
      ImageLoader.getInstance().displayImage(prefs.getBaseUrl() + prefs.getIconPath() + operator.getIcon(), holder.image);
    } catch (Exception e) {
      FirebaseCrashlytics.getInstance().log(TAG);
      FirebaseCrashlytics.getInstance().recordException(e);
    }

    return view;
  }
}
