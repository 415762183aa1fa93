/*
 * Runnable posted by AgentManager.login(int). It looks up the adapter when it runs and starts a
 * login with LoginResultCallback; if no adapter matches, there is no call and no callback.
 */
package com.torletor.agent.core;

import com.platform.base.PlatformAdapter;

public class LoginTask implements Runnable
{
  public final int agentType;
  public LoginTask(AgentManager agentManager, int agentType) {
    super();
    this.agentType = agentType;
  }

  public void run() {
      PlatformAdapter adapter = AgentManager.getInstance().getAgent(agentType);
      if (adapter != null)
        adapter.login(new LoginResultCallback(this));
  }
}
