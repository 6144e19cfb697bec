/*
 * Inflates the fragment_today layout as this fragment's view, passing false for attachToRoot
 * because the fragment manager adds the view to the container itself.
 */
package dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calvorio.R;

/** The FOS report's TODAY tab: shows its title. */
public class TodayFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_today, container, false);
    }
}
