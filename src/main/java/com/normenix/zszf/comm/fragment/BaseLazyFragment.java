package com.normenix.zszf.comm.fragment;

import android.support.v4.app.Fragment;

/**
 * Root of the fragments.
 */
public abstract class BaseLazyFragment extends Fragment {
}
