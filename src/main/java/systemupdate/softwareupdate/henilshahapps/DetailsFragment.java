package systemupdate.softwareupdate.henilshahapps;

import androidx.fragment.app.Fragment;

/**
 * Empty fragment; DownLoadAppDetails constructs one but never shows it.
 */
public class DetailsFragment extends Fragment {
}
