/*
 * Describes one article entry as a Serializable bean of int ids and status values plus string
 * texts and a published date. Every accessor reads or writes its own field directly, with no
 * checks and no link between fields. For example, nothing ties isDownloaded to downloadStatus or
 * bookMarkedPage to isBookMarked. Unset ints read as 0 and unset strings as null.
 */
package com.priritix.training.model;

import java.io.Serializable;

public class MustRead implements Serializable {

    /**
     * The is- and status fields are ints, so any value is accepted; comment is an int count or
     * code, not text.
     */
    private int articleType,articleId,competitionId,isBookMarked,downloadStatus,comment,bookMarkedPage, isDownloaded;
    /**
     * publishedDate is a raw string with no parsing; hTitle and hDescription sit beside title and
     * description but are stored separately, each through its own accessor pair.
     */
    private String title, description,hDescription, hTitle, publishedDate;
    /**
     * Declared apart from the other ints but handled the same way: each defaults to 0 and holds
     * whatever int is set.
     */
    private int isRead,isMyFavorites,isMyDiscussion;

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType=articleType;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate=publishedDate;
    }
    public int getBookMarkedPage() {
        return bookMarkedPage;
    }

    public void setBookMarkedPage(int bookMarkedPage) {
        this.bookMarkedPage =bookMarkedPage;
    }
    public int getIsBookMarked() {
        return isBookMarked;
    }

    public void setIsBookMarked(int isBookMarked) {
        this.isBookMarked =isBookMarked;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus =downloadStatus;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment =comment;
    }
    public int getIsDownloaded() {
        return isDownloaded;
    }

    public void setIsDownloaded(int isDownloaded) {
        this.isDownloaded =isDownloaded;
    }
    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId =articleId;
    }
    public int getCompetitionId() {
        return competitionId;
    }

    public void setCompetitionId(int competitionId) {
        this.competitionId =competitionId;
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title =title;
    }
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description =description;
    }

    /**
     * Accessors for hTitle and hDescription keep the lowercase h right after get and set, as in
     * gethTitle and sethDescription.
     */
    public String gethTitle() {
        return hTitle;
    }

    public void sethTitle(String hTitle) {
        this.hTitle = hTitle;
    }

    public String gethDescription() {
        return hDescription;
    }

    public void sethDescription(String hDescription) {
        this.hDescription = hDescription;
    }

    public int getIsMyDiscussion() {
        return isMyDiscussion;
    }

    public void setIsMyDiscussion(int isMyDiscussion) {
        this.isMyDiscussion = isMyDiscussion;
    }

    public int getIsMyFavorites() {
        return isMyFavorites;
    }

    public void setIsMyFavorites(int isMyFavorites) {
        this.isMyFavorites = isMyFavorites;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
