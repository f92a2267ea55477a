package com.cyreto.studentupzm.activity.home;

import com.cyreto.studentupzm.activity.home.baby.ArticleWebActivity;

/**
 * A blackboard item's page. The callers pass the same extras as an article (title, url,
 * coverImage, id, digest), so this is the article page with its share button.
 */
public class BlackboardWebActivity extends ArticleWebActivity {
}
