/*
 * Four String fields with plain getters and setters; option is a String like the others, and
 * campaign_id keeps its underscore in getCampaign_id and setCampaign_id.
 */
package com.priritix.training.model;

public class Option {
    private String campaign_id;
    private String title;
    private String description;
    private String option;

    public String getCampaign_id() {
        return campaign_id;
    }

    public void setCampaign_id(String campaign_id) {
        this.campaign_id = campaign_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }
}
