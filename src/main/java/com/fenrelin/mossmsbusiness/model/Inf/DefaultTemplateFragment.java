package com.fenrelin.mossmsbusiness.model.Inf;

import android.support.v4.app.Fragment;

import com.fenrelin.mossmsbusiness.MainActivity;

/**
 * Fragment cha cua cac man hinh, giu MainActivity chua no
 */
public class DefaultTemplateFragment extends Fragment {
    public MainActivity mainActivity;

    public void pressKeyback() {
    }
}
