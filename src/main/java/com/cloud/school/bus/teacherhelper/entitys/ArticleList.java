/*
 * The single field matches the reply's "articlelist" key; if the key is missing it stays null.
 */
package com.cloud.school.bus.teacherhelper.entitys;

import java.util.List;

/**
 * Body of the "article" reply.
 */
public class ArticleList {

	private List<Article> articlelist;

	public List<Article> getArticlelist() {
		return articlelist;
	}

	public void setArticlelist(List<Article> articlelist) {
		this.articlelist = articlelist;
	}
}
