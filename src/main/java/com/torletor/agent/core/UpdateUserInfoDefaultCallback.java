/*
 * Listener that UpdateUserInfoTask uses when updateMode is 0; it copies the holder's values into a
 * new map and logs them with the task's agent type.
 */
package com.torletor.agent.core;

import app.callback.InfoHolder;
import app.callback.InfoResultListener;
import app.util.AppLogger;

import java.util.HashMap;

public class UpdateUserInfoDefaultCallback implements InfoResultListener
{

  private final UpdateUserInfoTask task;

  public UpdateUserInfoDefaultCallback(UpdateUserInfoTask task) {
    super();
    this.task = task;
  }

  @Override
  public void onResult(InfoHolder infoHolder)
  {
    HashMap<String, String> values = new HashMap<>();
    infoHolder.setValues(values);
    // 结果只记入日志：代码未指明其他接收方
    AppLogger.logTagged(AgentManager.TAG, "updateUserInfo result, agent " + task.agentType + ": " + values);
  }
}
