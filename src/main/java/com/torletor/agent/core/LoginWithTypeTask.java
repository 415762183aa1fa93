/*
 * Runnable posted by AgentManager.login(int, int). When it runs, it finds the adapter by agentType
 * and passes loginType to the two-argument login; if no adapter matches, it does nothing.
 */
package com.torletor.agent.core;

import com.platform.base.PlatformAdapter;

public class LoginWithTypeTask implements Runnable
{
  public final int agentType;
  public final int loginType;

  public LoginWithTypeTask(AgentManager agentManager, int agentType, int loginType) {
    super();
    this.agentType = agentType;
    this.loginType = loginType;
  }

  public void run() {
    PlatformAdapter adapter = AgentManager.getInstance().getAgent(agentType);
    if (adapter != null)
      adapter.login(loginType, new LoginWithTypeResultCallback(this));

  }
}
