// Stand-in for the Gensee live SDK (com.gensee), which no registry serves: votes of a live room.
package com.gensee.vote;

public interface OnVoteListener {

    void onVotePublish(VotePlayerGroup group);

    void onVotePublishResult(VotePlayerGroup group);

    void onVoteSubmitRet(int result);

    void onVotePostUrl(String url, long time);
}
