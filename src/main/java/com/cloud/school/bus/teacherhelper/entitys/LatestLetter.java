package com.cloud.school.bus.teacherhelper.entitys;

/**
 * The latest letter from one student's parent, from the "latestletter" reply. from_id is the
 * student's id; state 1 means unread. content is the letter itself, whose own content is its text
 * or, for a picture, the picture's http:// address.
 */
public class LatestLetter {

	private String from_id;
	private Integer state;
	private LetterContent content;

	public String getFrom_id() {
		return from_id;
	}

	public void setFrom_id(String from_id) {
		this.from_id = from_id;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public LetterContent getContent() {
		return content;
	}

	public void setContent(LetterContent content) {
		this.content = content;
	}

	public static class LetterContent {

		private String content;

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}
}
