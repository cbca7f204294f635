/*
 * Serializable pair of a question ID and its text, with plain accessors.
 */
package com.talletor.user.model;

import java.io.Serializable;

/**
 * One security question of the GET_SECURITY_QUESTION list.
 */
public class SecurityQuestionsModel implements Serializable {

    private int QuestionID;
    private String Question;

    public int getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(int questionID) {
        QuestionID = questionID;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    /**
     * ArrayAdapter and similar list displays call toString, so a list of these objects shows the
     * question text.
     */
    @Override
    public String toString() {
        return Question;
    }
}
