// The scene a recording was made in, sent along with its upload.
package com.weltetor.didispeech.upload;

public class SceneCommand {
  public String mId;
  public String mCommand;
  public String mCountry;
  public String mPid;
}
