/*
 * Base for front-pane fragments, holding the main screen's centre title, empty by default.
 */
package com.cloud.school.bus.teacherhelper.base.slidingfragment;

import com.cloud.school.bus.teacherhelper.base.fragment.BaseFragment;

public class BaseAboveFragment extends BaseFragment {

	public String fragment_title = "";//首界面正中部分标题
	
	public BaseAboveFragment() {
		super();
	}
}
