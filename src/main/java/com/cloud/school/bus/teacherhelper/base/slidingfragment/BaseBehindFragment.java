/*
 * Base for behind-pane fragments; adds nothing to BaseFragment beyond a no-argument constructor.
 */
package com.cloud.school.bus.teacherhelper.base.slidingfragment;

import com.cloud.school.bus.teacherhelper.base.fragment.BaseFragment;

public class BaseBehindFragment extends BaseFragment {

	public BaseBehindFragment() {
		super();
	}
}
