/*
 * Builds the Home tab's view in code as a single TextView showing the nav-home title string;
 * newInstance returns a fresh fragment with no arguments.
 */
package app.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvorio.R;

/** The Home tab: shows its title. */
public class HomeFragment extends Fragment {

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout is inflated, so this TextView is the fragment's whole view.
        TextView title = new TextView(getActivity());
        title.setText(R.string.title_nav_home);
        return title;
    }
}
