package com.priritix.training.listeners;

/**
 * This is a ArticleListeners interface, used set listener for select a Article.
 *
 */

public interface ArticleListeners {

    /**
     * Receives only the index of the selected article.
     */
    public void articleClickListener(int index);
}
