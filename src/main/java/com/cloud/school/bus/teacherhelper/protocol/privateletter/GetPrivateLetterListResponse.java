/*
 * Parses the private-letter list reply into Letter objects and formats each send time as a
 * yyyy-MM-dd day. It stores the letters in the reverse of the server's order. Only the first
 * letter of each run of same-day letters is marked to show its date, so a list can print one date
 * header per day. mLastAddTime carries the last day seen from one call to the next.
 */
package com.cloud.school.bus.teacherhelper.protocol.privateletter;

import com.android.support.jhf.utils.DateUtils;
import com.cloud.school.bus.teacherhelper.entitys.Letter;
import com.cloud.school.bus.teacherhelper.protocol.baseresponse.BaseJsonHttpResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetPrivateLetterListResponse extends BaseJsonHttpResponse {
	protected List<Letter> letterList = new ArrayList<Letter>();
	/**
	 * Day string of the previously placed letter, where "-1" means none has been placed yet. It
	 * survives between onSuccess calls, so a later batch that continues the same day gets no
	 * repeated date.
	 */
	private String mLastAddTime = "-1";

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) throws Throwable {
		List<Letter> tempLetterList = new ArrayList<Letter>();
		// Letters are parsed only when the base class code is "1". Otherwise letterList stays as
		// it was.
		if ("1".equals(this.code)) {
			JSONArray mainJsonArray = new JSONArray(responseString);

			for (int i = 0; i < mainJsonArray.length(); i++) {
				JSONObject mainJsonObject = mainJsonArray.optJSONObject(i);
				Letter letter = new Letter();

				letter.addtime = mainJsonObject.optString("addtime", "");
				letter.content = mainJsonObject.optString("content", "");
				letter.from_role = mainJsonObject.optString("from_role", "");
				// The JSON keys from_id and to_id map onto the fields from_uid and to_uid.
				letter.from_uid = mainJsonObject.optString("from_id", "");
				letter.letter_type = mainJsonObject.optString("letter_type", "");
				letter.letterid = mainJsonObject.optString("letterid", "");
				letter.to_role = mainJsonObject.optString("to_role", "");
				letter.to_uid = mainJsonObject.optString("to_id", "");

				long addtime = 0;
				try {
					// addtime arrives in seconds and is multiplied by 1000 for milliseconds, so
					// "1400000000" becomes 1400000000000. A missing or non-numeric value leaves it
					// at 0.
					addtime = Long.parseLong(letter.addtime) * 1000;
				} catch (Exception e) {
				}
				String date = DateUtils.dateFormat(addtime, "yyyy-MM-dd");
				letter.showDate = date;

				tempLetterList.add(letter);
			}

			// 倒序加入，同一天的信只在第一封显示日期
			for (int i = tempLetterList.size() - 1; i >= 0; i--) {
				String date = tempLetterList.get(i).showDate;
				// For reversed days A, A, B, the first A is marked, the second A is not, and B is
				// marked because its day differs.
				if ("-1".equals(mLastAddTime) || !date.equals(mLastAddTime)) {
					tempLetterList.get(i).isShowDate = true;
					mLastAddTime = date;
				} else {
					tempLetterList.get(i).isShowDate = false;
				}
				// letterList is appended to and never cleared, so it grows across calls.
				letterList.add(tempLetterList.get(i));
			}
		}
	}
}
