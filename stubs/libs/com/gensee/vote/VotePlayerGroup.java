// Stand-in for the Gensee live SDK (com.gensee), which no registry serves: a vote (survey) published in a live room.
package com.gensee.vote;

import java.util.List;

public class VotePlayerGroup {
    private final String m_strText;
    private final boolean m_bForce;
    private final boolean m_bPublishResult;
    private final List<VotePlayerQuestion> m_questions;

    public VotePlayerGroup(String text, boolean force, boolean publishResult, List<VotePlayerQuestion> questions) {
        this.m_strText = text;
        this.m_bForce = force;
        this.m_bPublishResult = publishResult;
        this.m_questions = questions;
    }

    public String getM_strText() {
        return m_strText;
    }

    /** Whether the user must answer. */
    public boolean isM_bForce() {
        return m_bForce;
    }

    /** Whether this is the published result rather than the vote itself. */
    public boolean isM_bPublishResult() {
        return m_bPublishResult;
    }

    public List<VotePlayerQuestion> getM_questions() {
        return m_questions;
    }
}
