package com.torletor.agent.core;

import app.callback.InfoHolder;
import app.callback.InfoResultListener;

import java.util.HashMap;

public class UpdateUserInfoDefaultCallback implements InfoResultListener
{

  public UpdateUserInfoDefaultCallback(UpdateUserInfoTask task) {
    super();
  }

  @Override
  public void onResult(InfoHolder infoHolder)
  {
    infoHolder.setValues(new HashMap<>());
    throw null;
  }
}
