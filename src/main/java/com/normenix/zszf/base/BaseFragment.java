/*
 * Adds nothing to BaseLazyFragment and gives app fragments a common base type.
 */
package com.normenix.zszf.base;

import com.normenix.zszf.comm.fragment.BaseLazyFragment;

public abstract class BaseFragment extends BaseLazyFragment {

}
