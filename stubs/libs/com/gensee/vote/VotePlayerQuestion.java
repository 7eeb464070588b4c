// Stand-in for the Gensee live SDK (com.gensee), which no registry serves: one question of a vote.
package com.gensee.vote;

import java.util.List;

public class VotePlayerQuestion {
    private final String m_strText;
    /** "single", "multi" or "text". */
    private final String m_strType;
    private final int m_nScore;
    private final int total;
    private final List<VotePlayerAnswer> m_answers;
    private String m_strAnwser;

    public VotePlayerQuestion(String text, String type, int score, int total, List<VotePlayerAnswer> answers) {
        this.m_strText = text;
        this.m_strType = type;
        this.m_nScore = score;
        this.total = total;
        this.m_answers = answers;
    }

    public String getM_strText() {
        return m_strText;
    }

    public String getM_strType() {
        return m_strType;
    }

    public int getM_nScore() {
        return m_nScore;
    }

    /** How many voters answered. */
    public int getTotal() {
        return total;
    }

    public List<VotePlayerAnswer> getM_answers() {
        return m_answers;
    }

    /** This user's written answer to a text question. */
    public void setM_strAnwser(String answer) {
        this.m_strAnwser = answer;
    }
}
