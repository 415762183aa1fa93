/*
 * Listener for LoginWithTypeTask: it copies the InfoHolder's values into a fresh map and logs them
 * with the task's agent type; the loginType does not appear in the log.
 */
package com.torletor.agent.core;

import app.callback.InfoHolder;
import app.callback.InfoResultListener;
import app.util.AppLogger;

import java.util.HashMap;

public class LoginWithTypeResultCallback implements InfoResultListener
{

  private final LoginWithTypeTask task;

  public LoginWithTypeResultCallback(LoginWithTypeTask task) {
    super();
    this.task = task;
  }

  @Override
  public void onResult(InfoHolder infoHolder)
  {
    HashMap<String, String> values = new HashMap<>();
    infoHolder.setValues(values);
    // 结果只记入日志：代码未指明其他接收方
    AppLogger.logTagged(AgentManager.TAG, "login result, agent " + task.agentType + ": " + values);
  }
}
