// Stand-in for the Gensee live SDK (com.gensee), which no registry serves: one option of a vote question.
package com.gensee.vote;

public class VotePlayerAnswer {
    private String m_strText;
    private int total;
    private boolean m_bCorrect;

    public VotePlayerAnswer(String text, int total) {
        this.m_strText = text;
        this.total = total;
    }

    public String getM_strText() {
        return m_strText;
    }

    /** How many voters chose this option. */
    public int getTotal() {
        return total;
    }

    /** Marks the option as chosen by this user. */
    public void setM_bCorrect(boolean correct) {
        this.m_bCorrect = correct;
    }
}
