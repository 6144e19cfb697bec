/*
 * Fills each grid cell with a FormField operator's name and icon, taking the icon's server
 * location from SessionManager and loading the image through the app-wide ImageLoader.
 */
package app.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

import model.FormField;
import session.SessionManager;

/** Grid of FormField operators, each showing its name and its icon from the server's icon path. */
public class OperatorAdapter extends GridAdapter {
  public SessionManager prefs;

  public OperatorAdapter(Context context, List items, String category) {
    super(context, items, category);
    prefs = new SessionManager(context);
    // The loader is process-wide, so it is set up only once, with its default configuration.
    if (!ImageLoader.getInstance().isInited()) {
      ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
    }
  }

  @Override
  protected void bind(GridHolder holder, int position) {
    FormField operator = (FormField) this.items.get(position);
    holder.text.setText(operator.getName());
    // The address is the base URL, then the icon path, then the operator's icon value, joined with
    // no separators.
    ImageLoader.getInstance().displayImage(prefs.getBaseUrl() + prefs.getIconPath() + operator.getIcon(), holder.image);
  }
}
