package com.priritix.training.listeners;

import com.priritix.training.model.CategoryList;
import com.priritix.training.model.Competition;

/**
 * This is a SubjectActionListeners interface, used for actions on subjects and exams.
 *
 */

public interface SubjectActionListeners {

    /**
     * SubjectChildFragment treats action 100 or 200 as a favourite change and any other value as
     * opening the subject.
     */
    public void selectedSubject(CategoryList sData,int action);

    public void selectedExam(Competition eData);

    public void subjectExplore(CategoryList sData);
}
