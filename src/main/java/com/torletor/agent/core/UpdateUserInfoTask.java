/*
 * Runnable posted by AgentManager.updateUserInfo(int, int) that looks up the adapter when it runs.
 * With mode 0 it calls the one-argument updateUserInfo with the default callback; any other mode,
 * for example 2, calls the two-argument form with that mode and the result callback. If no adapter
 * matches, nothing is called.
 */
package com.torletor.agent.core;

import com.platform.base.PlatformAdapter;

public class UpdateUserInfoTask implements Runnable
{
  public final int agentType;
  public final int updateMode;

  public UpdateUserInfoTask(AgentManager agentManager, int agentType, int updateMode) {
    super();
    this.agentType = agentType;
    this.updateMode = updateMode;
  }

  public void run() {
    PlatformAdapter adapter = AgentManager.getInstance().getAgent(agentType);
    if (adapter != null) {
      if (this.updateMode == 0) {
        adapter.updateUserInfo(new UpdateUserInfoDefaultCallback(this));
        return;
      }
      adapter.updateUserInfo(new UpdateUserInfoResultCallback(this), this.updateMode);
    }
  }
}
