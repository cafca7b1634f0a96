package com.calmelia.tv.update;

import java.util.Observable;
import java.util.Observer;

public final class UpdateApkTask$FlagObserver
  implements Observer
{
  private static UpdateApkTask$FlagObserver instance;

  private UpdateApkTask$FlagObserver()
  {
  }

  public static UpdateApkTask$FlagObserver getInstance()
  {
    if (instance == null)
      synchronized (UpdateApkTask$FlagObserver.class)
      {
        if (instance != null)
          return instance;
        instance = new UpdateApkTask$FlagObserver();
      }
    return instance;
  }

  public final void update(Observable observable, Object data)
  {
    if (((observable instanceof c)) && (data != null) && ((data instanceof Boolean)))
      UpdateApkTask.staticUpdate = ((Boolean)data).booleanValue();
  }
}
