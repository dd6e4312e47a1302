package com.cloud.school.bus.teacherhelper.protocol.statistics;

import android.content.Context;

import com.cloud.school.bus.teacherhelper.protocol.ProtocolDef;
import com.cloud.school.bus.teacherhelper.protocol.baserequest.BaseGetHttpRequest;

public class GetUploadingCountRequest extends BaseGetHttpRequest {

	public GetUploadingCountRequest(Context context) {
		super(context);
		// Asks for the totals of the pictures and videos uploaded, with no parameters.
		setRequestParam(ProtocolDef.METHOD_Uploading_Count, null);
	}

}
