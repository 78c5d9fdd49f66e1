/*
 * Two public String fields, title and categoryid, read and written directly with no accessors.
 */
package com.priritix.training.model;

public class NewQuizList {
    public String title, categoryid;
}
