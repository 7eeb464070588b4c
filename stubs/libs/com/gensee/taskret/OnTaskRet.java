// Stand-in for the Gensee live SDK (com.gensee), which no registry serves: the outcome of one SDK task, such as sending a chat message.
package com.gensee.taskret;

public interface OnTaskRet {

    void onTaskRet(boolean ret, int id, String desc);
}
